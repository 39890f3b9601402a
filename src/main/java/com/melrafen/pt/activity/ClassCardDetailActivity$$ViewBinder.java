/*
 * Copies view references from the inflated layout into the package-private fields of
 * ClassCardDetailActivity, and clears them again later. When ButterKnife.bind is called on the
 * activity, it runs bind, which looks up each field's view by id and casts it to the field's
 * declared type. unbind sets the same fields back to null. The fields handled here must match the
 * @Bind annotations on the activity, so a renamed field or id has to change in both places.
 */
package com.melrafen.pt.activity;

import android.view.View;

import com.melrafen.pt.R;

/**
 * The bound T lets this binder serve ClassCardDetailActivity or any subclass of it. It writes the
 * fields directly, so it must stay in the activity's package.
 */
public class ClassCardDetailActivity$$ViewBinder<T extends com.melrafen.pt.activity.ClassCardDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is where the views are searched; here it is the activity passed to ButterKnife.bind.
   * findRequiredView fails, quoting the field description, when an id is absent, so all nineteen
   * ids below must exist in the layout the activity sets.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup. castView converts it to the type
    // inferred from the assignment, for example ImageButton for btnBack.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_card_name, "field 'tvCardName'");
    target.tvCardName = finder.castView(view, R.id.tv_card_name, "field 'tvCardName'");
    view = finder.findRequiredView(source, R.id.tv_card_time, "field 'tvCardTime'");
    target.tvCardTime = finder.castView(view, R.id.tv_card_time, "field 'tvCardTime'");
    view = finder.findRequiredView(source, R.id.tv_card_id, "field 'tvCardId'");
    target.tvCardId = finder.castView(view, R.id.tv_card_id, "field 'tvCardId'");
    view = finder.findRequiredView(source, R.id.tv_searchID, "field 'tvSearchID'");
    target.tvSearchID = finder.castView(view, R.id.tv_searchID, "field 'tvSearchID'");
    view = finder.findRequiredView(source, R.id.layout_private, "field 'layoutPrivate'");
    target.layoutPrivate = finder.castView(view, R.id.layout_private, "field 'layoutPrivate'");
    view = finder.findRequiredView(source, R.id.tv_card_numbder1, "field 'tvCardNumbder1'");
    target.tvCardNumbder1 = finder.castView(view, R.id.tv_card_numbder1, "field 'tvCardNumbder1'");
    view = finder.findRequiredView(source, R.id.tv_card_numbder2, "field 'tvCardNumbder2'");
    target.tvCardNumbder2 = finder.castView(view, R.id.tv_card_numbder2, "field 'tvCardNumbder2'");
    view = finder.findRequiredView(source, R.id.tv_card_club, "field 'tvCardClub'");
    target.tvCardClub = finder.castView(view, R.id.tv_card_club, "field 'tvCardClub'");
    view = finder.findRequiredView(source, R.id.tv_LessonPrices, "field 'tvLessonPrices'");
    target.tvLessonPrices = finder.castView(view, R.id.tv_LessonPrices, "field 'tvLessonPrices'");
    view = finder.findRequiredView(source, R.id.tv_StandardAmount, "field 'tvStandardAmount'");
    target.tvStandardAmount = finder.castView(view, R.id.tv_StandardAmount, "field 'tvStandardAmount'");
    view = finder.findRequiredView(source, R.id.tv_CashRelief, "field 'tvCashRelief'");
    target.tvCashRelief = finder.castView(view, R.id.tv_CashRelief, "field 'tvCashRelief'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.tv_DiscountAmount, "field 'tvDiscountAmount'");
    target.tvDiscountAmount = finder.castView(view, R.id.tv_DiscountAmount, "field 'tvDiscountAmount'");
    view = finder.findRequiredView(source, R.id.tv_FinalAmount, "field 'tvFinalAmount'");
    target.tvFinalAmount = finder.castView(view, R.id.tv_FinalAmount, "field 'tvFinalAmount'");
    view = finder.findRequiredView(source, R.id.tv_OweAmount, "field 'tvOweAmount'");
    target.tvOweAmount = finder.castView(view, R.id.tv_OweAmount, "field 'tvOweAmount'");
    view = finder.findRequiredView(source, R.id.tv_card_state_title, "field 'tvCardStateTitle'");
    target.tvCardStateTitle = finder.castView(view, R.id.tv_card_state_title, "field 'tvCardStateTitle'");
    view = finder.findRequiredView(source, R.id.btnLook, "field 'btnLook'");
    target.btnLook = finder.castView(view, R.id.btnLook, "field 'btnLook'");
    view = finder.findRequiredView(source, R.id.btn_onlinePayment, "field 'btnOnlinePayment'");
    target.btnOnlinePayment = finder.castView(view, R.id.btn_onlinePayment, "field 'btnOnlinePayment'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity holds no view references
   * after unbinding. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvCardName = null;
    target.tvCardTime = null;
    target.tvCardId = null;
    target.tvSearchID = null;
    target.layoutPrivate = null;
    target.tvCardNumbder1 = null;
    target.tvCardNumbder2 = null;
    target.tvCardClub = null;
    target.tvLessonPrices = null;
    target.tvStandardAmount = null;
    target.tvCashRelief = null;
    target.tvState = null;
    target.tvDiscountAmount = null;
    target.tvFinalAmount = null;
    target.tvOweAmount = null;
    target.tvCardStateTitle = null;
    target.btnLook = null;
    target.btnOnlinePayment = null;
  }
}
