/*
 * Checks the trainer list opened for a lesson card. Each row shows the trainer's name and schedule
 * line, and a rating bar shows a star count that comes from the seeded class ratings. The second
 * test draws row 1 into row 0's recycled view, so a trainer who was never rated must reset the bar
 * to zero instead of keeping the earlier row's stars.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookPTActivityTest extends AppTest {

    @Test
    public void theCardsTrainersShowWithTheirScore() {
        signIn();
        Intent intent = new Intent(context(), BookPTActivity.class).putExtra("cardGuid", ClassCardDetailActivityTest.KC0001);
        BookPTActivity screen = Robolectric.buildActivity(BookPTActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.bookPtList);
        // The rows appear only after the background load binds the adapter, and this card is
        // expected to have two.
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list).startsWith("王强\n档期排至："));
        assertTrue(texts(list).contains("李明\n档期排至："));
        // 王强's classes were rated 90, 100 and 80: four stars; 李明's 60 and 80: three.
        assertEquals(4, ((RatingBar) list.getChildAt(0).findViewById(R.id.coachRating)).getRating(), 0);
        assertEquals(3, ((RatingBar) list.getChildAt(1).findViewById(R.id.coachRating)).getRating(), 0);
    }

    @Test
    public void aTrainerNeverRatedShowsNoStarsInARecycledRow() {
        signIn();
        // KC0007's trainers: 王强 (four stars) and 赵静, whose classes were never rated.
        Intent intent = new Intent(context(), BookPTActivity.class).putExtra("cardGuid", "7c200000-0000-4000-8000-000000000007");
        BookPTActivity screen = Robolectric.buildActivity(BookPTActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.bookPtList);
        waitFor(() -> list.getChildCount() == 2);
        // Passing row 0's view as convertView makes the adapter reuse it for row 1. Any star value
        // left over from the four-star row would then still show.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertTrue(texts(recycled).startsWith("赵静\n"));
        assertEquals(0, ((RatingBar) recycled.findViewById(R.id.coachRating)).getRating(), 0);
    }
}
