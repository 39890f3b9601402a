/*
 * Fills the registration screen's view fields on a RegisterActivity from its layout. bind looks up
 * each of nine ids in the source, casts the found view to the type of the matching field and
 * assigns it. unbind sets the same nine fields back to null. The layout must already hold these
 * views when bind runs, because each lookup asks for a required view. The text passed with each id
 * names the field that view fills.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class RegisterActivity$$ViewBinder<T extends com.melrafen.pt.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view by id, then casts it to the field's declared type. The local
   * view variable is reused for every lookup. The steps follow the field order of
   * RegisterActivity.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.et_register_name, "field 'etRegisterName'");
    target.etRegisterName = finder.castView(view, R.id.et_register_name, "field 'etRegisterName'");
    view = finder.findRequiredView(source, R.id.et_register_email, "field 'etRegisterEmail'");
    target.etRegisterEmail = finder.castView(view, R.id.et_register_email, "field 'etRegisterEmail'");
    view = finder.findRequiredView(source, R.id.et_register_mobile, "field 'etRegisterMobile'");
    target.etRegisterMobile = finder.castView(view, R.id.et_register_mobile, "field 'etRegisterMobile'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'etRegisterPassword'");
    target.etRegisterPassword = finder.castView(view, R.id.et_register_password, "field 'etRegisterPassword'");
    view = finder.findRequiredView(source, R.id.et_register_passwordagain, "field 'etRegisterPasswordagain'");
    target.etRegisterPasswordagain = finder.castView(view, R.id.et_register_passwordagain, "field 'etRegisterPasswordagain'");
    view = finder.findRequiredView(source, R.id.btn_register_register, "field 'btnRegisterRegister'");
    target.btnRegisterRegister = finder.castView(view, R.id.btn_register_register, "field 'btnRegisterRegister'");
    view = finder.findRequiredView(source, R.id.cb_register_agree, "field 'cbRegisterAgree'");
    target.cbRegisterAgree = finder.castView(view, R.id.cb_register_agree, "field 'cbRegisterAgree'");
    view = finder.findRequiredView(source, R.id.tv_provision, "field 'tvProvision'");
    target.tvProvision = finder.castView(view, R.id.tv_provision, "field 'tvProvision'");
  }

  /**
   * Clears every field that bind set, so the activity stops holding its views until another bind
   * call fills them again.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.etRegisterName = null;
    target.etRegisterEmail = null;
    target.etRegisterMobile = null;
    target.etRegisterPassword = null;
    target.etRegisterPasswordagain = null;
    target.btnRegisterRegister = null;
    target.cbRegisterAgree = null;
    target.tvProvision = null;
  }
}
