/*
 * Tests the monthly task calendar. Days that have tasks for the signed-in trainer at the club get
 * a blue background, both in the current month and after moving to the next one. Tapping such a
 * day opens that day's task list. A second test blocks the AsyncTask serial executor so the first
 * load can finish only after the screen is paused and stopped, then checks that the calendar
 * fragment still appears after resume. Helpers find a day's cell in the Caldroid page on show and
 * pick a seeded task from the Db task table.
 */
package com.melrafen.pt.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrafen.pt.R;
import com.roomorama.caldroid.CaldroidFragment;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Db;

public class BookCoachCalendarActivity1Test extends TaskScreens {

    /** The cell of the day in the month page on show. */
    private static View cell(CaldroidFragment calendar, DateTime day) {
        // Caldroid keeps NUMBER_OF_PAGES page fragments and reuses them as the virtual position
        // moves. The page on show is therefore that position modulo the page count, and the date
        // adapter at the same index holds its dates.
        GridView grid = calendar.getFragments().get(calendar.getCurrentVirtualPosition() % CaldroidFragment.NUMBER_OF_PAGES)
                .getGridView();
        int position = calendar.getDatePagerAdapters().get(calendar.getCurrentVirtualPosition() % CaldroidFragment.NUMBER_OF_PAGES)
                .getDatetimeList().indexOf(day);
        // The grid has child views only for the rows it has laid out, so the first visible
        // position is subtracted from the date index. A day missing from the page gives indexOf
        // -1, a negative child index, and getChildAt returns null.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static boolean marked(View cell) {
        // A missing cell counts as unmarked, so waitFor keeps polling instead of throwing while
        // the page is still being drawn.
        Drawable background = cell == null ? null : cell.getBackground();
        // A marked day is recognised only by a plain ColorDrawable background whose color equals
        // the app's blue resource.
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == context().getResources().getColor(R.color.blue);
    }

    /** One of 王强's tasks at 星光 in the month after this one (the seed has one for any today). */
    private static Map<String, String> aTaskNextMonth() {
        // Calendar.add also rolls the year forward in December. The %tY-%<tm- pattern then gives
        // the four-digit year, a dash, the two-digit month and a dash, so only reminders in next
        // month match.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        for (Map<String, String> t : Db.where("task", "CLUB_GUID", CLUB, "MEMBER_GUID", TRAINER)) {
            if (t.get("REMINDER_TIME").startsWith(String.format("%tY-%<tm-", next))) {
                return t;
            }
        }
        // A seed without such a task makes the test fail here with a clear message instead of
        // passing null onward.
        throw new AssertionError("no task next month");
    }

    @Test
    public void marksTaskDaysAcrossAMonthSwipeAndOpensADay() {
        signIn();
        BookCoachCalendarActivity1 screen = Robolectric.buildActivity(BookCoachCalendarActivity1.class).setup().get();
        // A one-element array lets the waitFor lambda store the fragment, because a lambda can
        // only capture effectively final locals.
        CaldroidFragment[] calendar = new CaldroidFragment[1];
        waitFor(() -> (calendar[0] = (CaldroidFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.calendar1)) != null && calendar[0].getView() != null);
        // Cells are found by indexOf on start-of-day DateTime values, so the day being looked up
        // must have the same form.
        DateTime today = DateTime.today(TimeZone.getDefault()).getStartOfDay();
        waitFor(() -> marked(cell(calendar[0], today)));

        Map<String, String> task = aTaskNextMonth();
        // The first ten characters of the reminder time are taken as the day, and the day screen's
        // title must show exactly that string.
        String day = task.get("REMINDER_TIME").substring(0, 10);
        DateTime dayStart = new DateTime(day).getStartOfDay();
        // The right arrow moves to the next month. That month's marks arrive later, so the check
        // polls.
        calendar[0].getRightArrowButton().performClick();
        waitFor(() -> marked(cell(calendar[0], dayStart)));

        View dayCell = cell(calendar[0], dayStart);
        GridView grid = (GridView) dayCell.getParent();
        // performItemClick needs the adapter position, which is the child index plus the first
        // visible position, the reverse of what cell does.
        grid.performItemClick(dayCell, grid.indexOfChild(dayCell) + grid.getFirstVisiblePosition(), 0);
        TaskSchedule_RecordActivity dayScreen = open(TaskSchedule_RecordActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals(day, ((TextView) dayScreen.findViewById(R.id.tv_title)).getText().toString());
        ListView list = (ListView) dayScreen.findViewById(R.id.memberList);
        // Polls until row finds a non-negative index for the task's detail text, which happens
        // once the day's list has loaded.
        waitFor(() -> row(list, task.get("DETAIL")) >= 0);
        assertTrue(rows(list)[row(list, task.get("DETAIL"))].contains(task.get("REMINDER_TIME")));
    }

    @Test
    public void theCalendarShowsAfterTheFirstLoadEndsWhileTheScreenIsInTheBackground() throws Exception {
        signIn();
        // The first task queued on the serial executor waits on this latch. That executor runs one
        // task at a time, so the screen's load, queued behind it, cannot start.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await(); // the first load waits until the screen has gone to the background
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<BookCoachCalendarActivity1> screen = Robolectric.buildActivity(BookCoachCalendarActivity1.class)
                .setup().pause().stop();
        hold.countDown();
        // A marker task is queued behind the load. When it runs, every earlier task on the serial
        // executor has finished.
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await();
        // Idling the main looper delivers the load's result on the main thread while the screen is
        // still stopped.
        shadowOf(getMainLooper()).idle(); // the load ends while the screen is stopped
        screen.start().resume();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.calendar1) != null);
    }
}
