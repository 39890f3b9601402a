/*
 * Opens the stop records of one card with the extra that the card detail screen passes, and checks
 * both rows, newest first, with every date relative to the run date.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StopCardRecordActivityTest extends AppTest {

    /**
     * Today shifted by offset days as yyyy-MM-dd; -6 gives the date six days before the run.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Expected text of one row: five labels, each on its own line followed by its value line, with
     * every line ending in a newline.
     */
    private static String row(String id, String applied, String begins, String ends, String cancelled) {
        return "停卡编号：\n" + id + "\n申请日期：\n" + applied + "\n开始日期：\n" + begins + "\n结束日期：\n" + ends
                + "\n撤销日期：\n" + cancelled + "\n";
    }

    @Test
    public void listsTheCardsStopsNewestFirst() {
        signIn();
        // As MemberCardDetailActivity starts it.
        Intent intent = new Intent(context(), StopCardRecordActivity.class)
                .putExtra("CLUBCARD_GUID", "cc000000-0000-4000-8000-000000000002");
        StopCardRecordActivity activity = Robolectric.buildActivity(StopCardRecordActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.useList);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // The newer stop was applied six days ago, began five days ago, ends 25 days ahead and is
        // not cancelled. The older one was applied 60 days ago and cancelled at day -50, before
        // its planned end at -44.
        assertEquals(row("TS20160818", day(-6), day(-5), day(25), "未撤销"),
                texts(list.getAdapter().getView(0, null, list)));
        assertEquals(row("TS20160705", day(-60), day(-58), day(-44), day(-50)),
                texts(list.getAdapter().getView(1, null, list)));
    }
}
