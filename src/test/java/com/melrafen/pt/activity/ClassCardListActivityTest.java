/*
 * Tests a subject's lesson-card list, opened with the extras that the member detail screen passes.
 * It checks the order and text of the listed cards, that KC0002 is left out, that a row opens the
 * card detail, and that the add button passes the subject on to card creation. A second test
 * blocks the AsyncTask serial executor so the list load stays pending. It then pauses the screen
 * and expects the progress dialog to close.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ClassCardListActivityTest extends AppTest {
    /**
     * The GUID of the subject whose cards are listed. The creation intent must carry it back
     * unchanged.
     */
    static final String ZHANG_WEI = "b1000000-0000-4000-8000-000000000001";

    @Test
    public void listsTheSubjectsCardsAndOpensOne() {
        signIn();
        // As MemberDetailActivity starts it.
        Intent intent = new Intent(context(), ClassCardListActivity.class)
                .putExtra("SUB_NAME", "张伟").putExtra("SUB_GUID", ZHANG_WEI);
        ClassCardListActivity screen = Robolectric.buildActivity(ClassCardListActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.cardList);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(texts(list), texts(list).startsWith("正常\n私教一对一课程卡\n课程卡ID：KC0001\n剩余课时：16 | 剩余预约数：15\n"
                + "正常\n双人私教课程卡\n课程卡ID：KC0003\n剩余课时：5 | 剩余预约数：4\n"));
        assertFalse(texts(list).contains("KC0002"));

        // Row 1 is the second card, KC0003, so the detail intent must carry its GUID.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7c200000-0000-4000-8000-000000000003", detail.getStringExtra("cardGuid"));

        // The add button forwards both subject extras to CreateClassCardActivity unchanged.
        screen.findViewById(R.id.btn_add).performClick();
        Intent sell = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateClassCardActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("张伟", sell.getStringExtra("SUB_NAME"));
        assertEquals(ZHANG_WEI, sell.getStringExtra("SUB_GUID"));
    }

    @Test
    public void leavingWhileLoadingClosesTheProgressDialog() {
        signIn();
        Intent intent = new Intent(context(), ClassCardListActivity.class)
                .putExtra("SUB_NAME", "张伟").putExtra("SUB_GUID", ZHANG_WEI);
        // A slow load: the list's task waits behind another one.
        CountDownLatch busy = new CountDownLatch(1);
        // The serial executor runs one task at a time, so the list's task, queued behind this one,
        // stays pending while the latch is closed.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            ActivityController<ClassCardListActivity> controller = Robolectric.buildActivity(ClassCardListActivity.class, intent).setup();
            // Right after setup the progress dialog is showing, because the load cannot finish
            // yet.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            controller.pause();
            // Pausing must dismiss the dialog even though the load is still pending.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Opening the latch in finally frees the blocked executor thread, so tasks queued
            // later can run.
            busy.countDown();
        }
    }
}
