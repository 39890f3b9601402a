/*
 * Binds the activity's three view fields to the views with the matching ids in the given source,
 * and clears them again on unbind. The quoted field names only label the field in the binder's
 * error reports.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class InstanceListActivity$$ViewBinder<T extends InstanceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = (View) finder.findRequiredView(source, R.id.memList, "field 'memList'");
    target.memList = (ListView) finder.castView(view, R.id.memList, "field 'memList'");
    view = (View) finder.findRequiredView(source, R.id.tv_noSubject, "field 'tvNoSubject'");
    target.tvNoSubject = (TextView) finder.castView(view, R.id.tv_noSubject, "field 'tvNoSubject'");
  }

  /**
   * Dropping these references means the activity no longer points at the old view tree after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.memList = null;
    target.tvNoSubject = null;
  }
}
