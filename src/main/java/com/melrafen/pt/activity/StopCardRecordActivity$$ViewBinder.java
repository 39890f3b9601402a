/*
 * Butter Knife binder for StopCardRecordActivity. bind looks up the back button, the list and the
 * empty-record text by id and casts each into the activity's field. unbind clears the same three
 * fields.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class StopCardRecordActivity$$ViewBinder<T extends StopCardRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.useList, "field 'useList'");
    target.useList = finder.castView(view, R.id.useList, "field 'useList'");
    view = finder.findRequiredView(source, R.id.tv_noRecord, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_noRecord, "field 'tvNoRecord'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.useList = null;
    target.tvNoRecord = null;
  }
}
