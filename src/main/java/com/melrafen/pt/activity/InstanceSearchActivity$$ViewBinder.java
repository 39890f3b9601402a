/*
 * Connects each view field of InstanceSearchActivity to its widget in the inflated layout, and
 * clears those fields again. ButterKnife.bind on the activity reaches bind here, which looks up
 * each required view by resource id through the Finder and casts it to the field's declared type;
 * unbind sets the same fields back to null. The assignments write the activity's package-visible
 * fields directly, so the field list here must match the @Bind annotations in the activity.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class InstanceSearchActivity$$ViewBinder<T extends InstanceSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns the fields in a fixed sequence, reusing the single local view for every lookup; source
   * is the object searched for views, which for an activity bind is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout, and
    // the quoted field description is what the failure message reports, so a renamed layout id
    // surfaces at bind time rather than as a later NullPointerException.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    // castView converts the found View to the field's type, inferred from the assignment; a layout
    // widget of another class, such as a TextView where an ImageButton is declared, fails here
    // with the same field description.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.btnQurey, "field 'btnQurey'");
    target.btnQurey = finder.castView(view, R.id.btnQurey, "field 'btnQurey'");
    view = finder.findRequiredView(source, R.id.et_subject_name, "field 'etSubjectName'");
    target.etSubjectName = finder.castView(view, R.id.et_subject_name, "field 'etSubjectName'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.cb_gender_man, "field 'cbGenderMan'");
    target.cbGenderMan = finder.castView(view, R.id.cb_gender_man, "field 'cbGenderMan'");
    view = finder.findRequiredView(source, R.id.cb_gender_woman, "field 'cbGenderWoman'");
    target.cbGenderWoman = finder.castView(view, R.id.cb_gender_woman, "field 'cbGenderWoman'");
    view = finder.findRequiredView(source, R.id.cb_gender_secret, "field 'cbGenderSecret'");
    target.cbGenderSecret = finder.castView(view, R.id.cb_gender_secret, "field 'cbGenderSecret'");
    view = finder.findRequiredView(source, R.id.et_certificate_number, "field 'etCertificateNumber'");
    target.etCertificateNumber = finder.castView(view, R.id.et_certificate_number, "field 'etCertificateNumber'");
    view = finder.findRequiredView(source, R.id.tv_instance_starttime, "field 'tvInstanceStarttime'");
    target.tvInstanceStarttime = finder.castView(view, R.id.tv_instance_starttime, "field 'tvInstanceStarttime'");
    view = finder.findRequiredView(source, R.id.tv_instance_endtime, "field 'tvInstanceEndtime'");
    target.tvInstanceEndtime = finder.castView(view, R.id.tv_instance_endtime, "field 'tvInstanceEndtime'");
    view = finder.findRequiredView(source, R.id.cb_state_wait, "field 'cbStateWait'");
    target.cbStateWait = finder.castView(view, R.id.cb_state_wait, "field 'cbStateWait'");
    view = finder.findRequiredView(source, R.id.cb_state_start, "field 'cbStateStart'");
    target.cbStateStart = finder.castView(view, R.id.cb_state_start, "field 'cbStateStart'");
    view = finder.findRequiredView(source, R.id.cb_state_finish, "field 'cbStateFinish'");
    target.cbStateFinish = finder.castView(view, R.id.cb_state_finish, "field 'cbStateFinish'");
    view = finder.findRequiredView(source, R.id.cb_state_end, "field 'cbStateEnd'");
    target.cbStateEnd = finder.castView(view, R.id.cb_state_end, "field 'cbStateEnd'");
    view = finder.findRequiredView(source, R.id.radio_operate_date, "field 'radioOperateDate'");
    target.radioOperateDate = finder.castView(view, R.id.radio_operate_date, "field 'radioOperateDate'");
    view = finder.findRequiredView(source, R.id.radio_expirate_date, "field 'radioExpirateDate'");
    target.radioExpirateDate = finder.castView(view, R.id.radio_expirate_date, "field 'radioExpirateDate'");
    view = finder.findRequiredView(source, R.id.radio_recent_date, "field 'radioRecentDate'");
    target.radioRecentDate = finder.castView(view, R.id.radio_recent_date, "field 'radioRecentDate'");
    // The RadioGroup is bound separately from its three RadioButtons because the activity listens
    // on the group and compares the checked id against the buttons bound above.
    view = finder.findRequiredView(source, R.id.radio_group_rank, "field 'radioGroupRank'");
    target.radioGroupRank = finder.castView(view, R.id.radio_group_rank, "field 'radioGroupRank'");
    // The container and both day labels inside it are bound, since the activity registers the same
    // click listener on all three.
    view = finder.findRequiredView(source, R.id.linear_noContactDay, "field 'linearNoContactDay'");
    target.linearNoContactDay = finder.castView(view, R.id.linear_noContactDay, "field 'linearNoContactDay'");
    view = finder.findRequiredView(source, R.id.tv_noContact_minDay, "field 'tvNoContactMinDay'");
    target.tvNoContactMinDay = finder.castView(view, R.id.tv_noContact_minDay, "field 'tvNoContactMinDay'");
    view = finder.findRequiredView(source, R.id.tv_noContact_maxDay, "field 'tvNoContactMaxDay'");
    target.tvNoContactMaxDay = finder.castView(view, R.id.tv_noContact_maxDay, "field 'tvNoContactMaxDay'");
  }

  /**
   * Nulls every reference that bind assigned, in the same order, so the activity stops holding the
   * widgets; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnAdd = null;
    target.btnQurey = null;
    target.etSubjectName = null;
    target.etPhoneNumber = null;
    target.cbGenderMan = null;
    target.cbGenderWoman = null;
    target.cbGenderSecret = null;
    target.etCertificateNumber = null;
    target.tvInstanceStarttime = null;
    target.tvInstanceEndtime = null;
    target.cbStateWait = null;
    target.cbStateStart = null;
    target.cbStateFinish = null;
    target.cbStateEnd = null;
    target.radioOperateDate = null;
    target.radioExpirateDate = null;
    target.radioRecentDate = null;
    target.radioGroupRank = null;
    target.linearNoContactDay = null;
    target.tvNoContactMinDay = null;
    target.tvNoContactMaxDay = null;
  }
}
