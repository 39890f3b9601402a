/*
 * Tests MemberCardListActivity for one subject. The first test reads the four rows the adapter
 * builds, one per card state, and follows a tap to the card detail with the card's guid and kind
 * name. The second detaches the subject's cards in Db, makes the activity reload through pause and
 * resume, and expects the no-card view in place of the list. The cards changed by the second test
 * are restored in a finally block, so later tests see the original rows.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Db;

public class MemberCardListActivityTest extends AppTest {

    /**
     * Subject whose cards are listed, passed as SUB_GUID in the same way the member detail hub
     * passes it.
     */
    static final String SUBJECT = "b1000000-0000-4000-8000-000000000001";

    @Test
    public void listsTheSubjectsCardsAndOpensOne() {
        signIn();
        Intent intent = new Intent(context(), MemberCardListActivity.class).putExtra("SUB_GUID", SUBJECT);
        MemberCardListActivity activity = Robolectric.buildActivity(MemberCardListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.memberList);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(4, list.getAdapter().getCount());
        // Each row is built fresh from the adapter with a null convertView, so its text does not
        // depend on which rows the ListView has laid out.
        String first = texts(list.getAdapter().getView(0, null, list));
        // Only a prefix is fixed for the first card because its last-used value follows. The next
        // line requires that value not to be the placeholder that the third row shows.
        assertTrue(first, first.startsWith("金卡年卡\n正常\n会员卡ID：A0012345\n剩余天数：186      剩余次数：不限\n最近使用："));
        assertTrue(first, !first.contains("暂无"));
        assertEquals("次卡50次\n已停卡\n会员卡ID：A0012346\n剩余天数：40      剩余次数：18\n最近使用：2个月前\n",
                texts(list.getAdapter().getView(1, null, list)));
        assertEquals("季卡\n已过期\n会员卡ID：A0012347\n剩余天数：0      剩余次数：不限\n最近使用：暂无\n",
                texts(list.getAdapter().getView(2, null, list)));
        assertEquals("月卡\n已销卡\n会员卡ID：A0012348\n剩余天数：0      剩余次数：不限\n最近使用：1年前\n",
                texts(list.getAdapter().getView(3, null, list)));

        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberCardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cc000000-0000-4000-8000-000000000002", next.getStringExtra("CLUBCARD_GUID"));
        assertEquals("次卡50次", next.getStringExtra("CARDKIND_NAME"));
    }

    @Test
    public void aReloadWithNoCardsClearsTheList() {
        signIn();
        Intent intent = new Intent(context(), MemberCardListActivity.class).putExtra("SUB_GUID", SUBJECT);
        ActivityController<MemberCardListActivity> controller = Robolectric.buildActivity(MemberCardListActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.memberList);
        waitFor(() -> list.getAdapter() != null);

        List<Map<String, String>> cards = Db.where("club_card", "SUBJECT_GUID", SUBJECT);
        // Blanking SUBJECT_GUID on every matching card leaves the subject with none, so the reload
        // after pause and resume gets an empty result.
        cards.forEach(card -> Db.set(card, "SUBJECT_GUID", ""));
        try {
            controller.pause().resume();
            waitFor(() -> controller.get().findViewById(R.id.tv_noCard).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getVisibility());
        } finally {
            // Puts the subject back on the same card rows even when an assertion above fails.
            cards.forEach(card -> Db.set(card, "SUBJECT_GUID", SUBJECT));
        }
    }
}
