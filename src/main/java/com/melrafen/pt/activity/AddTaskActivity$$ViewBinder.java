/*
 * Connects AddTaskActivity's thirteen view fields to the views of its inflated layout and releases
 * them again. bind looks up each required id through the Finder, casts the found view to the
 * field's declared type and stores it in the target. unbind sets the same fields back to null.
 * bind has to run after the layout is set, because every lookup is required.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class AddTaskActivity$$ViewBinder<T extends AddTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by id in source and then casts it. The quoted text names the
   * field in the error that a required lookup raises when the id is absent, so a layout that lacks
   * any of these ids fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
    view = finder.findRequiredView(source, R.id.layout_time, "field 'layoutTime'");
    target.layoutTime = finder.castView(view, R.id.layout_time, "field 'layoutTime'");
    view = finder.findRequiredView(source, R.id.tv_type1, "field 'tvType1'");
    target.tvType1 = finder.castView(view, R.id.tv_type1, "field 'tvType1'");
    view = finder.findRequiredView(source, R.id.tv_type2, "field 'tvType2'");
    target.tvType2 = finder.castView(view, R.id.tv_type2, "field 'tvType2'");
    view = finder.findRequiredView(source, R.id.layout_type, "field 'layoutType'");
    target.layoutType = finder.castView(view, R.id.layout_type, "field 'layoutType'");
    view = finder.findRequiredView(source, R.id.tv_state1, "field 'tvState1'");
    target.tvState1 = finder.castView(view, R.id.tv_state1, "field 'tvState1'");
    view = finder.findRequiredView(source, R.id.tv_state2, "field 'tvState2'");
    target.tvState2 = finder.castView(view, R.id.tv_state2, "field 'tvState2'");
    view = finder.findRequiredView(source, R.id.tv_state3, "field 'tvState3'");
    target.tvState3 = finder.castView(view, R.id.tv_state3, "field 'tvState3'");
    view = finder.findRequiredView(source, R.id.layout_state, "field 'layoutState'");
    target.layoutState = finder.castView(view, R.id.layout_state, "field 'layoutState'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'etRemarks'");
    target.etRemarks = finder.castView(view, R.id.et_remarks, "field 'etRemarks'");
    view = finder.findRequiredView(source, R.id.btnQurey, "field 'btnQurey'");
    target.btnQurey = finder.castView(view, R.id.btnQurey, "field 'btnQurey'");
  }

  /**
   * Clearing the references drops this activity's hold on the views of its layout. Afterwards
   * every bound field reads null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.btnBack = null;
    target.etId = null;
    target.layoutTime = null;
    target.tvType1 = null;
    target.tvType2 = null;
    target.layoutType = null;
    target.tvState1 = null;
    target.tvState2 = null;
    target.tvState3 = null;
    target.layoutState = null;
    target.etRemarks = null;
    target.btnQurey = null;
  }
}
