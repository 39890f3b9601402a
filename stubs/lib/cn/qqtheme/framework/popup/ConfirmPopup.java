// Stand-in for AndroidPicker's cn.qqtheme.framework.popup.ConfirmPopup (1.0.x): a popup drawn at
// the bottom of the activity's content, with a "取消" and a "确定" button above the content view
// that the subclass builds in initContentView. Either button dismisses it; "确定" also calls
// onConfirm on the listener.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class ConfirmPopup<V extends View> {
    protected Activity activity;
    private boolean topLineVisible = true;
    private OnConfirmListener onConfirmListener;
    private FrameLayout rootView;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    /** Builds the view shown under the buttons; called by show(). */
    protected abstract V initContentView();

    /** Called by show() once the content view is in the popup. */
    protected void setContentViewAfter(V contentView) {
    }

    protected void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void show() {
        rootView = new FrameLayout(activity);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        topBar.addView(cancel);
        View space = new View(activity);
        topBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        topBar.addView(confirm);
        panel.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFDDDDDD);
            panel.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        V contentView = initContentView();
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        panel.addView(contentView, contentParams);

        rootView.addView(panel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The popup is added as a view over the activity's content, not shown in a dialog window
        // as the library's popups are. Its buttons and wheels are therefore part of the activity's
        // own view tree, which a search from android.R.id.content can reach.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentViewAfter(contentView);
    }

    public void dismiss() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    public static abstract class OnConfirmListener {
        public abstract void onConfirm();
    }
}
