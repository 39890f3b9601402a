/*
 * Binds lv_distribution into ConsultantDistributionRecord.lvDistribution, reporting the field name
 * if the id is missing, and sets the field back to null on unbind.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class ConsultantDistributionRecord$$ViewBinder<T extends ConsultantDistributionRecord>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lv_distribution,
				"field 'lvDistribution'");
		target.lvDistribution = finder.castView(view, R.id.lv_distribution,
				"field 'lvDistribution'");
	}

	@Override
	public void unbind(T target) {
		target.lvDistribution = null;
	}

}
