/*
 * Tests the booking history screen, which is opened with a "cardGuid" extra. A card with six
 * booked classes shows one row per class: course, trainer, time span and state. A card with no
 * classes shows the no-record view, hides the list and starts no other screen.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClassCardUserHistoryActivityTest extends AppTest {

    /**
     * Builds the screen with the card GUID extra and runs it through setup, so it is created,
     * started and resumed before the caller looks at it.
     */
    private ClassCardUserHistoryActivity open(String cardGuid) {
        Intent intent = new Intent(context(), ClassCardUserHistoryActivity.class).putExtra("cardGuid", cardGuid);
        return Robolectric.buildActivity(ClassCardUserHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheClassesBookedOnTheCard() {
        signIn();
        ClassCardUserHistoryActivity screen = open(ClassCardDetailActivityTest.KC0001);
        ListView list = (ListView) screen.findViewById(R.id.useList);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(6, list.getAdapter().getCount());
        // With (?s), the trailing .* can span newlines, and \S+ stands for the dates. Only the
        // times, trainers and states are fixed.
        assertTrue(texts(list), texts(list).matches("(?s)增肌训练\n教练：王强\n\\S+ 10:00:00 至 \\S+ 11:00:00\n状态：已上课\n"
                + "核心训练\n教练：李明\n.*"));
    }

    @Test
    public void aCardWithoutClassesSaysSoAndStays() {
        signIn();
        ClassCardUserHistoryActivity screen = open("7c200000-0000-4000-8000-000000000002");
        waitFor(() -> screen.findViewById(R.id.tv_noRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.useList).getVisibility());
        // No next started activity means the empty case stays on this screen and does not navigate
        // away.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
