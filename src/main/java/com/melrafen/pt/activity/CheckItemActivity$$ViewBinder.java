/*
 * Connects CheckItemActivity's six view fields to layout views by id through ButterKnife's Finder,
 * casting each to its field type. findRequiredView makes every id mandatory, and unbind nulls the
 * same six fields. The lists in bind and unbind must stay in step.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class CheckItemActivity$$ViewBinder<T extends CheckItemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for the ids, which for an activity bind is the activity with its
   * content view already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_add_club, "field 'btnAddClub'");
    target.btnAddClub = finder.castView(view, R.id.btn_add_club, "field 'btnAddClub'");
    view = finder.findRequiredView(source, R.id.checkList, "field 'checkList'");
    target.checkList = finder.castView(view, R.id.checkList, "field 'checkList'");
    view = finder.findRequiredView(source, R.id.tv_check_prompt, "field 'tvCheckPrompt'");
    target.tvCheckPrompt = finder.castView(view, R.id.tv_check_prompt, "field 'tvCheckPrompt'");
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.btn_AKeyBinding, "field 'btnAKeyBinding'");
    target.btnAKeyBinding = finder.castView(view, R.id.btn_AKeyBinding, "field 'btnAKeyBinding'");
  }

  /**
   * Releases every field set in bind so the views are not kept after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnAddClub = null;
    target.checkList = null;
    target.tvCheckPrompt = null;
    target.btnOk = null;
    target.btnAKeyBinding = null;
  }
}
