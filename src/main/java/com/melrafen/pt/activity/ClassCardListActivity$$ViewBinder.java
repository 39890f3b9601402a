/*
 * Wires the four views of ClassCardListActivity to its fields by resource id, and clears them
 * again. bind must run after the layout is set, because every lookup requires the view to exist;
 * unbind drops the references.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class ClassCardListActivity$$ViewBinder<T extends ClassCardListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field name when the id is absent, and castView then
        // converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
        target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
        view = finder.findRequiredView(source, R.id.cardList, "field 'cardList'");
        target.cardList = finder.castView(view, R.id.cardList, "field 'cardList'");
        view = finder.findRequiredView(source, R.id.tv_noClassCard, "field 'tvNoClassCard'");
        target.tvNoClassCard = finder.castView(view, R.id.tv_noClassCard, "field 'tvNoClassCard'");
    }

    @Override public void unbind(T target) {
        target.btnBack = null;
        target.btnAdd = null;
        target.cardList = null;
        target.tvNoClassCard = null;
    }
}
