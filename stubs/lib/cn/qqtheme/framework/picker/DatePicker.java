// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.DatePicker (1.0.x, year-month-day):
// year, month and day wheels; "确定" reports the picked date as strings, month and day
// zero-padded ("03").
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends WheelPicker {
    private final List<String> years = new ArrayList<>();
    private final List<String> months = new ArrayList<>();
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;
    private WheelView dayView;
    private OnYearMonthDayPickListener onYearMonthDayPickListener;

    public DatePicker(Activity activity) {
        super(activity);
        setRange(2000, 2050);
        for (int i = 1; i <= 12; i++) {
            months.add(pad(i));
        }
        Calendar today = Calendar.getInstance();
        setSelectedItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
    }

    public void setRange(int startYear, int endYear) {
        years.clear();
        for (int i = startYear; i <= endYear; i++) {
            years.add(String.valueOf(i));
        }
    }

    /** month counts from 1. A year outside the range selects the range's first year. */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = String.valueOf(year);
        selectedMonth = pad(month);
        selectedDay = pad(day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onYearMonthDayPickListener = listener;
    }

    private static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private List<String> days() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth) - 1, 1);
        List<String> days = new ArrayList<>();
        for (int i = 1; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            days.add(pad(i));
        }
        return days;
    }

    private static String pick(List<String> items, String item) {
        return items.contains(item) ? item : items.get(0);
    }

    private WheelView addWheel(LinearLayout layout, String label) {
        WheelView wheelView = new WheelView(activity);
        wheelView.setTextSize(textSize);
        wheelView.setTextColor(textColorNormal, textColorFocus);
        wheelView.setLineVisible(lineVisible);
        wheelView.setLineColor(lineColor);
        wheelView.setOffset(offset);
        layout.addView(wheelView);
        TextView labelView = new TextView(activity);
        labelView.setTextSize(textSize);
        labelView.setTextColor(textColorFocus);
        labelView.setText(label);
        layout.addView(labelView);
        return wheelView;
    }

    private void updateDays() {
        List<String> days = days();
        selectedDay = days.contains(selectedDay) ? selectedDay : days.get(days.size() - 1);
        dayView.setItems(days, selectedDay);
    }

    @Override
    protected View initContentView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        WheelView yearView = addWheel(layout, "年");
        WheelView monthView = addWheel(layout, "月");
        dayView = addWheel(layout, "日");

        selectedYear = pick(years, selectedYear);
        selectedMonth = pick(months, selectedMonth);
        yearView.setItems(years, selectedYear);
        monthView.setItems(months, selectedMonth);
        updateDays();
        yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedYear = item;
                updateDays();
            }
        });
        monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedMonth = item;
                updateDays();
            }
        });
        dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedDay = item;
            }
        });
        return layout;
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (onYearMonthDayPickListener != null) {
                    onYearMonthDayPickListener.onDatePicked(selectedYear, selectedMonth, selectedDay);
                }
            }
        });
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
