/*
 * Checks the captcha on FindPassWordActivity. A wrong code is refused with a toast. The code last
 * drawn by the SecurityCode singleton is accepted with no toast at all.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.utils.SecurityCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class FindPassWordActivityTest extends AppTest {

    @Test
    public void captchaAcceptsOnlyTheDrawnCode() {
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
        find.etRandomCode.setText("0000");
        find.btnCommit.performClick();
        assertEquals("验证码输入失败", ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts, so a count of 0 proves the correct code showed none.
        ShadowToast.reset();
        find.etRandomCode.setText(drawnCode());
        find.btnCommit.performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The code that SecurityCode drew last (the screen's picture shows it to a person). */
    private static String drawnCode() {
        // Reads the private field through reflection from the same singleton instance the screen
        // drew its picture with.
        return ReflectionHelpers.getField(SecurityCode.getInstance(), "code");
    }
}
