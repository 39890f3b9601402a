/*
 * Checks the member detail hub for one subject: the header texts once loaded, the full set of
 * string extras handed to the edit screen, and that each of seven buttons starts its own screen
 * carrying the subject's guid.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melrafen.pt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MemberDetailActivityTest extends SubjectScreenTest {

    /**
     * Subject shown in the expected header; the number, mobile, consultant and edit extras below
     * are all its values.
     */
    private static final String CHEN_JING = "b1000000-0000-4000-8000-000000000003";

    @Test
    public void hubShowsTheSubjectAndOpensItsScreens() {
        signIn();
        Intent intent = new Intent(context(), MemberDetailActivity.class).putExtra("SUB_GUID", CHEN_JING);
        MemberDetailActivity hub = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        TextView name = hub.findViewById(R.id.tv_member_name);
        // Waits until the name has any text before reading the other header fields.
        waitFor(() -> name.length() > 0);
        // The last contact is expected on the run date, so the date part is built at run time and
        // only 08:30:00 is fixed.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("陈静 20160003 13600000013 李明 " + today + " 08:30:00", String.join(" ", name.getText(),
                text(hub, R.id.tv_member_searchid), text(hub, R.id.tv_member_mobile),
                text(hub, R.id.tv_member_consultant), text(hub, R.id.tv_member_lastcontact)));

        hub.findViewById(R.id.btn_member_edit).performClick();
        Intent edit = shadowOf(hub).getNextStartedActivity();
        assertEquals(EditInstanceActivity.class.getName(), edit.getComponent().getClassName());
        // Each extra is followed by a space, so the expected string ends with one, and an extra
        // that was not passed shows up as the text null.
        StringBuilder extras = new StringBuilder();
        for (String key : new String[] {"SUB_GUID", "SUB_SEARCHID", "SUB_NAME", "SUB_MOBILE", "SUB_SEX",
                "SUB_PASSPORTNUM", "SUB_BIRTHDAY", "SUB_QQ", "SUB_EMAIL", "SUB_COMMENT", "SUB_PASSPORT"}) {
            extras.append(edit.getStringExtra(key)).append(' ');
        }
        assertEquals(CHEN_JING + " 20160003 陈静 13600000013 2 110101199004040003 1995-03-08 32345603"
                + " chenjing@mail.example 备战马拉松 0 ", extras.toString());

        // buttons[i] must open screens[i]; the two arrays have to keep the same length and order.
        int[] buttons = {R.id.btn_member_clubcard, R.id.btn_member_classcard, R.id.btn_member_contact,
                R.id.btn_member_task, R.id.btn_member_trainer_record, R.id.btn_member_consultant_record,
                R.id.btn_member_amount};
        Class<?>[] screens = {MemberCardListActivity.class, ClassCardListActivity.class, ContactRecordActivity.class,
                TaskRecordActivity.class, CoachDistributionRecord.class, ConsultantDistributionRecord.class,
                MineAmountChangeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every screen the hub opens must receive the same subject guid.
            assertEquals(CHEN_JING, next.getStringExtra("SUB_GUID"));
        }
    }

    /**
     * Text of a hub TextView as a String, so it can be joined with the others and compared.
     */
    private static String text(MemberDetailActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }
}
