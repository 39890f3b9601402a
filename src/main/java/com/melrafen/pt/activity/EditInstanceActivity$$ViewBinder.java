/*
 * Connects each annotated field of the subject-editing screen to its view in the inflated layout,
 * and clears those references again. bind looks up every id through the finder in source, casts
 * the view to the field's declared type and assigns it to the target. unbind sets the same fields
 * back to null so the screen no longer holds its views. Both methods must cover the same fields
 * and stay in step with the annotations on the activity.
 */
package com.melrafen.pt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class EditInstanceActivity$$ViewBinder<T extends EditInstanceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If an id is absent from source, findRequiredView fails with an error
   * quoting the field description, and castView fails the same way when the view's type differs
   * from the field type. Assignment follows declaration order, so a failure leaves the earlier
   * fields set and the later ones unassigned.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.et_userName, "field 'mEtUserName'");
    target.mEtUserName = finder.castView(view, R.id.et_userName, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.et_1, "field 'et1'");
    target.et1 = finder.castView(view, R.id.et_1, "field 'et1'");
    view = finder.findRequiredView(source, R.id.et_2_1, "field 'et21'");
    target.et21 = finder.castView(view, R.id.et_2_1, "field 'et21'");
    view = finder.findRequiredView(source, R.id.et_3, "field 'et3'");
    target.et3 = finder.castView(view, R.id.et_3, "field 'et3'");
    view = finder.findRequiredView(source, R.id.layout_sex, "field 'layoutSex'");
    target.layoutSex = finder.castView(view, R.id.layout_sex, "field 'layoutSex'");
    view = finder.findRequiredView(source, R.id.et_4_card, "field 'et4Card'");
    target.et4Card = finder.castView(view, R.id.et_4_card, "field 'et4Card'");
    view = finder.findRequiredView(source, R.id.layout_type_card, "field 'layoutTypeCard'");
    target.layoutTypeCard = finder.castView(view, R.id.layout_type_card, "field 'layoutTypeCard'");
    view = finder.findRequiredView(source, R.id.et_5, "field 'et5'");
    target.et5 = finder.castView(view, R.id.et_5, "field 'et5'");
    view = finder.findRequiredView(source, R.id.et_6, "field 'et6'");
    target.et6 = finder.castView(view, R.id.et_6, "field 'et6'");
    view = finder.findRequiredView(source, R.id.layout_birth, "field 'layoutBirth'");
    target.layoutBirth = finder.castView(view, R.id.layout_birth, "field 'layoutBirth'");
    view = finder.findRequiredView(source, R.id.et_7, "field 'et7'");
    target.et7 = finder.castView(view, R.id.et_7, "field 'et7'");
    view = finder.findRequiredView(source, R.id.et_8, "field 'et8'");
    target.et8 = finder.castView(view, R.id.et_8, "field 'et8'");
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'etRemarks'");
    target.etRemarks = finder.castView(view, R.id.et_remarks, "field 'etRemarks'");
    view = finder.findRequiredView(source, R.id.btnUpload, "field 'btnUpload'");
    target.btnUpload = finder.castView(view, R.id.btnUpload, "field 'btnUpload'");
  }

  /**
   * Nulls exactly the fields that bind assigned. A field added to bind but left out here would
   * keep its view reachable after unbind.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.mEtUserName = null;
    target.et1 = null;
    target.et21 = null;
    target.et3 = null;
    target.layoutSex = null;
    target.et4Card = null;
    target.layoutTypeCard = null;
    target.et5 = null;
    target.et6 = null;
    target.layoutBirth = null;
    target.et7 = null;
    target.et8 = null;
    target.etRemarks = null;
    target.btnUpload = null;
  }
}
