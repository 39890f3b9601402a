/*
 * Finds the back button of BookCoachCalendarActivity1 by resource id, casts it into btnBack, and
 * fails when it is absent; unbind sets that field back to null.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

/**
 * Butterknife instead findViewById
 * */
public class BookCoachCalendarActivity1$$ViewBinder<T extends BookCoachCalendarActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
  }
}
