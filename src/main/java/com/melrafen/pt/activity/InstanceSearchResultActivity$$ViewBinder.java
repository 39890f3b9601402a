/*
 * Binds the activity's four view fields to views found by id in the source, and clears them again
 * on unbind.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.melrafen.pt.R;

public class InstanceSearchResultActivity$$ViewBinder<T extends InstanceSearchResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent. The quoted field name is only used in that
        // failure's message.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.memList, "field 'memList'");
        target.memList = finder.castView(view, R.id.memList, "field 'memList'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
        target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
        view = finder.findRequiredView(source, R.id.tv_noMember, "field 'tvNoMember'");
        target.tvNoMember = finder.castView(view, R.id.tv_noMember, "field 'tvNoMember'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all four fields lets the activity stop holding its views once unbound.
        target.btnBack = null;
        target.memList = null;
        target.swipeContainer = null;
        target.tvNoMember = null;
    }
}
