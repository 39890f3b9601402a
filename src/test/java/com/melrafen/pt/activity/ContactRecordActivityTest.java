/*
 * Tests the contact log for subject ZHANG_WEI. It covers row order and authors, the reload on
 * returning to the screen, the error shown when the service is down, and the chain from logging a
 * contact to its result screen to a new task. Each step opens the next screen from the Intent the
 * previous click started, then checks the stub Db rows the screen wrote.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melrafen.pt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClubService;
import stubserver.Db;

public class ContactRecordActivityTest extends TaskScreens {

    @Test
    public void showsTheSubjectsContactLogNewestFirst() {
        signIn();
        ContactRecordActivity log = openFor(ContactRecordActivity.class, ZHANG_WEI);
        ListView list = (ListView) log.findViewById(R.id.memberList);
        waitFor(() -> list.getAdapter() != null);

        // row returns -1 when no row holds the text. So phone >= 0 proves the phone contact is
        // shown, and visit > phone proves the newer phone contact comes first.
        int phone = row(list, "电话沟通，约定周末体测");
        int visit = row(list, "到店参观，对私教课有兴趣");
        assertTrue(phone >= 0 && visit > phone);
        assertTrue(rows(list)[phone].contains("记录人：王强"));
        assertTrue(rows(list)[visit].contains("记录人：李明"));
        // This text belongs to no contact of this subject, so no row matches.
        assertEquals(-1, row(list, "微信提醒续费"));
    }

    @Test
    public void aReloadOnReturnChangesTheListOnlyAsItIsTold() throws Exception {
        signIn();
        ActivityController<ContactRecordActivity> log = Robolectric.buildActivity(ContactRecordActivity.class,
                new Intent(context(), ContactRecordActivity.class).putExtra("SUB_GUID", ZHANG_WEI)).setup();
        ListView list = (ListView) log.get().findViewById(R.id.memberList);
        waitFor(() -> list.getAdapter() != null);
        // The count before the insert, so the reload can be checked as exactly one more row.
        int shown = list.getCount();
        // The row goes straight into the stub Db, bypassing the screen, so only a reload can bring
        // it into the list.
        Db.insert("contact", "GUID", Db.newGuid(), "CLUB_GUID", CLUB, "SUBJECT_GUID", ZHANG_WEI,
                "MEMBER_GUID", TRAINER, "ADD_TIME", Db.now(), "DETAIL", "门口偶遇", "CHANNEL", "2");
        log.pause().resume(); // back from logging a contact: the list reloads
        CountDownLatch workerDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(workerDone::countDown); // runs after the reload's worker
        workerDone.await(); // the reply is in; the main thread has not handled it yet
        // At this point the worker's reply exists but has not been applied. The ListView's count
        // must still match its adapter's, so the reload must not change the adapter's data off the
        // main thread.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        // Once the main thread handles the reply, the new contact adds one row.
        waitFor(() -> list.getCount() == shown + 1);
    }

    @Test
    public void aContactThatCannotBeSavedShowsWhy() throws Exception {
        signIn();
        AddContactRecordActivity add = openFor(AddContactRecordActivity.class, ZHANG_WEI);
        ((EditText) add.findViewById(R.id.et_remarks)).setText("电话未接通");
        ClubService.stop(); // the service cannot be reached
        add.findViewById(R.id.btnQurey).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the connection error's own message text.
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
        // Brings the service back up so later tests can reach it.
        startService();
    }

    @Test
    public void logsAContactThenTurnsItIntoATask() {
        signIn();
        ContactRecordActivity log = openFor(ContactRecordActivity.class, ZHANG_WEI);
        log.findViewById(R.id.btn_add).performClick();
        // The Intent the add button started is opened as the next screen.
        AddContactRecordActivity add = open(AddContactRecordActivity.class, shadowOf(log).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_remarks)).setText(" 到店试课，考虑购买私教 ");
        // This choice is stored as CHANNEL "2".
        add.findViewById(R.id.tv_state2).performClick();
        add.findViewById(R.id.btnQurey).performClick();

        ContactAddResultActivity result = open(ContactAddResultActivity.class, waitForStarted(add));
        Map<String, String> contact = Db.first("contact", "DETAIL", "到店试课，考虑购买私教");
        assertEquals(ZHANG_WEI, contact.get("SUBJECT_GUID"));
        assertEquals(TRAINER, contact.get("MEMBER_GUID"));
        assertEquals("2", contact.get("CHANNEL"));
        assertEquals("新建联系记录成功！", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());

        result.findViewById(R.id.btnTask).performClick();
        AddTaskActivity task = open(AddTaskActivity.class, shadowOf(result).getNextStartedActivity());
        EditText text = (EditText) task.findViewById(R.id.et_remarks);
        // The task text is prefilled from the contact's trimmed detail.
        assertEquals("到店试课，考虑购买私教", text.getText().toString());
        task.findViewById(R.id.et_id).performClick();
        // The date dialog's wheels, in layout order.
        List<NumberPicker> wheels = pickers(task.findViewById(android.R.id.content), new ArrayList<>());
        // Year, month, day, hour and minute, in wheel order; together they give "2030-01-02
        // 08:05".
        int[] when = {2030, 1, 2, 8, 5};
        for (int i = 0; i < when.length; i++) {
            wheels.get(i).setValue(when[i]);
        }
        clickText(task, "确定");
        assertEquals("2030-01-02 08:05", ((EditText) task.findViewById(R.id.et_id)).getText().toString());
        text.setText("约试课后的体测");
        task.findViewById(R.id.btnQurey).performClick();

        Intent next = waitForStarted(task);
        assertEquals(TaskRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ZHANG_WEI, next.getStringExtra("SUB_GUID"));
        Map<String, String> row = Db.first("task", "DETAIL", "约试课后的体测");
        assertEquals(ZHANG_WEI, row.get("SUBJECT_GUID"));
        // The reminder is stored with seconds added, and a new task has STATE "0".
        assertEquals("2030-01-02 08:05:00", row.get("REMINDER_TIME"));
        assertEquals("0", row.get("STATE"));
    }

    /**
     * Walks the view tree depth first and appends each NumberPicker in layout order. Callers rely
     * on this order to map wheel index to date field, and the same list is returned for chaining.
     */
    private static List<NumberPicker> pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
