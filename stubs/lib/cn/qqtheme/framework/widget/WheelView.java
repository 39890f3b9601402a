// Stand-in for AndroidPicker's cn.qqtheme.framework.widget.WheelView (1.0.x): a scrolling column
// of items showing offset rows above and below the selected one. Tapping an item, or letting a
// scroll settle, selects it and reports it to the listener; setItems reports its match once.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    private final LinearLayout rows;
    private final int rowHeight;
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int textSize = 16;
    private int textColorNormal = Color.GRAY;
    private int textColorFocus = Color.BLACK;
    private boolean lineVisible = true;
    private int selectedIndex = -1;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.LTGRAY);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColorNormal, int textColorFocus) {
        this.textColorNormal = textColorNormal;
        this.textColorFocus = textColorFocus;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
    }

    /** Rows shown above and below the selected one; call it before setItems. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /** Shows items; selectedItem, if among them, is selected and reported (posted). */
    public void setItems(List<String> items, String selectedItem) {
        this.items = items;
        rows.removeAllViews();
        // Blank space above the first and below the last row lets either reach the middle.
        rows.setPadding(0, offset * rowHeight, 0, offset * rowHeight);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(items.get(i));
            row.setTextSize(textSize);
            row.setTextColor(textColorNormal);
            row.setGravity(Gravity.CENTER);
            row.setPadding(rowHeight / 2, 0, rowHeight / 2, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
        selectedIndex = -1;
        final int index = items.indexOf(selectedItem);
        if (index >= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    select(index, false);
                }
            });
        }
    }

    private void select(int index, boolean isUserScroll) {
        if (selectedIndex >= 0 && selectedIndex < rows.getChildCount()) {
            ((TextView) rows.getChildAt(selectedIndex)).setTextColor(textColorNormal);
        }
        selectedIndex = index;
        ((TextView) rows.getChildAt(index)).setTextColor(textColorFocus);
        smoothScrollTo(0, index * rowHeight);
        invalidate();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(isUserScroll, index, items.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((offset * 2 + 1) * rowHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineVisible) {
            // The lines frame the middle row, wherever the column is scrolled.
            int top = getScrollY() + offset * rowHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            post(settle);
        }
        return handled;
    }

    /** Waits for a drag or fling to stop, then selects the row in the middle. */
    private final Runnable settle = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            if (getScrollY() != lastY) {
                lastY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            int index = Math.round(getScrollY() / (float) rowHeight);
            if (index >= 0 && index < items.size()) {
                select(index, true);
            }
        }
    };

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }
}
