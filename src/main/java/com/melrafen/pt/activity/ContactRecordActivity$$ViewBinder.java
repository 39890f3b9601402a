/*
 * Connects the four view fields of ContactRecordActivity to their layout views, and clears them
 * again. bind looks up each id in the source and casts it to the field's type. unbind sets the
 * same four fields to null, so the views are usable only between the two calls.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class ContactRecordActivity$$ViewBinder<T extends com.melrafen.pt.activity.ContactRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field name as its description, which ButterKnife uses in the error it
    // raises when a required id is missing from the source.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.memberList, "field 'memberList'");
    target.memberList = finder.castView(view, R.id.memberList, "field 'memberList'");
    view = finder.findRequiredView(source, R.id.tv_noRecord, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_noRecord, "field 'tvNoRecord'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnAdd = null;
    target.memberList = null;
    target.tvNoRecord = null;
  }
}
