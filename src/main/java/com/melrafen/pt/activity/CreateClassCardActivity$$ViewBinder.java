/*
 * Copies views from a layout into the fields of a CreateClassCardActivity and clears them again.
 * bind looks up each required view by resource ID through the Finder, narrows it with castView
 * when the field is typed more closely than View, and stores it in the target. unbind sets the
 * same fields back to null, in the same order. ButterKnife runs bind when the activity binds
 * itself, so each field named here must be reachable from this package and each ID must exist in
 * the inflated layout, or binding fails.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

/**
 * The type parameter lets one binder serve the activity or any subclass of it, because it only
 * touches fields declared on CreateClassCardActivity.
 */
public class CreateClassCardActivity$$ViewBinder<T extends CreateClassCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, here the activity itself. Lookups run in order, so
   * the first missing ID stops binding with an exception and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field only for the error message that findRequiredView raises when
    // the ID is missing from the layout.
    view = finder.findRequiredView(source, R.id.v_createMemberCard_firstStep, "field 'vCreateMemberCardFirstStep'");
    // The three step views and the divider are declared as plain View, so they are assigned
    // without a cast.
    target.vCreateMemberCardFirstStep = view;
    view = finder.findRequiredView(source, R.id.v_createMemberCard_secondStep, "field 'vCreateMemberCardSecondStep'");
    target.vCreateMemberCardSecondStep = view;
    view = finder.findRequiredView(source, R.id.v_createMemberCard_thirdStep, "field 'vCreateMemberCardThirdStep'");
    target.vCreateMemberCardThirdStep = view;
    view = finder.findRequiredView(source, R.id.ll_indicate, "field 'llIndicate'");
    // castView converts the found View to the field's declared type, inferred from the assignment.
    // A layout element of another widget type makes binding throw here instead of failing later
    // when the field is used.
    target.llIndicate = finder.castView(view, R.id.ll_indicate, "field 'llIndicate'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.vDivider = view;
    view = finder.findRequiredView(source, R.id.lv_createMemberCard_memberCard, "field 'lvCreateMemberCardMemberCard'");
    // The list is cast to ListView because the activity later sets its adapter from the card-type
    // results.
    target.lvCreateMemberCardMemberCard = finder.castView(view, R.id.lv_createMemberCard_memberCard, "field 'lvCreateMemberCardMemberCard'");
    view = finder.findRequiredView(source, R.id.tv_noCardType, "field 'tvNoCardType'");
    target.tvNoCardType = finder.castView(view, R.id.tv_noCardType, "field 'tvNoCardType'");
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_subjectName, "field 'tvCreateMemberCardSubjectName'");
    target.tvCreateMemberCardSubjectName = finder.castView(view, R.id.tv_createMemberCard_subjectName, "field 'tvCreateMemberCardSubjectName'");
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_cardName, "field 'tvCreateMemberCardCardName'");
    target.tvCreateMemberCardCardName = finder.castView(view, R.id.tv_createMemberCard_cardName, "field 'tvCreateMemberCardCardName'");
    view = finder.findRequiredView(source, R.id.et_createMemberCard_contractNumber, "field 'etCreateMemberCardContractNumber'");
    target.etCreateMemberCardContractNumber = finder.castView(view, R.id.et_createMemberCard_contractNumber, "field 'etCreateMemberCardContractNumber'");
    // This field is declared as EditText, so castView narrows to EditText, and the layout element
    // must be an EditText or a subclass.
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_classNumber, "field 'tvCreateMemberCardClassNumber'");
    target.tvCreateMemberCardClassNumber = finder.castView(view, R.id.tv_createMemberCard_classNumber, "field 'tvCreateMemberCardClassNumber'");
    view = finder.findRequiredView(source, R.id.et_createMemberCard_AvailableAppointmentTimes, "field 'etCreateMemberCardAvailableAppointmentTimes'");
    target.etCreateMemberCardAvailableAppointmentTimes = finder.castView(view, R.id.et_createMemberCard_AvailableAppointmentTimes, "field 'etCreateMemberCardAvailableAppointmentTimes'");
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_source, "field 'tvCreateMemberCardSource'");
    target.tvCreateMemberCardSource = finder.castView(view, R.id.tv_createMemberCard_source, "field 'tvCreateMemberCardSource'");
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_price, "field 'tvCreateMemberCardPrice'");
    target.tvCreateMemberCardPrice = finder.castView(view, R.id.tv_createMemberCard_price, "field 'tvCreateMemberCardPrice'");
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_endPrice, "field 'tvCreateMemberCardEndPrice'");
    target.tvCreateMemberCardEndPrice = finder.castView(view, R.id.tv_createMemberCard_endPrice, "field 'tvCreateMemberCardEndPrice'");
    view = finder.findRequiredView(source, R.id.et_createMemberCard_note, "field 'etCreateMemberCardNote'");
    target.etCreateMemberCardNote = finder.castView(view, R.id.et_createMemberCard_note, "field 'etCreateMemberCardNote'");
    view = finder.findRequiredView(source, R.id.btn_SecondPrevious, "field 'btnSecondPrevious'");
    // The buttons bound here get their click listeners in the activity's setListener, so they must
    // be bound before that runs.
    target.btnSecondPrevious = finder.castView(view, R.id.btn_SecondPrevious, "field 'btnSecondPrevious'");
    view = finder.findRequiredView(source, R.id.btn_createMemberCard_next, "field 'btnCreateMemberCardNext'");
    target.btnCreateMemberCardNext = finder.castView(view, R.id.btn_createMemberCard_next, "field 'btnCreateMemberCardNext'");
    view = finder.findRequiredView(source, R.id.btn_createMemberCard_discountCodeVerifyUsing, "field 'btnCreateMemberCardDiscountCodeVerifyUsing'");
    target.btnCreateMemberCardDiscountCodeVerifyUsing = finder.castView(view, R.id.btn_createMemberCard_discountCodeVerifyUsing, "field 'btnCreateMemberCardDiscountCodeVerifyUsing'");
    view = finder.findRequiredView(source, R.id.et_createMemberCard_discountCode, "field 'etCreateMemberCardDiscountCode'");
    target.etCreateMemberCardDiscountCode = finder.castView(view, R.id.et_createMemberCard_discountCode, "field 'etCreateMemberCardDiscountCode'");
    // The field is declared as TextView, so any TextView or subclass in the layout satisfies this
    // cast.
    view = finder.findRequiredView(source, R.id.et_createMemberCard_after_code, "field 'etCreateMemberCardAfterCode'");
    target.etCreateMemberCardAfterCode = finder.castView(view, R.id.et_createMemberCard_after_code, "field 'etCreateMemberCardAfterCode'");
    view = finder.findRequiredView(source, R.id.et_createMemberCard_pay_for, "field 'etCreateMemberCardPayFor'");
    target.etCreateMemberCardPayFor = finder.castView(view, R.id.et_createMemberCard_pay_for, "field 'etCreateMemberCardPayFor'");
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_after_payfor, "field 'tvCreateMemberCardAfterPayfor'");
    target.tvCreateMemberCardAfterPayfor = finder.castView(view, R.id.tv_createMemberCard_after_payfor, "field 'tvCreateMemberCardAfterPayfor'");
    view = finder.findRequiredView(source, R.id.et_ReliefReason, "field 'etReliefReason'");
    target.etReliefReason = finder.castView(view, R.id.et_ReliefReason, "field 'etReliefReason'");
    view = finder.findRequiredView(source, R.id.btn_ThirdPrevious, "field 'btnThirdPrevious'");
    target.btnThirdPrevious = finder.castView(view, R.id.btn_ThirdPrevious, "field 'btnThirdPrevious'");
    view = finder.findRequiredView(source, R.id.btn_createMemberCard_submit, "field 'btnCreateMemberCardSubmit'");
    target.btnCreateMemberCardSubmit = finder.castView(view, R.id.btn_createMemberCard_submit, "field 'btnCreateMemberCardSubmit'");
    // layoutCommit and svCreateMemberCardSecondStep are ScrollView fields, so these layout
    // elements must be scroll views.
    view = finder.findRequiredView(source, R.id.layout_commit, "field 'layoutCommit'");
    target.layoutCommit = finder.castView(view, R.id.layout_commit, "field 'layoutCommit'");
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_CardID, "field 'tvCreateMemberCardCardID'");
    target.tvCreateMemberCardCardID = finder.castView(view, R.id.tv_createMemberCard_CardID, "field 'tvCreateMemberCardCardID'");
    view = finder.findRequiredView(source, R.id.tv_createMemberCard_PAIDAMOUNT, "field 'tvCreateMemberCardPAIDAMOUNT'");
    target.tvCreateMemberCardPAIDAMOUNT = finder.castView(view, R.id.tv_createMemberCard_PAIDAMOUNT, "field 'tvCreateMemberCardPAIDAMOUNT'");
    view = finder.findRequiredView(source, R.id.btn_createMemberCard_ReturnTocardList, "field 'btnCreateMemberCardReturnTocardList'");
    target.btnCreateMemberCardReturnTocardList = finder.castView(view, R.id.btn_createMemberCard_ReturnTocardList, "field 'btnCreateMemberCardReturnTocardList'");
    view = finder.findRequiredView(source, R.id.ll_createMemberCard_ThirdStep, "field 'llCreateMemberCardThirdStep'");
    target.llCreateMemberCardThirdStep = finder.castView(view, R.id.ll_createMemberCard_ThirdStep, "field 'llCreateMemberCardThirdStep'");
    view = finder.findRequiredView(source, R.id.sv_createMemberCard_SecondStep, "field 'svCreateMemberCardSecondStep'");
    target.svCreateMemberCardSecondStep = finder.castView(view, R.id.sv_createMemberCard_SecondStep, "field 'svCreateMemberCardSecondStep'");
    view = finder.findRequiredView(source, R.id.btn_onlinePayment, "field 'btnOnlinePayment'");
    // This is the last lookup, and bind reaches it only when every earlier ID was found.
    target.btnOnlinePayment = finder.castView(view, R.id.btn_onlinePayment, "field 'btnOnlinePayment'");
  }

  /**
   * Clearing each field drops the activity's references to the views so they are not held after
   * unbinding. Code that reads these fields afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.vCreateMemberCardFirstStep = null;
    target.vCreateMemberCardSecondStep = null;
    target.vCreateMemberCardThirdStep = null;
    target.llIndicate = null;
    target.vDivider = null;
    target.lvCreateMemberCardMemberCard = null;
    target.tvNoCardType = null;
    target.tvCreateMemberCardSubjectName = null;
    target.tvCreateMemberCardCardName = null;
    target.etCreateMemberCardContractNumber = null;
    target.tvCreateMemberCardClassNumber = null;
    target.etCreateMemberCardAvailableAppointmentTimes = null;
    target.tvCreateMemberCardSource = null;
    target.tvCreateMemberCardPrice = null;
    target.tvCreateMemberCardEndPrice = null;
    target.etCreateMemberCardNote = null;
    target.btnSecondPrevious = null;
    target.btnCreateMemberCardNext = null;
    target.btnCreateMemberCardDiscountCodeVerifyUsing = null;
    target.etCreateMemberCardDiscountCode = null;
    target.etCreateMemberCardAfterCode = null;
    target.etCreateMemberCardPayFor = null;
    target.tvCreateMemberCardAfterPayfor = null;
    target.etReliefReason = null;
    target.btnThirdPrevious = null;
    target.btnCreateMemberCardSubmit = null;
    target.layoutCommit = null;
    target.tvCreateMemberCardCardID = null;
    target.tvCreateMemberCardPAIDAMOUNT = null;
    target.btnCreateMemberCardReturnTocardList = null;
    target.llCreateMemberCardThirdStep = null;
    target.svCreateMemberCardSecondStep = null;
    target.btnOnlinePayment = null;
  }
}
