/*
 * Opens MemberCardDetailActivity with the extras a card list row passes and waits for the card to
 * load. It checks every labelled field, the state and amounts block, and the red colour of the
 * owed amount. Then each of four function areas must start its screen carrying the same card guid.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemberCardDetailActivityTest extends AppTest {

    /**
     * Card under test; every expected field value below belongs to it, and each page it opens must
     * receive it as CLUBCARD_GUID.
     */
    static final String CARD = "cc000000-0000-4000-8000-000000000002";

    private MemberCardDetailActivity activity;

    /**
     * Reads a TextView of the current activity as a String; activity must be built first.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and checks both the started class and the forwarded card guid. The recorded
     * start is consumed, so calls can follow one another.
     */
    private void assertOpens(int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(CARD, next.getStringExtra("CLUBCARD_GUID"));
    }

    @Test
    public void showsTheCardAndOpensItsPages() {
        signIn();
        // As MemberCardListActivity starts it for a row.
        Intent intent = new Intent(context(), MemberCardDetailActivity.class)
                .putExtra("CLUBCARD_GUID", CARD).putExtra("CARDKIND_NAME", "次卡50次");
        activity = Robolectric.buildActivity(MemberCardDetailActivity.class, intent).setup().get();
        // The other fields are read only after et_1_1 shows its expected value, which marks the
        // card reply as applied.
        waitFor(() -> "300102".equals(text(R.id.et_1_1)));

        assertEquals("次卡50次", text(R.id.tv_mem_name));
        // Fields are joined with | in layout order, so one failure message shows them all; et_1_9
        // is not part of this check.
        assertEquals("次卡50次|暂无|40|18|4|0|2|1500.00|1000.00|无|暂无备注",
                String.join("|", text(R.id.et_1_2), text(R.id.et_1_3), text(R.id.et_1_4), text(R.id.et_1_5),
                        text(R.id.et_1_6), text(R.id.et_1_7), text(R.id.et_1_8), text(R.id.et_1_10),
                        text(R.id.et_1_11), text(R.id.et_1_12), text(R.id.et_1_13)));
        assertEquals("暂无|待批准|暂无|500.00", String.join("|", text(R.id.tv_CashRelief), text(R.id.tv_state),
                text(R.id.tv_DiscountAmount), text(R.id.tv_OweAmount)));
        // The owed amount of 500.00 must be drawn in the app's red colour resource, not just show
        // the right text.
        assertEquals(context().getResources().getColor(R.color.red),
                ((TextView) activity.findViewById(R.id.tv_OweAmount)).getCurrentTextColor());

        assertOpens(R.id.layout_func1, InstanceListActivity.class);
        assertOpens(R.id.layout_func2, UseRecordActivity.class);
        assertOpens(R.id.layout_func3, AdvisorActivity.class);
        assertOpens(R.id.layout_func4, StopCardRecordActivity.class);
    }
}
