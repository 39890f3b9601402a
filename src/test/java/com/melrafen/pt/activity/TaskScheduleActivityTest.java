/*
 * Exercises the task schedule screen after signIn, through Robolectric and the TaskScreens
 * helpers. The first test reads the task rows and the 60-cell day strip. It then switches day with
 * a synthetic tap on the strip and voids a task through the long-press menu, checking both the
 * rendered row and the stored task row in Db. The second test stops ClubService before switching
 * day and checks that the no-task view replaces the list. Each check that depends on loaded rows
 * comes after a waitFor on the list's contents.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melrafen.pt.R;
import com.melrafen.pt.horizontallistview.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ClubService;
import stubserver.Db;

public class TaskScheduleActivityTest extends TaskScreens {

    /** A tap on the strip's day cell, as a finger gives it. */
    private static void tap(HorizontalListView strip, int position) {
        // getChildAt takes an index among the strip's current children, not an adapter position,
        // so position maps to a day only while the first day cell is the first child.
        View day = strip.getChildAt(position);
        // Child bounds are in the strip's content coordinates, so the scroll offset is subtracted
        // to get a touch x; a cell spanning 120 to 240 with no scroll gives x = 180.
        float x = (day.getLeft() + day.getRight()) / 2f - strip.getScrollX();
        float y = strip.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP share downTime and point, with UP 50 ms later, so the strip sees a tap
        // rather than a drag.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsADaysTasksAndChangesAStateByLongPress() {
        signIn();
        TaskScheduleActivity screen = Robolectric.buildActivity(TaskScheduleActivity.class).setup().get();
        HorizontalListView strip = (HorizontalListView) screen.findViewById(R.id.horizon_listview);
        ListView list = (ListView) screen.findViewById(R.id.taskList);
        waitFor(() -> row(list, "约体测") >= 0);
        assertEquals(60, strip.getAdapter().getCount());
        assertTrue(rows(list)[row(list, "约体测")].contains("主体：陈静"));

        tap(strip, 1);
        waitFor(() -> row(list, "调整饮食计划") >= 0);
        assertEquals(1, rows(list).length);
        assertTrue(rows(list)[0].contains("进行中"));

        // Opens the row's long-press menu for the one remaining task, then picks the void state
        // from it by its exact text.
        longPress(list, 0);
        clickText(screen, "已作废");
        waitFor(() -> rows(list).length == 1 && rows(list)[0].contains("已作废"));
        // Checks the state change reached storage, not only the rendered row.
        assertEquals("2", Db.first("task", "GUID", "d1000000-0000-4000-8000-000000000006").get("STATE"));
    }

    @Test
    public void aFailedDayLoadHidesTheEarlierDaysTasks() throws Exception {
        signIn();
        TaskScheduleActivity screen = Robolectric.buildActivity(TaskScheduleActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.taskList);
        waitFor(() -> row(list, "约体测") >= 0);

        // The service stays stopped only inside try; finally restarts it even when an assertion
        // fails, so later tests still reach it.
        ClubService.stop();
        try {
            tap((HorizontalListView) screen.findViewById(R.id.horizon_listview), 1);
            waitFor(() -> screen.findViewById(R.id.tv_noTask).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getVisibility());
        } finally {
            ClubService.start();
        }
    }
}
