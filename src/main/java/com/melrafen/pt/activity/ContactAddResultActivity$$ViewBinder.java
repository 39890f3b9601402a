/*
 * Binds the back button, the result text and the two action buttons of the contact-result screen
 * to their fields. Each view is found with findRequiredView, which names the field when its id is
 * missing, and is cast to the field's type. unbind clears all four fields, so the activity must
 * not use them afterwards.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class ContactAddResultActivity$$ViewBinder<T extends ContactAddResultActivity>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
		target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
		view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
		target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
		view = finder.findRequiredView(source, R.id.btnTask, "field 'btnTask'");
		target.btnTask = finder.castView(view, R.id.btnTask, "field 'btnTask'");
		view = finder.findRequiredView(source, R.id.btnBackToList, "field 'btnBackToList'");
		target.btnBackToList = finder.castView(view, R.id.btnBackToList, "field 'btnBackToList'");
	}

	@Override
	public void unbind(T target) {
		// Released together so that no reference to the destroyed view tree survives.
		target.btnBack = null;
		target.tvResult = null;
		target.btnTask = null;
		target.btnBackToList = null;
	}

}
