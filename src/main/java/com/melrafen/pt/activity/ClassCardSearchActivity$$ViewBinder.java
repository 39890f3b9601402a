/*
 * Connects each annotated view field of ClassCardSearchActivity to its view in the layout, and
 * later clears those references. bind looks up every id in the source with findRequiredView, which
 * in ButterKnife fails with the quoted field description if the view is absent. castView then
 * converts the view to the field's declared type. unbind sets the same twenty-five fields back to
 * null. bind has to run after the activity's content view is set, because the lookups search that
 * view hierarchy.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

/**
 * The type parameter lets the binder also fill subclasses of ClassCardSearchActivity, since only
 * the inherited package-visible fields are touched.
 */
public class ClassCardSearchActivity$$ViewBinder<T extends ClassCardSearchActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * target receives the views. source is what finder searches; ButterKnife.bind(this) in the
     * activity passes the activity as both.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One local is reused for every lookup. The quoted text appears only in the error raised
        // when an id is missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        // If the layout holds a view whose type does not match the field, for example something
        // other than an ImageButton under btn_back, the cast fails here and names the field.
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.filter_card, "field 'filterCard'");
        target.filterCard = finder.castView(view, R.id.filter_card, "field 'filterCard'");
        view = finder.findRequiredView(source, R.id.filter_instance, "field 'filterInstance'");
        target.filterInstance = finder.castView(view, R.id.filter_instance, "field 'filterInstance'");
        view = finder.findRequiredView(source, R.id.et_1, "field 'et1'");
        target.et1 = finder.castView(view, R.id.et_1, "field 'et1'");
        view = finder.findRequiredView(source, R.id.et_2, "field 'et2'");
        target.et2 = finder.castView(view, R.id.et_2, "field 'et2'");
        view = finder.findRequiredView(source, R.id.tv_state2_1, "field 'tvState21'");
        target.tvState21 = finder.castView(view, R.id.tv_state2_1, "field 'tvState21'");
        view = finder.findRequiredView(source, R.id.tv_state2_2, "field 'tvState22'");
        target.tvState22 = finder.castView(view, R.id.tv_state2_2, "field 'tvState22'");
        view = finder.findRequiredView(source, R.id.tv_state2_3, "field 'tvState23'");
        target.tvState23 = finder.castView(view, R.id.tv_state2_3, "field 'tvState23'");
        view = finder.findRequiredView(source, R.id.btnInstance, "field 'btnInstance'");
        target.btnInstance = finder.castView(view, R.id.btnInstance, "field 'btnInstance'");
        view = finder.findRequiredView(source, R.id.layout_instance, "field 'layoutInstance'");
        target.layoutInstance = finder.castView(view, R.id.layout_instance, "field 'layoutInstance'");
        view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
        target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
        view = finder.findRequiredView(source, R.id.et_card, "field 'etCard'");
        target.etCard = finder.castView(view, R.id.et_card, "field 'etCard'");
        view = finder.findRequiredView(source, R.id.layout_card_id, "field 'layoutCardId'");
        target.layoutCardId = finder.castView(view, R.id.layout_card_id, "field 'layoutCardId'");
        view = finder.findRequiredView(source, R.id.et_day1, "field 'etDay1'");
        target.etDay1 = finder.castView(view, R.id.et_day1, "field 'etDay1'");
        view = finder.findRequiredView(source, R.id.et_num1, "field 'etNum1'");
        target.etNum1 = finder.castView(view, R.id.et_num1, "field 'etNum1'");
        view = finder.findRequiredView(source, R.id.tv_state1, "field 'tvState1'");
        target.tvState1 = finder.castView(view, R.id.tv_state1, "field 'tvState1'");
        view = finder.findRequiredView(source, R.id.tv_state2, "field 'tvState2'");
        target.tvState2 = finder.castView(view, R.id.tv_state2, "field 'tvState2'");
        view = finder.findRequiredView(source, R.id.tv_state3, "field 'tvState3'");
        target.tvState3 = finder.castView(view, R.id.tv_state3, "field 'tvState3'");
        view = finder.findRequiredView(source, R.id.tv_order1, "field 'tvOrder1'");
        target.tvOrder1 = finder.castView(view, R.id.tv_order1, "field 'tvOrder1'");
        view = finder.findRequiredView(source, R.id.tv_order2, "field 'tvOrder2'");
        target.tvOrder2 = finder.castView(view, R.id.tv_order2, "field 'tvOrder2'");
        view = finder.findRequiredView(source, R.id.tv_order3, "field 'tvOrder3'");
        target.tvOrder3 = finder.castView(view, R.id.tv_order3, "field 'tvOrder3'");
        view = finder.findRequiredView(source, R.id.tv_order4, "field 'tvOrder4'");
        target.tvOrder4 = finder.castView(view, R.id.tv_order4, "field 'tvOrder4'");
        view = finder.findRequiredView(source, R.id.btnCard, "field 'btnCard'");
        target.btnCard = finder.castView(view, R.id.btnCard, "field 'btnCard'");
        view = finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard'");
        target.layoutCard = finder.castView(view, R.id.layout_card, "field 'layoutCard'");
    }

    /**
     * Only nulls the references. Listeners the activity attached in findViews stay on the views
     * themselves, and any later access to these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.title = null;
        target.filterCard = null;
        target.filterInstance = null;
        target.et1 = null;
        target.et2 = null;
        target.tvState21 = null;
        target.tvState22 = null;
        target.tvState23 = null;
        target.btnInstance = null;
        target.layoutInstance = null;
        target.etId = null;
        target.etCard = null;
        target.layoutCardId = null;
        target.etDay1 = null;
        target.etNum1 = null;
        target.tvState1 = null;
        target.tvState2 = null;
        target.tvState3 = null;
        target.tvOrder1 = null;
        target.tvOrder2 = null;
        target.tvOrder3 = null;
        target.tvOrder4 = null;
        target.btnCard = null;
        target.layoutCard = null;
    }
}
