/*
 * Binds the back button, the account list and the login button of LoginMoreOptionActivity by
 * resource id. findRequiredView fails if any of them is missing from the layout. unbind nulls the
 * same three fields, so both methods must change together with the @Bind fields.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

/**
 * T may be LoginMoreOptionActivity or a subclass, since only its package-visible fields are
 * written.
 */
public class LoginMoreOptionActivity$$ViewBinder<T extends com.melrafen.pt.activity.LoginMoreOptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.more_user_list, "field 'moreUserList'");
    target.moreUserList = finder.castView(view, R.id.more_user_list, "field 'moreUserList'");
    view = finder.findRequiredView(source, R.id.more_user_login, "field 'moreUserLogin'");
    target.moreUserLogin = finder.castView(view, R.id.more_user_login, "field 'moreUserLogin'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.moreUserList = null;
    target.moreUserLogin = null;
  }
}
