/*
 * Binds the three views the member card list screen uses, looking each id up in the given source
 * and casting it into the matching field of the target; bind fails through findRequiredView when
 * an id is absent. unbind nulls the same fields.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class MemberCardListActivity$$ViewBinder<T extends MemberCardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup order follows the field order; each id's description names its field in any error.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.memberList, "field 'memberList'");
    target.memberList = finder.castView(view, R.id.memberList, "field 'memberList'");
    view = finder.findRequiredView(source, R.id.tv_noCard, "field 'tvNoCard'");
    target.tvNoCard = finder.castView(view, R.id.tv_noCard, "field 'tvNoCard'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.memberList = null;
    target.tvNoCard = null;
  }
}
