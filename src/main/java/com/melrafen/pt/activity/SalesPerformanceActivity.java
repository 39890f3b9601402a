/*
 * Shows a sales report for a chosen date range. The range starts as the current month's first and
 * last day, and two date pickers can change it. The query button runs
 * GetClassCardReport_AsyncTask, which sends the two dates with club GUID, member GUID and token
 * over SOAP. It stores the result in getclasscardreport_bean, then shows either a ListView of
 * cards or a no-record text. startTime and endTime are shared by the pickers and the task.
 * yearCurr, monthcurr and dayCurr, refreshed in onResume, set each picker's starting date and
 * upper year.
 */
package com.melrafen.pt.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.melrafen.pt.R;
import com.melrafen.pt.bean.GetClassCardReport_bean;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SoapUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 销售业绩界面
 */
public class SalesPerformanceActivity extends BaseActivity {

    @Bind(R.id.btn_startTime)
    Button btnStartTime;
    @Bind(R.id.btn_endTime)
    Button btnEndTime;
    @Bind(R.id.btn_query_data)
    Button btnQueryData;
    @Bind(R.id.lv_salesPerformance)
    ListView lvSalesPerformance;
    @Bind(R.id.tv_noRecord)
    TextView tvNoRecord;
    /**
     * monthcurr holds Calendar.MONTH, which is 0-based, so every place that shows or selects a
     * month adds 1.
     */
    private int yearCurr = 2016, monthcurr = 1, dayCurr = 15;
    /**
     * Dates in year-month-day text form, set by initdatas and the pickers and sent as beginTime
     * and endTime.
     */
    private String startTime, endTime;
    /**
     * Written by the task on a background thread, then read on the UI thread by onPostExecute and
     * by the adapter.
     */
    private GetClassCardReport_bean getclasscardreport_bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        ButterKnife.bind(this);
        setTopTitle(getString(R.string.SalesPerformance));
        initdatas();
        setOnClickListener();
    }

    private void initdatas() {
        Calendar c = Calendar.getInstance();
        //默认查询本月第一天到本月最后一天
        startTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + "01";
        btnStartTime.setText(startTime);
        // Takes the year and the 0-based month, so February ends on the 29th in a leap year.
        endTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + getMaxDayOfMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        btnEndTime.setText(endTime);
    }

    private void setOnClickListener() {
        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
        btnQueryData.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCalendar();
    }

    /**
     * 初始化日历参数
     */
    private void initCalendar() {
        Calendar calendar_curr = Calendar.getInstance();
        yearCurr = calendar_curr.get(Calendar.YEAR);
        monthcurr = calendar_curr.get(Calendar.MONTH);
        dayCurr = calendar_curr.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_startTime:
                //开始时间
                DatePicker picker = new DatePicker(this);
                // Offers years from 2010 through the current year, with today preselected.
                picker.setRange(2010, yearCurr);
                LogUtils.printI(yearCurr + "-" + monthcurr + "-" + dayCurr);
                picker.setSelectedItem(yearCurr, (monthcurr + 1), dayCurr);

                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        //获取用户选择的日期
                        Date date_input = new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer.parseInt(day));
                        //当前日期
                        Date date_current = new Date(System.currentTimeMillis());
                        boolean compareDate_result = AndroidTools.compareDate(date_input, date_current);
                        if (compareDate_result) {
                            //用户选择日期大于当前日期
                            ToastUtil.show(SalesPerformanceActivity.this, "开始日期不能超过当前日期", 2);
                            // Replaces the pick with today and pads the month to two digits. For
                            // example, monthcurr 2 becomes "03".
                            year = yearCurr + "";
                            month = (monthcurr + 1) + "";
                            if ((monthcurr + 1) < 10) {
                                month = "0" + month;
                            }
                            day = dayCurr + "";
                        }
                        startTime = year + "-" + month + "-" + day;
                        btnStartTime.setText(startTime);
                    }
                });
                picker.show();
                break;
            case R.id.btn_endTime:
                //结束时间

                final DatePicker pickerEnd = new DatePicker(this);
                pickerEnd.setRange(2010, yearCurr);
                LogUtils.printI(yearCurr + "-" + monthcurr + "-" + dayCurr);
                pickerEnd.setSelectedItem(yearCurr, (monthcurr + 1), dayCurr);
                pickerEnd.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Stores the end date as picked; only the start picker compares its choice
                        // with today.
                        endTime = year + "-" + month + "-" + day;
                        btnEndTime.setText(endTime);
                    }
                });
                pickerEnd.show();
                break;

            case R.id.btn_query_data:
                //查询数据
                new GetClassCardReport_AsyncTask().execute();

                break;
        }
    }

    /**
     * Looks up the month length by 0-based index. Index 1 gives 29 for 2016 and 28 for 2015, and
     * an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    private int getMaxDayOfMonth(int year, int month) {
        int[] days = {31, new GregorianCalendar().isLeapYear(year) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        return days[month];
    }

    @Override
    protected void fillView() {
        // Adds the sales layout to the base container fl_base_fill. The views bound in onCreate
        // live in this layout.
        View view = View.inflate(this, R.layout.activity_sales_performance, null);
        fl_base_fill.addView(view);
    }

    @Override
    protected void clickRightButton() {

    }

    @Override
    protected void clickBack() {
        finish();
    }

    private class GetClassCardReport_AsyncTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(SalesPerformanceActivity.this);
        }

        @Override
        protected Void doInBackground(String... params) {
            String methodname = "GetClassCardReport";
            String[] keys = new String[]{"beginTime", "endTime", "clubGuid", "memberGuid", "token"};
            // GUID and UTOKEN are the values that RegisterActivity stores in Constant after a
            // successful registration.
            String[] values = new String[]{startTime, endTime, Constant.CLUB_GUID, Constant.GUID, Constant.UTOKEN};
            getclasscardreport_bean = SoapUtil.GetClassCardReport(methodname, keys, values);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AndroidTools.cancleProgressDialog(SalesPerformanceActivity.this);
            // VALUE "0" marks success. A null or empty CARD list then shows the no-record text
            // instead of the list.
            if ("0".equals(getclasscardreport_bean.getVALUE())) {
                //操作成功
                if (getclasscardreport_bean.getCARDLIST().getCARD() == null || getclasscardreport_bean.getCARDLIST().getCARD().size() == 0) {
                    lvSalesPerformance.setVisibility(View.GONE);
                    tvNoRecord.setVisibility(View.VISIBLE);
                } else {
                    tvNoRecord.setVisibility(View.GONE);
                    lvSalesPerformance.setVisibility(View.VISIBLE);
                    // A new adapter is set after each successful query. It reads the cards
                    // straight from getclasscardreport_bean and keeps no copy of its own.
                    MySalesPerformanceAdapter mysalesperformanceadapter = new MySalesPerformanceAdapter();
                    lvSalesPerformance.setAdapter(mysalesperformanceadapter);
                }
            } else {
                //获取数据失败
                ToastUtil.show(SalesPerformanceActivity.this, "获取数据失败!", 2);
            }
        }
    }

    private class MySalesPerformanceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the CARD list size, which onPostExecute has checked is non-zero
            // before setting this adapter.
            return getclasscardreport_bean.getCARDLIST().getCARD().size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads each card by position from the bean, so it does not go through
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its four TextViews in a ViewHolder tag only when there is
            // no row to recycle. Otherwise it reuses the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SalesPerformanceActivity.this, R.layout.sales_performance_lvitem, null);
                holder.tv_sales_cardname = (TextView) convertView.findViewById(R.id.tv_sales_cardname);
                holder.tv_sales_CARD_UNIQUE_ID = (TextView) convertView.findViewById(R.id.tv_sales_CARD_UNIQUE_ID);
                holder.tv_sales_CARD_MONEY = (TextView) convertView.findViewById(R.id.tv_sales_CARD_MONEY);
                holder.tv_sales_CARD_PAID = (TextView) convertView.findViewById(R.id.tv_sales_CARD_PAID);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_sales_cardname.setText(getclasscardreport_bean.getCARDLIST().getCARD().get(position).getCARD_NAME());
            holder.tv_sales_CARD_UNIQUE_ID.setText(getclasscardreport_bean.getCARDLIST().getCARD().get(position).getCARD_UNIQUE_ID());
            holder.tv_sales_CARD_MONEY.setText(getclasscardreport_bean.getCARDLIST().getCARD().get(position).getCARD_MONEY());
            holder.tv_sales_CARD_PAID.setText(getclasscardreport_bean.getCARDLIST().getCARD().get(position).getCARD_PAID());
            return convertView;
        }
    }

    /**
     * Holds the four TextViews of one list row, so a recycled row skips findViewById.
     */
    private class ViewHolder {
        TextView tv_sales_cardname;
        TextView tv_sales_CARD_UNIQUE_ID;
        TextView tv_sales_CARD_MONEY;
        TextView tv_sales_CARD_PAID;
    }
}
