/*
 * Connects AddInstanceActivity's view fields to the views of its layout, and later drops those
 * references. bind looks up each view by resource id in the given source, casts it to the type of
 * the matching field and stores it on the target. unbind sets every one of those fields back to
 * null. ButterKnife.bind(this) in the activity's onCreate reaches bind, so the fields are filled
 * after setContentView and before findViews uses them.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class AddInstanceActivity$$ViewBinder<T extends com.melrafen.pt.activity.AddInstanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder decides how source is searched, so one method serves any kind of source ButterKnife
   * passes in; for an activity the source is the activity itself.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view just long enough for the cast that follows, so it is reused
    // for every field.
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is missing from
    // the source, so a layout without one of these ids stops binding at that point instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    // castView casts the found view to the field's declared type, ImageButton here, and uses the
    // description again to name the field if that cast fails.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.btnQurey, "field 'btnQurey'");
    target.btnQurey = finder.castView(view, R.id.btnQurey, "field 'btnQurey'");
    view = finder.findRequiredView(source, R.id.layout_part1, "field 'layoutPart1'");
    target.layoutPart1 = finder.castView(view, R.id.layout_part1, "field 'layoutPart1'");
    view = finder.findRequiredView(source, R.id.et_subject_type, "field 'etSubjectType'");
    target.etSubjectType = finder.castView(view, R.id.et_subject_type, "field 'etSubjectType'");
    view = finder.findRequiredView(source, R.id.layout_type, "field 'layoutType'");
    target.layoutType = finder.castView(view, R.id.layout_type, "field 'layoutType'");
    view = finder.findRequiredView(source, R.id.et_subject_name, "field 'etSubjectName'");
    target.etSubjectName = finder.castView(view, R.id.et_subject_name, "field 'etSubjectName'");
    view = finder.findRequiredView(source, R.id.et_subject_sex, "field 'etSubjectSex'");
    target.etSubjectSex = finder.castView(view, R.id.et_subject_sex, "field 'etSubjectSex'");
    view = finder.findRequiredView(source, R.id.layout_sex, "field 'layoutSex'");
    target.layoutSex = finder.castView(view, R.id.layout_sex, "field 'layoutSex'");
    view = finder.findRequiredView(source, R.id.et_certificate_type, "field 'etCertificateType'");
    target.etCertificateType = finder.castView(view, R.id.et_certificate_type, "field 'etCertificateType'");
    view = finder.findRequiredView(source, R.id.layout_certificate_type, "field 'layoutCertificateType'");
    target.layoutCertificateType = finder.castView(view, R.id.layout_certificate_type, "field 'layoutCertificateType'");
    view = finder.findRequiredView(source, R.id.et_certificate_number, "field 'etCertificateNumber'");
    target.etCertificateNumber = finder.castView(view, R.id.et_certificate_number, "field 'etCertificateNumber'");
    view = finder.findRequiredView(source, R.id.et_subject_birth, "field 'etSubjectBirth'");
    target.etSubjectBirth = finder.castView(view, R.id.et_subject_birth, "field 'etSubjectBirth'");
    view = finder.findRequiredView(source, R.id.layout_birth, "field 'layoutBirth'");
    target.layoutBirth = finder.castView(view, R.id.layout_birth, "field 'layoutBirth'");
    view = finder.findRequiredView(source, R.id.et_subject_qq, "field 'etSubjectQq'");
    target.etSubjectQq = finder.castView(view, R.id.et_subject_qq, "field 'etSubjectQq'");
    view = finder.findRequiredView(source, R.id.et_subject_email, "field 'etSubjectEmail'");
    target.etSubjectEmail = finder.castView(view, R.id.et_subject_email, "field 'etSubjectEmail'");
    view = finder.findRequiredView(source, R.id.et_subject_source, "field 'etSubjectSource'");
    target.etSubjectSource = finder.castView(view, R.id.et_subject_source, "field 'etSubjectSource'");
    view = finder.findRequiredView(source, R.id.layout_from, "field 'layoutFrom'");
    target.layoutFrom = finder.castView(view, R.id.layout_from, "field 'layoutFrom'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'etRemarks'");
    target.etRemarks = finder.castView(view, R.id.et_remarks, "field 'etRemarks'");
    view = finder.findRequiredView(source, R.id.btnUpload, "field 'btnUpload'");
    target.btnUpload = finder.castView(view, R.id.btnUpload, "field 'btnUpload'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.btn_ViewSubjectDetails, "field 'btnViewSubjectDetails'");
    target.btnViewSubjectDetails = finder.castView(view, R.id.btn_ViewSubjectDetails, "field 'btnViewSubjectDetails'");
    view = finder.findRequiredView(source, R.id.btnNew, "field 'btnNew'");
    target.btnNew = finder.castView(view, R.id.btnNew, "field 'btnNew'");
    view = finder.findRequiredView(source, R.id.layout_part3, "field 'layoutPart3'");
    target.layoutPart3 = finder.castView(view, R.id.layout_part3, "field 'layoutPart3'");
    view = finder.findRequiredView(source, R.id.btnBackList, "field 'btnBackList'");
    target.btnBackList = finder.castView(view, R.id.btnBackList, "field 'btnBackList'");
    // svPart2 is bound last although the activity declares it before tvResult; each lookup stands
    // alone, so the order of these pairs does not change the result.
    view = finder.findRequiredView(source, R.id.sv_part2, "field 'svPart2'");
    target.svPart2 = finder.castView(view, R.id.sv_part2, "field 'svPart2'");
  }

  /**
   * Clears every field that bind filled, so the activity stops holding the views; any later read
   * of these fields gets null.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.etPhone = null;
    target.btnQurey = null;
    target.layoutPart1 = null;
    target.etSubjectType = null;
    target.layoutType = null;
    target.etSubjectName = null;
    target.etSubjectSex = null;
    target.layoutSex = null;
    target.etCertificateType = null;
    target.layoutCertificateType = null;
    target.etCertificateNumber = null;
    target.etSubjectBirth = null;
    target.layoutBirth = null;
    target.etSubjectQq = null;
    target.etSubjectEmail = null;
    target.etSubjectSource = null;
    target.layoutFrom = null;
    target.etRemarks = null;
    target.btnUpload = null;
    target.tvResult = null;
    target.btnViewSubjectDetails = null;
    target.btnNew = null;
    target.layoutPart3 = null;
    target.btnBackList = null;
    target.svPart2 = null;
  }
}
