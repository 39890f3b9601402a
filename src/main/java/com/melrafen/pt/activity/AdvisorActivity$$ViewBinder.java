/*
 * Copies the four views that AdvisorActivity marks with @Bind out of the given source into its
 * fields. Each view is found by resource id and cast to its field's type. The required-view lookup
 * fails when the id is absent, and the label names the field in that failure.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

/**
 * Butterknife instead findViewById
 * */
public class AdvisorActivity$$ViewBinder<T extends AdvisorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title1, "field 'tvTitle1'");
    target.tvTitle1 = finder.castView(view, R.id.tv_title1, "field 'tvTitle1'");
    view = finder.findRequiredView(source, R.id.memberList, "field 'memberList'");
    target.memberList = finder.castView(view, R.id.memberList, "field 'memberList'");
    view = finder.findRequiredView(source, R.id.tv_noConsultant, "field 'tvNoConsultant'");
    target.tvNoConsultant = finder.castView(view, R.id.tv_noConsultant, "field 'tvNoConsultant'");
  }

  /**
   * Clears the same four fields, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle1 = null;
    target.memberList = null;
    target.tvNoConsultant = null;
  }
}
