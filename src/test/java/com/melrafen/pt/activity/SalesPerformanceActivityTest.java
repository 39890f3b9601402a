/*
 * Checks the sales performance query. The start date opens in the current year, both date pickers
 * are confirmed on today, and the query lists the two cards sold today with their amounts and paid
 * sums. The confirm button is found with withText, borrowed from ClassCardDetailActivityTest.
 */
package com.melrafen.pt.activity;

import static com.melrafen.pt.activity.ClassCardDetailActivityTest.withText;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SalesPerformanceActivityTest extends AppTest {

    @Test
    public void cardsSoldTodayFromDatesPickedThisYear() {
        signIn();
        SalesPerformanceActivity screen = Robolectric.buildActivity(SalesPerformanceActivity.class).setup().get();
        View content = screen.findViewById(android.R.id.content);
        Button start = (Button) screen.findViewById(R.id.btn_startTime);
        Button end = (Button) screen.findViewById(R.id.btn_endTime);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Only the year is compared, because this test does not fix the default start day.
        assertEquals(today.substring(0, 4), start.getText().toString().substring(0, 4));

        // Both pickers open on today.
        start.performClick();
        // Confirming without moving the wheels keeps the picker's first date, which must be today.
        withText(content, "确定").performClick();
        assertEquals(today, start.getText().toString());
        end.performClick();
        withText(content, "确定").performClick();
        assertEquals(today, end.getText().toString());

        // The query runs only after both dates are set to today, so only that day's sales are
        // listed.
        screen.findViewById(R.id.btn_query_data).performClick();
        ListView list = (ListView) screen.findViewById(R.id.lv_salesPerformance);
        // Waits for laid-out children rather than for the adapter, as the check reads the list
        // itself.
        waitFor(() -> list.getChildCount() > 0);
        // 王强 sold KC0002 and KC0003 at 星光 today (KC0006 was 李明's, KC0007 at 蓝海).
        assertEquals("私教一对一课程卡\nKC0002\n金额：\n2000.00\n已付：\n2000.00\n"
                + "双人私教课程卡\nKC0003\n金额：\n4000.00\n已付：\n1000.00\n", texts(list));
    }
}
