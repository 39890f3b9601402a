/*
 * Connects the eight view fields of CaptureResultActivity to their layout views and releases them
 * again. bind looks up each view by its id through ButterKnife's Finder and then casts it to the
 * field's declared type with castView. unbind sets the same eight fields back to null, so the
 * activity no longer holds the views after unbinding.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class CaptureResultActivity$$ViewBinder<T extends CaptureResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in. For ButterKnife.bind(this) from the activity,
   * that is the activity itself, so the ids must exist in the layout set by setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every one of these views is mandatory. The
    // quoted field name appears in the resulting error message.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_work_ship, "field 'tvWorkShip'");
    target.tvWorkShip = finder.castView(view, R.id.tv_work_ship, "field 'tvWorkShip'");
    view = finder.findRequiredView(source, R.id.tv_work_space, "field 'tvWorkSpace'");
    target.tvWorkSpace = finder.castView(view, R.id.tv_work_space, "field 'tvWorkSpace'");
    view = finder.findRequiredView(source, R.id.btn_go_add_workspace, "field 'btnGoAddWorkspace'");
    target.btnGoAddWorkspace = finder.castView(view, R.id.btn_go_add_workspace, "field 'btnGoAddWorkspace'");
    view = finder.findRequiredView(source, R.id.layout_success, "field 'layoutSuccess'");
    target.layoutSuccess = finder.castView(view, R.id.layout_success, "field 'layoutSuccess'");
    view = finder.findRequiredView(source, R.id.btn_continue_capture, "field 'btnContinueCapture'");
    target.btnContinueCapture = finder.castView(view, R.id.btn_continue_capture, "field 'btnContinueCapture'");
    view = finder.findRequiredView(source, R.id.layout_fail, "field 'layoutFail'");
    target.layoutFail = finder.castView(view, R.id.layout_fail, "field 'layoutFail'");
    view = finder.findRequiredView(source, R.id.tv_CauseOfFailure, "field 'tvCauseOfFailure'");
    target.tvCauseOfFailure = finder.castView(view, R.id.tv_CauseOfFailure, "field 'tvCauseOfFailure'");
  }

  /**
   * Clears exactly the fields that bind filled, so the two methods must list the same fields when
   * one is added or removed.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvWorkShip = null;
    target.tvWorkSpace = null;
    target.btnGoAddWorkspace = null;
    target.layoutSuccess = null;
    target.btnContinueCapture = null;
    target.layoutFail = null;
    target.tvCauseOfFailure = null;
  }
}
