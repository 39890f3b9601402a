/*
 * Attaches AddContactRecordActivity's five view fields by resource id: bind finds each required
 * view in the source, casts it to the field's declared type and assigns it, and unbind sets the
 * same fields to null. Any view added to bind needs a matching line in unbind.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class AddContactRecordActivity$$ViewBinder<T extends com.melrafen.pt.activity.AddContactRecordActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.tv_state1, "field 'tvState1'");
        target.tvState1 = finder.castView(view, R.id.tv_state1, "field 'tvState1'");
        view = finder.findRequiredView(source, R.id.tv_state2, "field 'tvState2'");
        target.tvState2 = finder.castView(view, R.id.tv_state2, "field 'tvState2'");
        view = finder.findRequiredView(source, R.id.et_remarks, "field 'etRemarks'");
        target.etRemarks = finder.castView(view, R.id.et_remarks, "field 'etRemarks'");
        view = finder.findRequiredView(source, R.id.btnQurey, "field 'btnQurey'");
        target.btnQurey = finder.castView(view, R.id.btnQurey, "field 'btnQurey'");
    }

    /**
     * After this call the activity's view fields are null, so the click handler must not run until
     * bind has run again.
     */
    @Override public void unbind(T target) {
        target.btnBack = null;
        target.tvState1 = null;
        target.tvState2 = null;
        target.etRemarks = null;
        target.btnQurey = null;
    }
}
