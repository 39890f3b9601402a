/*
 * Opens the advisor screen with a card GUID, as the card detail screen does, and waits for the
 * list adapter that the load sets. It then checks the consultant group title and the two
 * consultant rows in their order.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvisorActivityTest extends AppTest {

    @Test
    public void showsTheCardsConsultantGroupAndConsultants() {
        signIn();
        // As MemberCardDetailActivity starts it.
        Intent intent = new Intent(context(), AdvisorActivity.class)
                .putExtra("CLUBCARD_GUID", "cc000000-0000-4000-8000-000000000001");
        AdvisorActivity activity = Robolectric.buildActivity(AdvisorActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.memberList);
        // The list has no adapter until the load has filled it, so a null adapter means the load
        // is still running.
        waitFor(() -> list.getAdapter() != null);

        assertEquals("会籍一组", ((TextView) activity.findViewById(R.id.tv_title1)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李明（工号：C003）\n", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("孙丽（工号：C011）\n", texts(list.getAdapter().getView(1, null, list)));
    }
}
