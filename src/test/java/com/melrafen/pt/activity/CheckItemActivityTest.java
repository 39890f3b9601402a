/*
 * Checks the club-selection screen reached from login. A trainer with clubs sees them listed and
 * picks the second one. Confirming then saves that club's GUID and name through SpUtils and starts
 * MainActivity. A user with no club sees a prompt, and the one-key binding button lists the clubs
 * that registered that trainer, with the button labelled for confirming.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;
import com.melrafen.pt.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheckItemActivityTest extends AppTest {

    private CheckItemActivity open() {
        // Both tests open the screen with the type extra set to LoginActivity.
        Intent intent = new Intent(context(), CheckItemActivity.class).putExtra("type", "LoginActivity");
        return Robolectric.buildActivity(CheckItemActivity.class, intent).setup().get();
    }

    @Test
    public void chosenClubIsSavedAndHomeOpens() {
        // The empty third argument signs in with no club chosen, so the choice is left to this
        // screen.
        signIn(TRAINER, TRAINER_TOKEN, "");
        CheckItemActivity check = open();
        waitFor(() -> check.checkList.getAdapter() != null);
        assertEquals("星光健身中心\n蓝海健身会所\n", texts(check.checkList));

        // Row 1 is the second club in the order asserted above, and clicking its layout_item
        // selects it.
        check.checkList.getChildAt(1).findViewById(R.id.layout_item).performClick();
        check.btnOk.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertEquals("c1000000-0000-4000-8000-000000000002", SpUtils.get(context(), "clubguid", ""));
        assertEquals("蓝海健身会所", SpUtils.get(context(), "club", ""));
    }

    @Test
    public void oneKeyBindingListsTheClubsThatRegisteredTheTrainer() {
        signIn("a1000000-0000-4000-8000-000000000004", "tk-7e2f9a1b5c3d8e40-0004", "");
        CheckItemActivity check = open();
        // Waits for the prompt, which this user gets instead of a club list.
        waitFor(() -> check.tvCheckPrompt.getVisibility() == View.VISIBLE);

        check.btnAKeyBinding.performClick();
        waitFor(() -> check.checkList.getAdapter() != null);
        assertEquals("蓝海健身会所\n城东健身馆\n", texts(check.checkList));
        assertEquals("确定", check.btnOk.getText().toString());
    }
}
