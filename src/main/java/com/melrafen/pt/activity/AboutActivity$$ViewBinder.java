/*
 * Connects an AboutActivity's annotated view fields to views in a layout. bind looks up each
 * required view by its resource id in the given source, casts it to the field's declared type and
 * stores it on the target, and unbind sets the same six fields back to null. The quoted field
 * names are passed along so that a failed lookup or cast can name the field concerned.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class AboutActivity$$ViewBinder<T extends com.melrafen.pt.activity.AboutActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes a lookup followed by a cast, and the single view local is reused for every
     * field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.about_layout_protocol, "field 'aboutLayoutProtocol'");
        target.aboutLayoutProtocol = finder.castView(view, R.id.about_layout_protocol, "field 'aboutLayoutProtocol'");
        view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
        view = finder.findRequiredView(source, R.id.about_layout_check, "field 'aboutLayoutCheck'");
        target.aboutLayoutCheck = finder.castView(view, R.id.about_layout_check, "field 'aboutLayoutCheck'");
        view = finder.findRequiredView(source, R.id.call_layout_check, "field 'callLayoutCheck'");
        target.callLayoutCheck = finder.castView(view, R.id.call_layout_check, "field 'callLayoutCheck'");
        view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
        target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    }

    /**
     * Once this runs, the activity's view fields stay null until bind runs again, so adding a
     * bound view means editing both methods.
     */
    @Override public void unbind(T target) {
        target.btnBack = null;
        target.aboutLayoutProtocol = null;
        target.tvVersion = null;
        target.aboutLayoutCheck = null;
        target.callLayoutCheck = null;
        target.btnLogout = null;
    }
}
