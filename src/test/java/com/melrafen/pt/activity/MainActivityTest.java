/*
 * Signs in, opens MainActivity and waits until both the task list and the profile name have
 * loaded. It checks the four tasks of today and taps each shortcut in turn, comparing the started
 * screen with a parallel array. Last, it taps the first task and expects the member detail for
 * that task's subject.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melrafen.pt.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivityTest extends AppTest {

    @Test
    public void homeShowsProfileAndTodaysTasksAndOpensEachScreen() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed because the list and the name arrive separately; waiting on
        // only one could let the later text checks run too early.
        waitFor(() -> main.lvMainTask.getAdapter() != null && main.lvMainTask.getAdapter().getCount() > 0
                && "王强".contentEquals(main.tvMainUsername.getText()));
        assertEquals(4, main.lvMainTask.getAdapter().getCount());
        String tasks = texts(main.lvMainTask);
        assertTrue(tasks, tasks.startsWith(todayAt("09:30:00")) && tasks.contains("主体：张伟\n电话回访，确认本周上课时间"));

        // shortcuts[i] must open screens[i], so both arrays have to keep the same length and
        // order. Each getNextStartedActivity call consumes the recorded start, so every pass sees
        // only its own click.
        View[] shortcuts = {main.tvSetting, main.tvMainSubject, main.tvMainCourse, main.tvMainSchedule, main.tvMainAnalysis};
        Class<?>[] screens = {AboutActivity.class, InstanceSearchActivity.class, ClassCardSearchActivity.class,
                TaskScheduleActivity.class, SalesPerformanceActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            shortcuts[i].performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.lvMainTask.performItemClick(main.lvMainTask.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b1000000-0000-4000-8000-000000000001", detail.getStringExtra("SUB_GUID"));
    }

    /**
     * Today's date as yyyy-MM-dd plus a trailing space, then the given time: 09:30:00 becomes the
     * run date, a space and 09:30:00, as the first task row starts.
     */
    private static String todayAt(String time) {
        return new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + time;
    }
}
