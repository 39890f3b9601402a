/*
 * Connects the password-recovery screen's annotated fields to their views and clears them again.
 * bind finds each id in source, casts the view to the field's type and assigns it. It fails with
 * the quoted field description when an id is missing or the view has the wrong type. unbind nulls
 * the same seven fields so the activity drops its view references.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class FindPassWordActivity$$ViewBinder<T extends FindPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.rl_user_email, "field 'rlUserEmail'");
    target.rlUserEmail = finder.castView(view, R.id.rl_user_email, "field 'rlUserEmail'");
    view = finder.findRequiredView(source, R.id.et_random_code, "field 'etRandomCode'");
    target.etRandomCode = finder.castView(view, R.id.et_random_code, "field 'etRandomCode'");
    view = finder.findRequiredView(source, R.id.ll_random_code, "field 'llRandomCode'");
    target.llRandomCode = finder.castView(view, R.id.ll_random_code, "field 'llRandomCode'");
    view = finder.findRequiredView(source, R.id.btn_random_code, "field 'btnRandomCode'");
    target.btnRandomCode = finder.castView(view, R.id.btn_random_code, "field 'btnRandomCode'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
  }

  /**
   * Must list every field that bind assigns, in step with the activity's annotations.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.etEmail = null;
    target.rlUserEmail = null;
    target.etRandomCode = null;
    target.llRandomCode = null;
    target.btnRandomCode = null;
    target.btnCommit = null;
  }
}
