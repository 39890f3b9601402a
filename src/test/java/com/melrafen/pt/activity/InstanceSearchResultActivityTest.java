/*
 * Tests paging and editing on the subject search result. Before each test, a query from an
 * untouched search screen opens the result, whose first page holds 30 of 34 subjects. The tests
 * cover load-more to 34 and refresh back to 30, a return after load-more showing each subject
 * once, failures that keep the list and can be retried, and a long press that changes a subject's
 * follow-up state in the Db.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.melrafen.pt.R;

import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ClubService;
import stubserver.Db;

public class InstanceSearchResultActivityTest extends SubjectScreenTest {

    /**
     * These fields are set by searchAll before each test and read by the tests and helpers.
     */
    private ActivityController<InstanceSearchResultActivity> controller;
    private ListView list;
    private BGARefreshLayout refresh;

    /** 王强's subjects with no filter, as 查询 on an untouched search screen asks for them. */
    @Before
    public void searchAll() {
        signIn();
        InstanceSearchActivity search = Robolectric.buildActivity(InstanceSearchActivity.class).setup().get();
        search.findViewById(R.id.btnQurey).performClick();
        controller = Robolectric.buildActivity(InstanceSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        list = controller.get().findViewById(R.id.memList);
        refresh = controller.get().findViewById(R.id.swipe_container);
        // The first page holds 30 subjects.
        waitFor(() -> list.getAdapter().getCount() == 30);
    }

    @Test
    public void loadMoreAddsTheLastPageAndRefreshStartsOver() {
        refresh.beginLoadingMore();
        waitFor(() -> list.getAdapter().getCount() == 34);
        assertEquals("无更多数据了!", ShadowToast.getTextOfLatestToast());
        // 34 distinct GUIDs for 34 rows means no subject repeats across the two pages.
        assertEquals(34, guids().size());
        refresh.beginRefreshing();
        waitFor(() -> list.getAdapter().getCount() == 30);
    }

    @Test
    public void returningAfterLoadMoreShowsEachSubjectOnce() {
        refresh.beginLoadingMore();
        waitFor(() -> list.getAdapter().getCount() == 34);
        controller.pause().stop().restart().start().resume(); // back from a subject's hub
        // Waits until the reload changes the count away from 34.
        waitFor(() -> list.getAdapter().getCount() != 34);
        assertEquals(30, list.getAdapter().getCount());
        // After the reload the list holds only the first page, each subject once. A reload
        // appended to the old list would show more.
        assertEquals(30, guids().size());
    }

    @Test
    public void aFailedRefreshOrLoadMoreKeepsTheListShowsWhyAndCanBeRetried() throws Exception {
        ClubService.stop(); // the service cannot be reached
        refresh.beginRefreshing();
        // Also stops waiting if the list changes, so a wrong outcome fails at the asserts below.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || list.getAdapter().getCount() != 30);
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
        assertEquals(30, list.getAdapter().getCount());
        refresh.beginLoadingMore();
        // The failed load-more shows the second toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // No loading text such as 正在 is left, so the load-more footer was closed after the
        // failure.
        assertFalse(texts(refresh).contains("正在"));
        startService(); // reachable again: load-more asks for page 2
        refresh.beginLoadingMore();
        waitFor(() -> list.getAdapter().getCount() == 34);
    }

    @Test
    public void longPressChangesTheFollowUpState() {
        // The GUID is read before the change, so the Db check uses the same subject even if the
        // rows reorder.
        String guid = guid(0);
        // Calls the long-press listener directly with row 0's view and position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0); // a long press on row 0
        tap(controller.get(), "已终止");
        waitFor(() -> rows(list).get(0).endsWith("已终止\n"));
        // 已终止 is stored as STATE "2".
        assertEquals("2", Db.first("subject", "GUID", guid).get("STATE"));
    }

    @SuppressWarnings("unchecked")
    private String guid(int position) {
        // Each adapter item is a map whose "SUB_GUID" entry is the subject's GUID.
        return ((Map<String, String>) list.getAdapter().getItem(position)).get("SUB_GUID");
    }

    private HashSet<String> guids() {
        // A set drops repeats, so a size below the adapter's count reveals a duplicated subject.
        HashSet<String> guids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            guids.add(guid(i));
        }
        return guids;
    }
}
