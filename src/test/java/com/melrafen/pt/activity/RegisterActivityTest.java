/*
 * Registers a new account through RegisterActivity and checks both outcomes. A fresh email creates
 * a member row, saves its guid and leads to CheckItemActivity, which for an account with no club
 * offers only to log out. An email already in use is refused with a toast, adds no member and
 * saves no login.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.utils.SpUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

public class RegisterActivityTest extends AppTest {

    /**
     * Fills every field with fixed values, ticks the agreement and submits. Only the email varies,
     * and it alone decides between the two tests.
     */
    private RegisterActivity register(String email) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.etRegisterName.setText("孙丽");
        register.etRegisterEmail.setText(email);
        register.etRegisterMobile.setText("13500000005");
        register.etRegisterPassword.setText("sunli88");
        register.etRegisterPasswordagain.setText("sunli88");
        register.cbRegisterAgree.setChecked(true);
        register.btnRegisterRegister.performClick();
        return register;
    }

    @Test
    public void newAccountExistsAndLandsOnClubChoiceWithNoClubToLogOutFrom() {
        Intent next = waitForStarted(register("sunli@club.example"));
        assertEquals(CheckItemActivity.class.getName(), next.getComponent().getClassName());
        // Matched on both email and mobile so the row found is the one just created.
        Map<String, String> member = Db.first("member", "EMAIL", "sunli@club.example", "MOBILE", "13500000005");
        assertNotNull(member);
        assertEquals(member.get("GUID"), SpUtils.get(context(), "guid", ""));

        CheckItemActivity check = Robolectric.buildActivity(CheckItemActivity.class, next).setup().get();
        // Waits for the button text shown when the new account has no club to choose; the prompt
        // next to it must be visible too.
        waitFor(() -> "注销登录".contentEquals(check.btnOk.getText()));
        assertEquals(View.VISIBLE, check.tvCheckPrompt.getVisibility());
        // Pressing it must start LoginActivity and clear the saved guid.
        check.btnOk.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpUtils.get(context(), "guid", ""));
    }

    @Test
    public void usedEmailIsRefused() {
        int members = Db.table("member").size();
        register("wangqiang@club.example");
        // The toast text is the only sign of refusal, so the test waits for it before counting
        // members.
        waitFor(() -> "邮箱已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(members, Db.table("member").size());
        // Both values are concatenated, so either a saved guid or a saved token fails the check.
        assertEquals("", "" + SpUtils.get(context(), "guid", "") + SpUtils.get(context(), "token", ""));
    }
}
