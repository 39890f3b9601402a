/*
 * Tests the subject's task record screen with helpers inherited from TaskScreens. It covers state
 * labels and a long-press state change written to Db, and a reload on resume whose rows change
 * only when its worker ends. It also adds a task of the second type after a first attempt fails
 * while ClubService is stopped, and edits a task opened from its row. Rows are located by their
 * task text through row(list, text), where -1 means no row shows it.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrafen.pt.R;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClubService;
import stubserver.Db;

public class TaskRecordActivityTest extends TaskScreens {

    /**
     * Finds the task list and waits for its adapter, so callers can look up rows right away.
     */
    private static ListView loadedList(TaskRecordActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.memberList);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void showsTheSubjectsTasksAndChangesAStateByLongPress() {
        signIn();
        TaskRecordActivity screen = openFor(TaskRecordActivity.class, ZHANG_WEI);
        ListView list = loadedList(screen);
        assertTrue(rows(list)[row(list, "体态评估")].contains("进行中,已超时"));
        assertTrue(rows(list)[row(list, "体态评估")].contains("记录人：李明"));
        assertTrue(rows(list)[row(list, "发送训练计划")].contains("已作废"));
        // This task text must not appear in the list at all.
        assertEquals(-1, row(list, "约体测"));

        int summary = row(list, "阶段训练总结");
        assertTrue(rows(list)[summary].contains("进行中"));
        longPress(list, summary);
        // Picking the state from the long-press menu is expected to write STATE 1 to the task; the
        // wait below covers both the reply and the list's reload.
        clickText(screen, "已完成");

        waitFor(() -> rows(list)[row(list, "阶段训练总结")].contains("已完成"));
        assertEquals("1", Db.first("task", "GUID", "d1000000-0000-4000-8000-000000000011").get("STATE"));
    }

    @Test
    public void aReloadOnResumeChangesTheShownRowsOnlyWhenItEnds() throws Exception {
        signIn();
        ActivityController<TaskRecordActivity> screen = Robolectric.buildActivity(TaskRecordActivity.class,
                new Intent(context(), TaskRecordActivity.class).putExtra("SUB_GUID", ZHANG_WEI)).setup();
        ListView list = loadedList(screen.get());
        // Count before the extra task is written straight into Db, bypassing the screen.
        int shown = list.getCount();
        Db.insert("task", "GUID", Db.newGuid(), "CLUB_GUID", CLUB, "MEMBER_GUID", TRAINER, "SUBJECT_GUID", ZHANG_WEI,
                "DETAIL", "复查饮食记录", "REMINDER_TIME", Db.now(), "STATE", "0", "ADD_TIME", Db.now(), "FLAG", "1");
        screen.pause().resume();
        CountDownLatch workerDone = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this latch opens only after
        // the reload's worker has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(workerDone::countDown); // runs after the reload's worker
        workerDone.await();
        // At that point the adapter still holds the old count, so the worker does not change the
        // rows itself.
        assertEquals(shown, list.getAdapter().getCount());
        waitFor(() -> row(list, "复查饮食记录") >= 0);
        // The new task appears only after the wait, adding exactly one row.
        assertEquals(shown + 1, list.getCount());
    }

    @Test
    public void addsATaskOfTheSecondType() throws Exception {
        signIn();
        TaskRecordActivity screen = openFor(TaskRecordActivity.class, ZHANG_WEI);
        screen.findViewById(R.id.btn_add).performClick();
        AddTaskActivity add = open(AddTaskActivity.class, shadowOf(screen).getNextStartedActivity());
        String time = ((EditText) add.findViewById(R.id.et_id)).getText().toString();
        ((EditText) add.findViewById(R.id.et_remarks)).setText("发送饮食建议");
        add.findViewById(R.id.tv_type2).performClick();
        // With ClubService stopped, the first save fails and shows a toast instead of writing a
        // task.
        ClubService.stop();
        add.findViewById(R.id.btnQurey).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Started again before the retry so the second click can save.
        ClubService.start();
        assertNotEquals("", ShadowToast.getTextOfLatestToast()); // the failed call's own error
        add.findViewById(R.id.btnQurey).performClick();

        // The retry saves and starts the next screen; its Intent is used below to open the task
        // list again.
        Intent next = waitForStarted(add);
        Map<String, String> task = Db.first("task", "DETAIL", "发送饮食建议");
        assertEquals(ZHANG_WEI, task.get("SUBJECT_GUID"));
        assertEquals(TRAINER, task.get("MEMBER_GUID"));
        // The form shows the reminder to the minute, so the saved time gains :00 seconds. FLAG 2
        // records the second type chosen through tv_type2.
        assertEquals(time + ":00", task.get("REMINDER_TIME"));
        assertEquals("2", task.get("FLAG"));
        ListView list = loadedList(open(TaskRecordActivity.class, next));
        assertTrue(rows(list)[row(list, "发送饮食建议")].contains("记录人：王强"));
    }

    @Test
    public void editsATaskOfTheSubjectFromItsRow() {
        signIn();
        TaskRecordActivity screen = openFor(TaskRecordActivity.class, ZHANG_WEI);
        ListView list = loadedList(screen);
        int position = row(list, "月度体测复查");
        // The row view built by the adapter is passed, with its position used as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZHANG_WEI, edit.getStringExtra("SUB_GUID"));

        AddTaskActivity editor = open(AddTaskActivity.class, edit);
        // Opened from a row, the same AddTaskActivity shows its edit title and the task's stored
        // reminder cut to 16 characters.
        assertEquals("修改任务记录", ((TextView) editor.findViewById(R.id.title_tv)).getText().toString());
        Map<String, String> task = Db.first("task", "GUID", "d1000000-0000-4000-8000-000000000007");
        String reminder = task.get("REMINDER_TIME");
        assertEquals(reminder.substring(0, 16), ((EditText) editor.findViewById(R.id.et_id)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_remarks)).setText("月度体测复查，改约上午");
        // tv_state3 is expected to save STATE 2, as checked below.
        editor.findViewById(R.id.tv_state3).performClick();
        editor.findViewById(R.id.btnQurey).performClick();

        waitFor(editor::isFinishing);
        // The map fetched before saving is read again here and is expected to show the new detail
        // and state.
        assertEquals("月度体测复查，改约上午", task.get("DETAIL"));
        assertEquals("2", task.get("STATE"));
        // Editing leaves REMINDER_TIME exactly as stored, seconds included, although the form
        // showed only its first 16 characters.
        assertEquals(reminder, task.get("REMINDER_TIME"));
    }
}
