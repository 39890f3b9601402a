/*
 * Tests the list of subjects on a club card, as opened with a "CLUBCARD_GUID" extra. Each row
 * shows the subject, consultant with days, last contact and follow-up state. Tapping a row opens
 * MemberDetailActivity for that subject's GUID.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melrafen.pt.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InstanceListActivityTest extends SubjectScreenTest {

    @Test
    public void showsTheCardsSubjectsWithConsultantAndLastContact() {
        signIn();
        // As MemberCardDetailActivity's 卡内开课情况 starts it.
        Intent intent = new Intent(context(), InstanceListActivity.class)
                .putExtra("CLUBCARD_GUID", "cc000000-0000-4000-8000-000000000001");
        InstanceListActivity screen = Robolectric.buildActivity(InstanceListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.memList);
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        // Last contacts: 张伟 two days ago, 刘洋 ten days ago (whole days elapsed, so by the hour).
        assertTrue(rows.get(0), rows.get(0).matches("张伟\n会籍顾问：李明\\(100003\\)31天\n最近联络：[12]天前\n跟进中\n"));
        assertTrue(rows.get(1), rows.get(1).matches("刘洋\n会籍顾问：李明\\(100003\\)13天\n最近联络：(9|10)天前\n待跟进\n"));

        // Position 1 is the second row, 刘洋, whose GUID ends in 002.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1000000-0000-4000-8000-000000000002", next.getStringExtra("SUB_GUID"));
    }
}
