/*
 * Collects customer search criteria from a form and hands them to InstanceSearchResultActivity as
 * a ten-slot string array under the extra "condition". Click and checked-change events from the
 * bound widgets all arrive in this activity: the date pickers write straight into array slots, the
 * day-range picker writes labels, the sort radio group updates mSelectedRank, and the query button
 * calls generateConditions to read the other widgets before validating and launching the result
 * screen. Widgets are bound in onCreate before listeners are set, and the current date is
 * refreshed in each onResume so pickers open on today.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.ToastUtil;
import com.melrafen.pt.view.DoubleNumberPicker;

import java.util.Calendar;
import java.util.Date;

public class InstanceSearchActivity extends ActivityForSystemBarTint implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;//返回
    @Bind(R.id.btn_add)
    ImageButton btnAdd;//添加新任务
    @Bind(R.id.btnQurey)
    Button btnQurey;//查询
    @Bind(R.id.et_subject_name)
    EditText etSubjectName;//客户姓名
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;//联系方式
    @Bind(R.id.cb_gender_man)
    CheckBox cbGenderMan;//性别男
    @Bind(R.id.cb_gender_woman)
    CheckBox cbGenderWoman;// 性别女
    @Bind(R.id.cb_gender_secret)
    CheckBox cbGenderSecret;
    @Bind(R.id.et_certificate_number)
    EditText etCertificateNumber;//证件号码
    @Bind(R.id.tv_instance_starttime)
    TextView tvInstanceStarttime;// 时间筛选->开始时间
    @Bind(R.id.tv_instance_endtime)
    TextView tvInstanceEndtime;//时间筛选-》结束时间
    @Bind(R.id.cb_state_wait)
    CheckBox cbStateWait;// 任务状态->待开始
    @Bind(R.id.cb_state_start)
    CheckBox cbStateStart;//任务状态-》进行中
    @Bind(R.id.cb_state_finish)
    CheckBox cbStateFinish;// 任务状态-》已结束
    @Bind(R.id.cb_state_end)
    CheckBox cbStateEnd;//任务状态-》未开始即终止
    @Bind(R.id.radio_operate_date)
    RadioButton radioOperateDate;//客户排序->按操作时间
    @Bind(R.id.radio_expirate_date)
    RadioButton radioExpirateDate;//客户排序-》按失效时间
    @Bind(R.id.radio_recent_date)
    RadioButton radioRecentDate;//客户排序-》按上课时间
    @Bind(R.id.radio_group_rank)
    RadioGroup radioGroupRank;// 客户排序
    @Bind(R.id.linear_noContactDay)
    LinearLayout linearNoContactDay;// 未联系天数筛选
    @Bind(R.id.tv_noContact_minDay)
    TextView tvNoContactMinDay;// 未联系天数小值
    @Bind(R.id.tv_noContact_maxDay)
    TextView tvNoContactMaxDay;//未联系天数大值
    /**
     * Sort code written to conditions[5]; it holds 0 until onCheckedChanged sees another button
     * checked.
     */
    private int mSelectedRank = 0;//排序默认值

    /**
     * Slots 6 and 7 persist between queries because only the date picker callbacks write them;
     * generateConditions rewrites the other slots on every query.
     */
    private String[] conditions = new String[10];//查询条件：按顺序：客户姓名、联系方式、性别、证件号码、状态、排序、上下课开始时间、上下课结束时间、未联系开始天数、未联系结束天数（若为：不限 则值为99999）

    /**
     * These three set the pickers' upper year and preselected date; onResume overwrites them, and
     * monthcurr keeps Calendar's zero-based month, so every use adds 1.
     */
    private int yearCurr = 2016;//初始值，设置date picker 的初始值与range以及最大值，下同
    private int monthcurr = 1;
    private int dayCurr = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_instance);
        ButterKnife.bind(this);
        findViews();
    }

    /**
     * Reads today's date; on 5 March, Calendar.MONTH gives 2, so the pickers preselect month 3
     * after adding 1.
     */
    private void initCalendar(){
        Calendar calendar_curr = Calendar.getInstance();
        yearCurr = calendar_curr.get(Calendar.YEAR);
        monthcurr = calendar_curr.get(Calendar.MONTH);
        dayCurr = calendar_curr.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so returning to the screen on a later day moves the pickers'
        // limit and default to that day.
        initCalendar();
        Constant.initServerData(this);
    }

    /**
     * 查询：数组保存查询条件
     */
    private void generateConditions() {

        //客户姓名
        conditions[0] = etSubjectName.getText().toString().trim();
        //性别
        StringBuilder sb = new StringBuilder();
        // Each checked gender box appends its code and a comma: man 1, woman 2, the third box 0,
        // so checking man and the third box yields "1,0" once the trailing comma is removed.
        if (cbGenderMan.isChecked()) {
            sb.append("1,");
        }
        if (cbGenderWoman.isChecked()) {
            sb.append("2,");
        }
        if (cbGenderSecret.isChecked()) {
            sb.append("0,");
        }
        // Drops the trailing comma only when something was appended; with no box checked the slot
        // is an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        //联系方式
        conditions[1] = etPhoneNumber.getText().toString().trim();
        conditions[2] = sb.toString();

        //证件号码
        conditions[3] = etCertificateNumber.getText().toString().trim();
        //状态
        StringBuilder sb2 = new StringBuilder();
        // State codes are appended in box order, wait 3, start 0, finish 1, end 2, so checking
        // wait and finish produces "3,1".
        if (cbStateWait.isChecked()) {
            sb2.append("3,");
        }
        if (cbStateStart.isChecked()) {
            sb2.append("0,");
        }
        if (cbStateFinish.isChecked()) {
            sb2.append("1,");
        }
        if (cbStateEnd.isChecked()) {
            sb2.append("2,");
        }
        if (sb2.length() > 0) {
            sb2.deleteCharAt(sb2.length() - 1);
        }
        conditions[4] = sb2.toString();
        //排序
        conditions[5] = mSelectedRank + "";

        //上下课开始时间、上下课结束时间
        if (AndroidTools.isEmpty(conditions[6])) {
            // Slots 6 and 7 are written only by the date callbacks, so any value
            // AndroidTools.isEmpty reports as empty is replaced with an empty string before the
            // array is sent.
            conditions[6] = "";
        }
        if (AndroidTools.isEmpty(conditions[7])) {
            conditions[7] = "";
        }
        //未联系开始天数、未联系结束天数
        conditions[8] = tvNoContactMinDay.getText().toString().trim();
        // A maximum label of "不限" is sent as 99999, any other label text passes through, and the
        // minimum label is sent exactly as shown.
        conditions[9] = tvNoContactMaxDay.getText().toString().trim().equals("不限") ? "99999" : tvNoContactMaxDay.getText().toString().trim();
    }


    // 设置监听
    private void findViews() {
        radioGroupRank.setOnCheckedChangeListener(this);
        btnBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnQurey.setOnClickListener(this);
        tvInstanceStarttime.setOnClickListener(this);
        tvInstanceEndtime.setOnClickListener(this);
        linearNoContactDay.setOnClickListener(this);
        tvNoContactMinDay.setOnClickListener(this);
        tvNoContactMaxDay.setOnClickListener(this);
    }

    /**
     * 事件点击处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.btnQurey://查询
                generateConditions();//数组保存查询条件
                // The check is a string comparison of the year-month-day text: "2016-03-01"
                // against "2016-02-15" is positive, so a toast appears and no search starts.
                if (!AndroidTools.isEmpty(conditions[6]) && !AndroidTools.isEmpty(conditions[7])) {//均为选择了时间才会检查时间，需要开始时间小于结束时间
                    int result = conditions[6].compareTo(conditions[7]);
                    if (result > 0) {
                        ToastUtil.show(this, "起始日期必须小于结束日期", 2);
                        return;
                    }
                }
                Intent intent = new Intent(this, InstanceSearchResultActivity.class);
                intent.putExtra("condition", conditions);//查询结果页
                startActivity(intent);
                break;
            case R.id.btn_add://添加新任务
                intent = new Intent(this, AddInstanceActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_noContactDay://未联系天数选择
            case R.id.tv_noContact_minDay:
            case R.id.tv_noContact_maxDay:
                // A new picker is built per click; its listener only updates the two labels, which
                // generateConditions reads later.
                DoubleNumberPicker doubleNumberPicker = new DoubleNumberPicker(this);
                doubleNumberPicker.setTopLineVisible(false);
                doubleNumberPicker.setOnNumberPickListener(new DoubleNumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(String minDay, String maxDay) {
                        // "不限" is turned into a number so both sides can be parsed: as a maximum
                        // it becomes 99999, as a minimum 0.
                        if ("不限".equals(maxDay)) {
                            maxDay = "99999";
                        }
                        if ("不限".equals(minDay)) {
                            minDay = "0";
                        }
                        // A reversed range is swapped before display: picking 30 and 10 shows 10
                        // as minimum and 30 as maximum, with 99999 shown back as "不限".
                        if (Integer.parseInt(minDay) > Integer.parseInt(maxDay)) {//未联系天数值返回后，大小值交换
                            tvNoContactMinDay.setText(maxDay.equals("99999") ? "不限" : maxDay);
                            tvNoContactMaxDay.setText(minDay);
                        } else {
                            tvNoContactMinDay.setText(minDay);
                            tvNoContactMaxDay.setText(maxDay.equals("99999") ? "不限" : maxDay);
                        }
                    }
                });
                doubleNumberPicker.show();
                break;
            case R.id.tv_instance_starttime:
                String[] startTime = new String[1];
                DatePicker picker = new DatePicker(this);
                // Years run from 2010 to the current year with today preselected; monthcurr is
                // zero-based, hence the +1.
                picker.setRange(2010, yearCurr);//初始化起始日期
                LogUtils.printI(yearCurr + "-" + monthcurr + "-" + dayCurr);
                picker.setSelectedItem(yearCurr, monthcurr + 1, dayCurr);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The Date constructor takes years since 1900 and a zero-based month,
                        // hence the offsets; 2016, 03, 15 gives 15 March 2016.
                        Date date_input = new Date(Integer.parseInt(year) - 1900, Integer.parseInt(month) - 1, Integer.parseInt(day));
                        Date date_current = new Date(System.currentTimeMillis());
                        // When AndroidTools.compareDate returns true for the picked date against
                        // now, the date is replaced by today's, with month and day zero-padded, so
                        // month 3 becomes "03".
                        if (AndroidTools.compareDate(date_input, date_current)) {//输入日期大于当前日期，打回
                            ToastUtil.show(InstanceSearchActivity.this, "开始日期不能超过当前日期", 2);
                            year = "" + yearCurr;
                            month = "" + (monthcurr + 1);
                            if (monthcurr + 1 < 10) {
                                month = "0" + month;
                            }
                            day = "" + dayCurr;
                            if (dayCurr < 10) {
                                day = "0" + day;
                            }
                        }
                        // The one-element array gives the callback a writable holder; the result
                        // goes to the label and directly into conditions[6], which
                        // generateConditions keeps.
                        startTime[0] = year + "-" + month + "-" + day;
                        conditions[6] = startTime[0];//开始时间赋值
                        tvInstanceStarttime.setText(startTime[0]);
                    }
                });
                picker.show();
                break;
            case R.id.tv_instance_endtime:
                String[] endTime = new String[1];
                DatePicker pickerEnd = new DatePicker(this);
                pickerEnd.setRange(2010, yearCurr);//初始化结束时间
                LogUtils.printI(yearCurr + "-" + monthcurr + "-" + dayCurr);
                pickerEnd.setSelectedItem(yearCurr, monthcurr + 1, dayCurr);
                pickerEnd.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The end date is stored without comparing it to today; its order against
                        // the start is checked only when the query button is pressed.
                        endTime[0] = year + "-" + month + "-" + day;
                        conditions[7] = endTime[0];//结束时间赋值
                        tvInstanceEndtime.setText(endTime[0]);
                    }
                });
                pickerEnd.show();
                break;
        }
    }

    /**
     * 排序重置
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are matched against the bound buttons; an id matching none of them leaves the
        // previous sort code in place.
        if (checkedId == radioOperateDate.getId()) {//按照操作时间
            mSelectedRank = 0;
        } else if (checkedId == radioExpirateDate.getId()) {
            mSelectedRank = 1;//按照失效时间
        } else if (checkedId == radioRecentDate.getId()) {
            mSelectedRank = 2;//按照上课时间
        }
    }
}
