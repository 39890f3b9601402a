/*
 * Connects the five view fields of MineAmountChangeActivity to views in its layout. bind looks up
 * each id in the given source through the ButterKnife Finder, which fails if the view is missing,
 * and casts it into the matching field; the quoted field name is the text used in that failure
 * message. unbind clears the same five fields.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class MineAmountChangeActivity$$ViewBinder<T extends MineAmountChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.changeList, "field 'changeList'");
    target.changeList = finder.castView(view, R.id.changeList, "field 'changeList'");
    view = finder.findRequiredView(source, R.id.bgaRefreshLayout, "field 'bgaRefreshLayout'");
    target.bgaRefreshLayout = finder.castView(view, R.id.bgaRefreshLayout, "field 'bgaRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_noRecord, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_noRecord, "field 'tvNoRecord'");
    view = finder.findRequiredView(source, R.id.tv_onLineRecharge, "field 'tvOnLineRecharge'");
    target.tvOnLineRecharge = finder.castView(view, R.id.tv_onLineRecharge, "field 'tvOnLineRecharge'");
  }

  /**
   * Mirrors bind field for field, so the activity stops holding the old views; a field added to
   * bind needs clearing here too.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.changeList = null;
    target.bgaRefreshLayout = null;
    target.tvNoRecord = null;
    target.tvOnLineRecharge = null;
  }
}
