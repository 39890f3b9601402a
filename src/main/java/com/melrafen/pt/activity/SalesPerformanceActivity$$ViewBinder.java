/*
 * Fills the five view fields of a SalesPerformanceActivity from its layout. bind finds each
 * required view by id and casts it to the type of its field. unbind sets the same five fields back
 * to null. The views must be present in the source when bind runs.
 */
package com.melrafen.pt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrafen.pt.R;

public class SalesPerformanceActivity$$ViewBinder<T extends com.melrafen.pt.activity.SalesPerformanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_startTime, "field 'btnStartTime'");
    target.btnStartTime = finder.castView(view, R.id.btn_startTime, "field 'btnStartTime'");
    view = finder.findRequiredView(source, R.id.btn_endTime, "field 'btnEndTime'");
    target.btnEndTime = finder.castView(view, R.id.btn_endTime, "field 'btnEndTime'");
    view = finder.findRequiredView(source, R.id.btn_query_data, "field 'btnQueryData'");
    target.btnQueryData = finder.castView(view, R.id.btn_query_data, "field 'btnQueryData'");
    view = finder.findRequiredView(source, R.id.lv_salesPerformance, "field 'lvSalesPerformance'");
    target.lvSalesPerformance = finder.castView(view, R.id.lv_salesPerformance, "field 'lvSalesPerformance'");
    view = finder.findRequiredView(source, R.id.tv_noRecord, "field 'tvNoRecord'");
    target.tvNoRecord = finder.castView(view, R.id.tv_noRecord, "field 'tvNoRecord'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btnStartTime = null;
    target.btnEndTime = null;
    target.btnQueryData = null;
    target.lvSalesPerformance = null;
    target.tvNoRecord = null;
  }
}
