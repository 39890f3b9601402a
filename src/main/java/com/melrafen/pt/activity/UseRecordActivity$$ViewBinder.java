/*
 * Binds three views of a UseRecordActivity by id into its btnBack, useList and tvNoRecord fields,
 * casting each to that field's widget type, and unbind sets the same three fields back to null.
 * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails while
 * binding rather than leaving a field null.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class UseRecordActivity$$ViewBinder<T extends UseRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("all")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = (View) finder.findRequiredView(source, R.id.useList, "field 'useList'");
    target.useList = (ListView) finder.castView(view, R.id.useList, "field 'useList'");
    view = (View) finder.findRequiredView(source, R.id.tv_noRecord, "field 'tvNoRecord'");
    target.tvNoRecord = (TextView) finder.castView(view, R.id.tv_noRecord, "field 'tvNoRecord'");
  }

  @Override
  @SuppressWarnings("all")
  public void unbind(T target) {
    target.btnBack = null;
    target.useList = null;
    target.tvNoRecord = null;
  }
}
