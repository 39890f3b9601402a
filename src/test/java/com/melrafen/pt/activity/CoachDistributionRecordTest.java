/*
 * Checks the coach assignment record for subject ZHANG_WEI. Rows are located by trainer name
 * through the TaskScreens helpers. The ended assignment carries its dates and an invalid flag; the
 * current one is still being followed and is valid.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melrafen.pt.R;

import org.junit.Test;

public class CoachDistributionRecordTest extends TaskScreens {

    @Test
    public void showsTheSubjectsTrainerAssignments() {
        signIn();
        CoachDistributionRecord screen = openFor(CoachDistributionRecord.class, ZHANG_WEI);
        ListView list = (ListView) screen.findViewById(R.id.lv_distribution);
        waitFor(() -> list.getAdapter() != null);

        // row returns the index of the first row containing the text, or -1 if none does. In that
        // case this array lookup throws instead of asserting.
        String ended = rows(list)[row(list, "李明")];
        assertTrue(ended, ended.contains("私教助手") && ended.contains("已终止") && ended.contains("2016-05-01")
                && ended.contains("2016-12-31") && ended.contains("无效"));
        String current = rows(list)[row(list, "王强")];
        assertTrue(current, current.contains("跟进中") && current.contains("有效"));
    }
}
