/*
 * Opens the check-in record screen for one club card with the extra that the card detail screen
 * passes. It then compares the rendered rows with seeded records whose dates are given relative to
 * today.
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

public class UseRecordActivityTest extends AppTest {

    /**
     * Formats today shifted by offset days as yyyy-MM-dd; offset -7 gives the day one week back.
     * The seeded dates are read the same way.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void listsTheCardsCheckInsNewestFirst() {
        signIn();
        // As MemberCardDetailActivity starts it.
        Intent intent = new Intent(context(), UseRecordActivity.class)
                .putExtra("CLUBCARD_GUID", "cc000000-0000-4000-8000-000000000001");
        UseRecordActivity activity = Robolectric.buildActivity(UseRecordActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.useList);
        waitFor(() -> list.getAdapter() != null);

        // All five check-ins of the card are listed; row 0 is today's, which has no check-out, and
        // row 2 is from a week back, so the newest rows come first.
        assertEquals(5, list.getAdapter().getCount());
        String first = texts(list.getAdapter().getView(0, null, list));
        assertEquals("张伟\n主体识别号：20160001\n入场时间：" + day(0) + " 09:15:20\n离场时间：尚未退签\n计费次数：1\n使用单位：星光健身中心\n", first);
        assertEquals("刘洋\n主体识别号：20160002\n入场时间：" + day(-7) + " 19:12:30\n离场时间：" + day(-7)
                + " 20:30:00\n计费次数：1\n使用单位：蓝海健身会所\n", texts(list.getAdapter().getView(2, null, list)));
    }
}
