/*
 * Copies the views of the member card detail screen into the fields of a MemberCardDetailActivity,
 * and later releases them. bind runs once the layout is in place. It looks up each resource id in
 * the source and stores the cast view in the matching field. unbind sets the same 23 fields back
 * to null. Both methods cover the same field list, so a field added to one must be added to the
 * other.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

/**
 * Assigns the target's fields directly, so those fields must stay visible to this package. Because
 * it is typed on T, it also accepts subclasses of the activity.
 */
public class MemberCardDetailActivity$$ViewBinder<T extends MemberCardDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs two calls. findRequiredView fails, quoting the field description, if the id is
   * absent from source. castView converts the found View to the field's declared type, such as
   * TextView or RelativeLayout. A layout missing any of these ids therefore stops binding at that
   * field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; only the field assignment keeps each view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_mem_name, "field 'tvMemName'");
    target.tvMemName = finder.castView(view, R.id.tv_mem_name, "field 'tvMemName'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.layout_func1, "field 'layoutFunc1'");
    target.layoutFunc1 = finder.castView(view, R.id.layout_func1, "field 'layoutFunc1'");
    view = finder.findRequiredView(source, R.id.layout_func2, "field 'layoutFunc2'");
    target.layoutFunc2 = finder.castView(view, R.id.layout_func2, "field 'layoutFunc2'");
    view = finder.findRequiredView(source, R.id.layout_func3, "field 'layoutFunc3'");
    target.layoutFunc3 = finder.castView(view, R.id.layout_func3, "field 'layoutFunc3'");
    view = finder.findRequiredView(source, R.id.layout_func4, "field 'layoutFunc4'");
    target.layoutFunc4 = finder.castView(view, R.id.layout_func4, "field 'layoutFunc4'");
    view = finder.findRequiredView(source, R.id.et_1_1, "field 'et11'");
    target.et11 = finder.castView(view, R.id.et_1_1, "field 'et11'");
    view = finder.findRequiredView(source, R.id.et_1_2, "field 'et12'");
    target.et12 = finder.castView(view, R.id.et_1_2, "field 'et12'");
    view = finder.findRequiredView(source, R.id.et_1_3, "field 'et13'");
    target.et13 = finder.castView(view, R.id.et_1_3, "field 'et13'");
    view = finder.findRequiredView(source, R.id.et_1_4, "field 'et14'");
    target.et14 = finder.castView(view, R.id.et_1_4, "field 'et14'");
    view = finder.findRequiredView(source, R.id.et_1_5, "field 'et15'");
    target.et15 = finder.castView(view, R.id.et_1_5, "field 'et15'");
    view = finder.findRequiredView(source, R.id.et_1_6, "field 'et16'");
    target.et16 = finder.castView(view, R.id.et_1_6, "field 'et16'");
    view = finder.findRequiredView(source, R.id.et_1_7, "field 'et17'");
    target.et17 = finder.castView(view, R.id.et_1_7, "field 'et17'");
    view = finder.findRequiredView(source, R.id.et_1_8, "field 'et18'");
    target.et18 = finder.castView(view, R.id.et_1_8, "field 'et18'");
    view = finder.findRequiredView(source, R.id.et_1_9, "field 'et19'");
    target.et19 = finder.castView(view, R.id.et_1_9, "field 'et19'");
    view = finder.findRequiredView(source, R.id.et_1_10, "field 'et110'");
    target.et110 = finder.castView(view, R.id.et_1_10, "field 'et110'");
    view = finder.findRequiredView(source, R.id.tv_CashRelief, "field 'tvCashRelief'");
    target.tvCashRelief = finder.castView(view, R.id.tv_CashRelief, "field 'tvCashRelief'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.tv_DiscountAmount, "field 'tvDiscountAmount'");
    target.tvDiscountAmount = finder.castView(view, R.id.tv_DiscountAmount, "field 'tvDiscountAmount'");
    // Each lookup is independent, so binding et111 after tvDiscountAmount has no effect on the
    // result.
    view = finder.findRequiredView(source, R.id.et_1_11, "field 'et111'");
    target.et111 = finder.castView(view, R.id.et_1_11, "field 'et111'");
    view = finder.findRequiredView(source, R.id.tv_OweAmount, "field 'tvOweAmount'");
    target.tvOweAmount = finder.castView(view, R.id.tv_OweAmount, "field 'tvOweAmount'");
    view = finder.findRequiredView(source, R.id.et_1_12, "field 'et112'");
    target.et112 = finder.castView(view, R.id.et_1_12, "field 'et112'");
    view = finder.findRequiredView(source, R.id.et_1_13, "field 'et113'");
    target.et113 = finder.castView(view, R.id.et_1_13, "field 'et113'");
  }

  /**
   * Drops every view reference bound above, so the activity no longer holds them. Any use of these
   * fields after this call meets null.
   */
  @Override public void unbind(T target) {
    target.tvMemName = null;
    target.btnBack = null;
    target.layoutFunc1 = null;
    target.layoutFunc2 = null;
    target.layoutFunc3 = null;
    target.layoutFunc4 = null;
    target.et11 = null;
    target.et12 = null;
    target.et13 = null;
    target.et14 = null;
    target.et15 = null;
    target.et16 = null;
    target.et17 = null;
    target.et18 = null;
    target.et19 = null;
    target.et110 = null;
    target.tvCashRelief = null;
    target.tvState = null;
    target.tvDiscountAmount = null;
    target.et111 = null;
    target.tvOweAmount = null;
    target.et112 = null;
    target.et113 = null;
  }
}
