/*
 * Tests the lesson-card search screen in its two modes and the result list it opens. One search
 * filters by a card type chosen from a picker and by a state, checks the count and text of the
 * results, and opens a card. The other searches by holder name with another state, checks the
 * condition passed in the intent, and opens a holder's member screen from a result row. results
 * checks that an intent targets the result screen, starts that screen and waits for its rows.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClassCardSearchActivityTest extends AppTest {

    private static ListView results(Intent search) {
        assertEquals(ClassCardSearchResultActivity.class.getName(), search.getComponent().getClassName());
        ClassCardSearchResultActivity screen = Robolectric.buildActivity(ClassCardSearchResultActivity.class, search).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.cardList);
        // The rows appear once the search has loaded.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void byCardTypeAndStateThenOpensACard() {
        signIn();
        ClassCardSearchActivity screen = Robolectric.buildActivity(ClassCardSearchActivity.class).setup().get();
        View content = screen.findViewById(android.R.id.content);
        screen.findViewById(R.id.et_card).performClick();
        // The 不限 entry appearing shows that the type picker's list has loaded.
        waitFor(() -> ClassCardDetailActivityTest.withText(content, "不限") != null);
        ClassCardDetailActivityTest.withText(content, "双人私教课程卡").performClick();
        assertEquals("双人私教课程卡", ((EditText) screen.findViewById(R.id.et_card)).getText().toString());
        screen.findViewById(R.id.tv_state1).performClick();
        screen.findViewById(R.id.btnCard).performClick();

        ListView list = results(shadowOf(screen).getNextStartedActivity());
        // 王强's normal 双人 cards at 星光: KC0003 and twelve more.
        assertEquals(13, list.getAdapter().getCount());
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("正常\n双人私教课程卡\n课程卡ID：KC0003\n剩余课时数：5/30节    剩余预约数：4/30次\n有效期至："));
        // Only the rows laid out as children are checked, not all 13 adapter items, and each must
        // be a normal card of the chosen type.
        for (int i = 1; i < list.getChildCount(); i++) {
            assertTrue(texts(list.getChildAt(i)).startsWith("正常\n双人私教课程卡\n"));
        }

        list.getChildAt(0).findViewById(R.id.layout_detail).performClick();
        // The row's context is the result activity, so the started intent is read from that
        // activity's shadow.
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ClassCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7c200000-0000-4000-8000-000000000003", detail.getStringExtra("cardGuid"));
    }

    @Test
    public void byHolderThenOpensTheHolder() {
        signIn();
        ClassCardSearchActivity screen = Robolectric.buildActivity(ClassCardSearchActivity.class).setup().get();
        screen.findViewById(R.id.filter_instance).performClick();
        ((EditText) screen.findViewById(R.id.et_1)).setText("陈静");
        screen.findViewById(R.id.tv_state2_3).performClick();
        screen.findViewById(R.id.btnInstance).performClick();

        Intent search = shadowOf(screen).getNextStartedActivity();
        // Index 2 of the conditions array carries the state chosen through tv_state2_3.
        assertEquals("3", search.getStringArrayExtra("conditions")[2]);
        ListView list = results(search);
        // The stand-in takes orderType 3 as the expiry order: KC0004 (expired), then KC0003.
        View second = list.getChildAt(1);
        assertTrue(texts(second), texts(second).contains("课程卡ID：KC0003\n"));
        // A shared card lists each holder's name as its own line at the end of the row's text.
        assertTrue(texts(second), texts(second).endsWith("张伟\n陈静\n"));
        ((View) ClassCardDetailActivityTest.withText(second, "陈静").getParent()).performClick();
        Intent holder = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), holder.getComponent().getClassName());
        assertEquals("b1000000-0000-4000-8000-000000000003", holder.getStringExtra("SUB_GUID"));
    }
}
