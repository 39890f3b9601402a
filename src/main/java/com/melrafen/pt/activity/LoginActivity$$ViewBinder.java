/*
 * Binds nine views of the login screen onto fields of LoginActivity, and clears those fields again
 * when asked. bind looks up each view by resource id through the ButterKnife finder and casts it
 * to the type of its field. unbind sets the same nine fields to null. The ids and fields listed
 * here must stay in step with the @Bind annotations on the activity.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

/**
 * The type parameter T lets one binder serve LoginActivity or any subclass of it, because it only
 * writes fields declared on LoginActivity.
 */
public class LoginActivity$$ViewBinder<T extends com.melrafen.pt.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source, and the quoted field description
   * names the field in that error. castView then converts the found View to the declared type of
   * that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_userName, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.et_userName, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.rl_userName, "field 'rlUserName'");
    target.rlUserName = finder.castView(view, R.id.rl_userName, "field 'rlUserName'");
    view = finder.findRequiredView(source, R.id.ib_showPassword, "field 'ibShowPassword'");
    target.ibShowPassword = finder.castView(view, R.id.ib_showPassword, "field 'ibShowPassword'");
    view = finder.findRequiredView(source, R.id.ib_clearPassword, "field 'ibClearPassword'");
    target.ibClearPassword = finder.castView(view, R.id.ib_clearPassword, "field 'ibClearPassword'");
    view = finder.findRequiredView(source, R.id.et_passWord, "field 'etPassWord'");
    target.etPassWord = finder.castView(view, R.id.et_passWord, "field 'etPassWord'");
    view = finder.findRequiredView(source, R.id.rl_passWord, "field 'rlPassWord'");
    target.rlPassWord = finder.castView(view, R.id.rl_passWord, "field 'rlPassWord'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_forgetPassword, "field 'tvForgetPassword'");
    target.tvForgetPassword = finder.castView(view, R.id.tv_forgetPassword, "field 'tvForgetPassword'");
    view = finder.findRequiredView(source, R.id.tv_registe, "field 'tvRegiste'");
    target.tvRegiste = finder.castView(view, R.id.tv_registe, "field 'tvRegiste'");
  }

  /**
   * Once unbind has run, any code that touches these fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.etUserName = null;
    target.rlUserName = null;
    target.ibShowPassword = null;
    target.ibClearPassword = null;
    target.etPassWord = null;
    target.rlPassWord = null;
    target.btnLogin = null;
    target.tvForgetPassword = null;
    target.tvRegiste = null;
  }
}
