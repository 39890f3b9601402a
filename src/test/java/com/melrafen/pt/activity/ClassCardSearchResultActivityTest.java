/*
 * Tests paging on the class-card search result screen. It is opened with the blank conditions a
 * search screen sends and first shows 30 of the 33 cards. Load-more and refresh are then driven
 * through the BGARefreshLayout. The token signed in before each load-more decides whether the
 * service refuses that request. Each check waits through waitFor for the screen's asynchronous
 * reply before asserting.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ClassCardSearchResultActivityTest extends AppTest {

    @Test
    public void loadsMorePageByPageAndRefreshesToTheFirst() {
        signIn();
        // What the search screen sends with nothing filled in: 王强 takes 33 cards at 星光.
        Intent intent = new Intent(context(), ClassCardSearchResultActivity.class)
                .putExtra("type", 0).putExtra("conditions", new String[] {"", null, "", "", "", "0"});
        ClassCardSearchResultActivity screen = Robolectric.buildActivity(ClassCardSearchResultActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.cardList);
        BGARefreshLayout refresh = (BGARefreshLayout) screen.findViewById(R.id.swipe_container);
        waitFor(() -> list.getAdapter() != null);
        // The first page holds 30 of the 33 cards, so a second page of 3 remains.
        assertEquals(30, list.getAdapter().getCount());

        // A load-more refused for a stale token adds nothing, and the next one brings page 2.
        signIn(TRAINER, "tk-expired", CLUB);
        refresh.beginLoadingMore();
        // The refused request shows exactly one toast and leaves the count at 30. The next
        // accepted call still brings page 2, so the refusal did not move the page forward.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(30, list.getAdapter().getCount());
        signIn();
        refresh.beginLoadingMore();
        waitFor(() -> list.getAdapter().getCount() == 33);
        // The last page brings the count to 30 + 3 = 33, and the screen reports that there is no
        // more data.
        assertEquals("无更多数据了!", ShadowToast.getTextOfLatestToast());

        refresh.beginRefreshing();
        // Refresh drops back to the first page of 30, replacing the list instead of appending to
        // it.
        waitFor(() -> list.getAdapter().getCount() == 30);
    }
}
