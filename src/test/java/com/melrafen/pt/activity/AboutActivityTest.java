/*
 * Drives the settings screen under Robolectric after a seeded sign-in and checks each row in turn:
 * the version label, the update toast, the link to CheckItemActivity, the dial intent and the
 * log-out confirmation. The last steps check that logging out opens LoginActivity and clears both
 * the saved guid and the loaded Constant.GUID.
 */
package com.melrafen.pt.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends AppTest {

    @Test
    public void settingsShowVersionCheckUpdatesSwitchClubDialAndLogOut() {
        signIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("检查更新（当前版本V1.0）", about.tvVersion.getText().toString());

        about.aboutLayoutCheck.performClick();
        // Runs the queued main-looper work so the toast from the update check exists before it is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("您使用的是最新版本，无需更新!", ShadowToast.getTextOfLatestToast());

        about.aboutLayoutProtocol.performClick();
        assertEquals(CheckItemActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.callLayoutCheck.performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());

        about.btnLogout.performClick();
        // The confirmation's 确定 button is found by its text in the content view tree and then
        // clicked.
        click(about.findViewById(android.R.id.content), "确定");
        assertEquals(LoginActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpUtils.get(context(), "guid", ""));
        assertEquals("", Constant.GUID);
    }

    /** Clicks the view showing that text (the AlertView's buttons). */
    private static boolean click(View view, String text) {
        // Searches depth-first in child order and stops once a matching view's performClick
        // reports a handled click; false means no view did.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
