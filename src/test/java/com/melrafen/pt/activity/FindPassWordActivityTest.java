package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.utils.SecurityCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindPassWordActivityTest extends AppTest {

    @Test
    public void captchaAcceptsOnlyTheDrawnCode() {
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
        find.etRandomCode.setText("0000");
        find.btnCommit.performClick();
        assertEquals("验证码输入失败", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        find.etRandomCode.setText(drawnCode());
        find.btnCommit.performClick();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** SecurityCode keeps its code to itself: find the four letters/digits its Verification accepts. */
    private static String drawnCode() {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
        char[] c = new char[4];
        for (int i = 0; i < 36 * 36 * 36 * 36; i++) {
            for (int k = 0, n = i; k < 4; k++, n /= 36) {
                c[k] = chars.charAt(n % 36);
            }
            if (SecurityCode.getInstance().Verification(new String(c))) {
                return new String(c);
            }
        }
        throw new AssertionError("no code drawn");
    }
}
