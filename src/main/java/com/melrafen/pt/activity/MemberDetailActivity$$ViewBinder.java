/*
 * Binds the views of MemberDetailActivity's layout to its fields and later releases them.
 * ButterKnife.bind(activity) reaches bind, which looks up each id in the source and assigns the
 * cast view to the matching field of the target. unbind sets the same fifteen fields back to null.
 * Both methods have to list the same fields as the @Bind annotations in the activity, which reads
 * those fields only after bind has run.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

/**
 * The type bound lets the same binder serve MemberDetailActivity and any subclass of it.
 */
public class MemberDetailActivity$$ViewBinder<T extends MemberDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the activity itself, and finder hides whether views are looked up in an
   * activity, a view or a dialog. Each findRequiredView throws an exception naming the quoted
   * field when the id is absent, so a layout that lacks any of these ids fails at bind time rather
   * than later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    // castView converts the view to the field's type, which is inferred from the assignment; a
    // view of another type fails with the same field name in the message.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.iv_member_photo, "field 'ivMemberPhoto'");
    target.ivMemberPhoto = finder.castView(view, R.id.iv_member_photo, "field 'ivMemberPhoto'");
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'tvMemberName'");
    target.tvMemberName = finder.castView(view, R.id.tv_member_name, "field 'tvMemberName'");
    view = finder.findRequiredView(source, R.id.tv_member_searchid, "field 'tvMemberSearchid'");
    target.tvMemberSearchid = finder.castView(view, R.id.tv_member_searchid, "field 'tvMemberSearchid'");
    view = finder.findRequiredView(source, R.id.tv_member_mobile, "field 'tvMemberMobile'");
    target.tvMemberMobile = finder.castView(view, R.id.tv_member_mobile, "field 'tvMemberMobile'");
    view = finder.findRequiredView(source, R.id.tv_member_consultant, "field 'tvMemberConsultant'");
    target.tvMemberConsultant = finder.castView(view, R.id.tv_member_consultant, "field 'tvMemberConsultant'");
    view = finder.findRequiredView(source, R.id.tv_member_lastcontact, "field 'tvMemberLastcontact'");
    target.tvMemberLastcontact = finder.castView(view, R.id.tv_member_lastcontact, "field 'tvMemberLastcontact'");
    view = finder.findRequiredView(source, R.id.btn_member_edit, "field 'btnMemberEdit'");
    target.btnMemberEdit = finder.castView(view, R.id.btn_member_edit, "field 'btnMemberEdit'");
    view = finder.findRequiredView(source, R.id.btn_member_clubcard, "field 'btnMemberClubcard'");
    target.btnMemberClubcard = finder.castView(view, R.id.btn_member_clubcard, "field 'btnMemberClubcard'");
    view = finder.findRequiredView(source, R.id.btn_member_classcard, "field 'btnMemberClasscard'");
    target.btnMemberClasscard = finder.castView(view, R.id.btn_member_classcard, "field 'btnMemberClasscard'");
    view = finder.findRequiredView(source, R.id.btn_member_contact, "field 'btnMemberContact'");
    target.btnMemberContact = finder.castView(view, R.id.btn_member_contact, "field 'btnMemberContact'");
    view = finder.findRequiredView(source, R.id.btn_member_task, "field 'btnMemberTask'");
    target.btnMemberTask = finder.castView(view, R.id.btn_member_task, "field 'btnMemberTask'");
    view = finder.findRequiredView(source, R.id.btn_member_trainer_record, "field 'btnMemberTrainerRecord'");
    target.btnMemberTrainerRecord = finder.castView(view, R.id.btn_member_trainer_record, "field 'btnMemberTrainerRecord'");
    view = finder.findRequiredView(source, R.id.btn_member_consultant_record, "field 'btnMemberConsultantRecord'");
    target.btnMemberConsultantRecord = finder.castView(view, R.id.btn_member_consultant_record, "field 'btnMemberConsultantRecord'");
    view = finder.findRequiredView(source, R.id.btn_member_amount, "field 'btnMemberAmount'");
    target.btnMemberAmount = finder.castView(view, R.id.btn_member_amount, "field 'btnMemberAmount'");
  }

  /**
   * Drops the references so the activity no longer holds its views; after this, every one of these
   * fields reads null.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivMemberPhoto = null;
    target.tvMemberName = null;
    target.tvMemberSearchid = null;
    target.tvMemberMobile = null;
    target.tvMemberConsultant = null;
    target.tvMemberLastcontact = null;
    target.btnMemberEdit = null;
    target.btnMemberClubcard = null;
    target.btnMemberClasscard = null;
    target.btnMemberContact = null;
    target.btnMemberTask = null;
    target.btnMemberTrainerRecord = null;
    target.btnMemberConsultantRecord = null;
    target.btnMemberAmount = null;
  }
}
