/*
 * Rebuilds one child per adapter item whenever the adapter is set or reports a change, offering
 * the previous child at the same index for reuse. Measuring gives each child its natural width,
 * and layout places the children edge to edge from the left padding. Scrolling moves the view's
 * own scrollX, kept between 0 and maxScroll. Drags and flings go through mGesture and mScroller;
 * every touch is intercepted, so taps are resolved by position in onSingleTapUp.
 */
package com.melrafen.pt.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Shows all of its adapter's items in one row, left to right, scrolled sideways by dragging or
 * flinging. A tap on an item is reported to the OnItemClickListener with the item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    /**
     * Both callbacks rebuild every child, because child i has to stay tied to item i for taps and
     * setSelection.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillChildren();
        }

        @Override
        public void onInvalidated() {
            fillChildren();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the row holds still under the finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the finger's travel since the last event and is positive when it moves
                // left, so the content follows the finger. Example: scrollX 100 and a 30 px move
                // left give 130, which is then clamped.
                scrollTo(clampScroll(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because content scrolls opposite to the finger. The
                // bounds 0 to maxScroll keep the fling in range, and computeScroll advances it on
                // each frame.
                mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child bounds are in content coordinates because layout ignores scrolling, so the
                // tap's x is shifted by scrollX; child i is item i. A tap in the padding or past
                // the last item reports nothing.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching from the old adapter stops its later changes from rebuilding this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        scrollTo(0, 0);
        fillChildren();
    }

    /** Scrolls the row so that the item at this position starts at the left edge, as far as it can. */
    @Override
    public void setSelection(int position) {
        // Positions with no child are ignored. Example: a child at left 400 with left padding 10
        // asks for 390, which is cut to maxScroll if that is smaller.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clampScroll(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    /** The row has no selected item of its own; the adapter marks the chosen one. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** Replaces the children with the adapter's current views, offering the old ones for reuse. */
    private void fillChildren() {
        ArrayList<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout does not request a layout for each child; the single requestLayout
            // below covers them all.
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured unspecified, so each child takes its natural width however wide the
        // row becomes; height is bounded by the parent's spec minus the vertical padding.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unspecified, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            childHeight = Math.max(childHeight, child.getMeasuredHeight());
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: tallest child 80, padding 5 and 5, AT_MOST 200 gives a height of 90.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(childHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // The content may have narrowed since the last scroll, so the offset is clamped again.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int maxScroll() {
        int content = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            content += getChildAt(i).getMeasuredWidth();
        }
        // Example: seven 100 px cells, no padding and a width of 480 give 220. Measured widths are
        // used, so before the first measure this returns 0.
        return Math.max(0, content - getWidth());
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because every touch is taken here, child click listeners never fire; items react only
        // through onSingleTapUp.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGesture.onTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames until the fling ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
