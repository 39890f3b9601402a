/*
 * Checks the subject search filters. Name 张, male, state started, not contacted for 0 to 30 days,
 * and a range from a year ago to today are set on InstanceSearchActivity. The query's started
 * Intent is opened as InstanceSearchResultActivity. Of the 张 subjects only two match, and they
 * come most recently changed first.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrafen.pt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InstanceSearchActivityTest extends SubjectScreenTest {

    @Test
    public void filtersGiveTheMatchingSubjectsLastChangedFirst() {
        signIn();
        InstanceSearchActivity search = Robolectric.buildActivity(InstanceSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_subject_name)).setText("张");
        ((CheckBox) search.findViewById(R.id.cb_gender_man)).setChecked(true);
        ((CheckBox) search.findViewById(R.id.cb_state_start)).setChecked(true);
        search.findViewById(R.id.linear_noContactDay).performClick();
        tap(search, "30", 1); // not contacted for 0 to 30 days
        tap(search, "确定");
        search.findViewById(R.id.tv_instance_starttime).performClick();
        // Taps last year in the start date dialog.
        tap(search, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1)); // a year ago
        tap(search, "确定");
        search.findViewById(R.id.tv_instance_endtime).performClick();
        // The end date dialog opens on today, so confirming it unchanged gives today's date.
        tap(search, "确定"); // opens on today
        // Formatted in the device's default time zone, matching the date the picker showed.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) search.findViewById(R.id.tv_instance_endtime)).getText().toString());

        search.findViewById(R.id.btnQurey).performClick();
        // The result screen is built from the Intent the query click started.
        Intent intent = shadowOf(search).getNextStartedActivity();
        InstanceSearchResultActivity result = Robolectric.buildActivity(InstanceSearchResultActivity.class, intent).setup().get();
        ListView list = result.findViewById(R.id.memList);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // 张涛 is done, 张敏 a woman, 张强 and 张勇 (never) not contacted within 30 days, 张鹏's last
        // class over a year ago, 张军 another trainer's.
        List<String> rows = rows(list);
        // The five other 张 subjects are excluded by the filters noted above.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("张磊\n归属期限：45天\n最近联络："));
        assertTrue(rows.get(1), rows.get(1).startsWith("张伟\n归属期限：30天\n最近联络："));
    }
}
