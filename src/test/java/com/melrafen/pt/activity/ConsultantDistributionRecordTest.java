/*
 * Checks that the consultant assignment record for ZHANG_WEI holds a single row, with role,
 * consultant, start date and follow-up state.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melrafen.pt.R;

import org.junit.Test;

public class ConsultantDistributionRecordTest extends TaskScreens {

    @Test
    public void showsTheSubjectsConsultantAssignments() {
        signIn();
        ConsultantDistributionRecord screen = openFor(ConsultantDistributionRecord.class, ZHANG_WEI);
        ListView list = (ListView) screen.findViewById(R.id.lv_distribution);
        waitFor(() -> list.getAdapter() != null);

        // Exactly one consultant assignment exists for this subject, so rows(list)[0] is that
        // assignment.
        assertEquals(1, rows(list).length);
        assertTrue(rows(list)[0], rows(list)[0].contains("会籍顾问") && rows(list)[0].contains("李明")
                && rows(list)[0].contains("2016-06-10") && rows(list)[0].contains("跟进中"));
    }
}
