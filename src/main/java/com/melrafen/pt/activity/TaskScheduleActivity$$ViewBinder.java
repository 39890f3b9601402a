/*
 * Binds the five view fields of the task schedule screen. bind looks up each required view in the
 * source by its id and casts it into the matching field on the target, and unbind clears the same
 * five fields.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class TaskScheduleActivity$$ViewBinder<T extends com.melrafen.pt.activity.TaskScheduleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string names the field in the error ButterKnife raises when a required view is
   * missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_query, "field 'btnQuery'");
    target.btnQuery = finder.castView(view, R.id.btn_query, "field 'btnQuery'");
    view = finder.findRequiredView(source, R.id.horizon_listview, "field 'horizonListview'");
    target.horizonListview = finder.castView(view, R.id.horizon_listview, "field 'horizonListview'");
    view = finder.findRequiredView(source, R.id.taskList, "field 'taskList'");
    target.taskList = finder.castView(view, R.id.taskList, "field 'taskList'");
    view = finder.findRequiredView(source, R.id.tv_noTask, "field 'tvNoTask'");
    target.tvNoTask = finder.castView(view, R.id.tv_noTask, "field 'tvNoTask'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnQuery = null;
    target.horizonListview = null;
    target.taskList = null;
    target.tvNoTask = null;
  }
}
