// Stand-in for AlertView's com.bigkoo.alertview.AlertView: an alert or action sheet drawn over
// the activity's content (so Back is left to the activity), with a title, a message, destructive
// and other buttons, and a cancel button. A click reports its position, then dismisses the view.
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Activity activity;
    private final OnItemClickListener onItemClickListener;
    private final FrameLayout rootView;
    private boolean cancelable;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.activity = (Activity) context;
        this.onItemClickListener = onItemClickListener;

        rootView = new FrameLayout(activity);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        if (title != null) {
            addText(panel, title, 18);
        }
        if (msg != null) {
            addText(panel, msg, 15);
        }

        int destructiveCount = destructive == null ? 0 : destructive.length;
        int othersCount = others == null ? 0 : others.length;
        int total = destructiveCount + othersCount + (cancel == null ? 0 : 1);
        // An alert with at most two buttons lays them side by side, cancel first.
        boolean horizontal = style == Style.Alert && total <= 2;
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        panel.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (cancel != null && horizontal) {
            addButton(buttons, cancel, CANCELPOSITION, horizontal);
        }
        for (int i = 0; i < destructiveCount; i++) {
            addButton(buttons, destructive[i], i, horizontal);
        }
        for (int i = 0; i < othersCount; i++) {
            addButton(buttons, others[i], destructiveCount + i, horizontal);
        }
        if (cancel != null && !horizontal) {
            addButton(buttons, cancel, CANCELPOSITION, horizontal);
        }

        int margin = style == Style.Alert ? dp(40) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM);
        params.leftMargin = margin;
        params.rightMargin = margin;
        rootView.addView(panel, params);
    }

    private void addText(LinearLayout panel, String text, int sp) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(16), dp(12), dp(16), dp(12));
        panel.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addButton(LinearLayout buttons, String text, final int position, boolean horizontal) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = horizontal
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttons.addView(button, params);
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** With true, a tap on the dimmed area around the view dismisses it. */
    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * The view is added at once, without the entry animation the library plays.
     */
    public void show() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * This stub removes the view at once; the library first plays an exit animation and then
     * notifies its dismiss listener, which this stub does not have.
     */
    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
