/*
 * Connects the four view fields of TaskSchedule_RecordActivity to the views with matching ids for
 * ButterKnife. bind looks up each id in source as a required view and casts it to the field's
 * type. unbind sets the same fields back to null. The ButterKnife.bind call in the activity's
 * onCreate fills these fields before any of them is used.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class TaskSchedule_RecordActivity$$ViewBinder<T extends TaskSchedule_RecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error raised when a required view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.memberList, "field 'memberList'");
    target.memberList = finder.castView(view, R.id.memberList, "field 'memberList'");
    view = finder.findRequiredView(source, R.id.tv_noTask, "field 'tvNoTask'");
    target.tvNoTask = finder.castView(view, R.id.tv_noTask, "field 'tvNoTask'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.btnBack = null;
    target.memberList = null;
    target.tvNoTask = null;
  }
}
