/*
 * Connects the activity's four view fields to the inflated layout. bind looks up each id in the
 * source with findRequiredView, which fails with a message naming the field when the view is
 * absent, then casts the view to the field's type. unbind sets the same four fields back to null
 * so the activity stops holding those views.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.melrafen.pt.R;

public class ClassCardSearchResultActivity$$ViewBinder<T extends ClassCardSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = (View) finder.findRequiredView(source, R.id.cardList, "field 'cardList'");
    target.cardList = (ListView) finder.castView(view, R.id.cardList, "field 'cardList'");
    view = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = (BGARefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = (View) finder.findRequiredView(source, R.id.showTips, "field 'showTips'");
    target.showTips = (LinearLayout) finder.castView(view, R.id.showTips, "field 'showTips'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.cardList = null;
    target.swipeContainer = null;
    target.showTips = null;
  }
}
