/*
 * Shows a popup with two side-by-side wheels for picking a pair of day counts, each either "不限" or
 * 0 to 365, and reports the pair as strings on confirm. The current choices live in minDay and
 * maxDay. setSelectedItem seeds them, initContentView preselects them in the wheels and overwrites
 * them as the user scrolls, and the confirm handler passes them to OnNumberPickListener. Labels
 * and the initial selection are read only when initContentView runs.
 */
package com.melrafen.pt.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 两个数字选择器
 */
public class DoubleNumberPicker extends WheelPicker {
    /**
     * labelOne is shown between the two wheels and labelTwo after the second one. An empty label
     * leaves its TextView blank but still in the layout.
     */
    private String labelOne = "至";
    private String labelTwo = "";
    private OnNumberPickListener onNumberPickListener;
    /**
     * These fields hold the current selections as item text. They start at "0" and "不限" and can
     * hold "不限" after scrolling, so listeners receive strings rather than numbers.
     */
    private String minDay = "0";
    private String maxDay = "不限";
    private ArrayList<String> maxDayArray = new ArrayList<>();
    private ArrayList<String> minDayArray = new ArrayList<>();

    public DoubleNumberPicker(Activity activity) {
        super(activity);
        // Builds 367 entries: "不限" first, then "0" through "365". For any numeric entry, its list
        // index is its value plus one.
        for (int i = -1; i <= 365; i++) {
            if (i == -1) {
                minDayArray.add("不限");
            } else {
                minDayArray.add(i + "");
            }
        }
        // Builds the same list for the second wheel. Nothing here keeps the first value at or
        // below the second.
        for (int i = -1; i <= 365; i++) {
            if (i == -1) {
                maxDayArray.add("不限");
            } else {
                maxDayArray.add(i + "");
            }
        }
    }

    /**
     * 设置分隔符
     */
    public void setLabel(String labelOne, String labelTwo) {
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    /**
     * The ints are stored as strings so setItems can match them against item text; for example,
     * (7, 30) preselects "7" and "30". An int cannot name the "不限" entry.
     */
    public void setSelectedItem(int minDay, int maxDay) {
        this.minDay = String.valueOf(minDay);
        this.maxDay = String.valueOf(maxDay);
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        this.onNumberPickListener = listener;
    }

    @Override
    protected View initContentView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        WheelView wvOne = new WheelView(activity);
        wvOne.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        wvOne.setTextSize(textSize);
        wvOne.setTextColor(textColorNormal, textColorFocus);
        wvOne.setLineVisible(lineVisible);
        wvOne.setLineColor(lineColor);
        wvOne.setOffset(offset);
        layout.addView(wvOne);

        TextView oneLabelView = new TextView(activity);
        oneLabelView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        oneLabelView.setTextSize(textSize);
        oneLabelView.setTextColor(textColorFocus);
        if (!TextUtils.isEmpty(labelOne)) {
            oneLabelView.setText(labelOne);
        }
        layout.addView(oneLabelView);

        WheelView wvTwo = new WheelView(activity);
        wvTwo.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        wvTwo.setTextSize(textSize);
        wvTwo.setTextColor(textColorNormal, textColorFocus);
        wvTwo.setLineVisible(lineVisible);
        wvTwo.setLineColor(lineColor);
        wvTwo.setOffset(offset);
        layout.addView(wvTwo);

        TextView twoLabelView = new TextView(activity);
        twoLabelView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        twoLabelView.setTextSize(textSize);
        twoLabelView.setTextColor(textColorFocus);
        if (!TextUtils.isEmpty(labelTwo)) {
            twoLabelView.setText(labelTwo);
        }
        layout.addView(twoLabelView);

        // The stored strings are applied here. Labels and selections set after this view is built
        // do not reach the wheels.
        wvOne.setItems(minDayArray, minDay);
        wvTwo.setItems(maxDayArray, maxDay);
        // Each selection callback overwrites its field, so confirm reports whatever the wheels
        // last showed.
        wvOne.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                minDay = item;
            }
        });
        wvTwo.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                maxDay = item;
            }
        });
        return layout;
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        super.setContentViewAfter(contentView);
        // Registers a confirm listener that forwards both strings. Nothing is reported if no
        // listener was set.
        super.setOnConfirmListener(new ConfirmPopup.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (onNumberPickListener != null) {
                    onNumberPickListener.onNumberPicked(minDay, maxDay);
                }
            }
        });
    }


    /**
     * Receives the first and second wheel's item text, for example "不限" and "30".
     */
    public interface OnNumberPickListener {
        void onNumberPicked(String one, String two);
    }


}
