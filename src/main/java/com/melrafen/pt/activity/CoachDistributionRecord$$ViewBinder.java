/*
 * Binds lv_distribution into CoachDistributionRecord.lvDistribution, failing with the field name
 * if the id is absent, and nulls the field again on unbind.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class CoachDistributionRecord$$ViewBinder<T extends CoachDistributionRecord>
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
