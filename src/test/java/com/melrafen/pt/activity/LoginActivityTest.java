/*
 * Drives one sign-in through LoginActivity and checks what follows: the next screen, the type
 * extra, the guid and token saved in SpUtils, and a password key left empty. It then builds a
 * second LoginActivity to see the saved user name come back.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    @Test
    public void signInOpensClubChoiceSavesLoginAndPrefillsNameNextTime() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUserName.setText("13800000001");
        login.etPassWord.setText("123456");
        login.btnLogin.performClick();

        Intent next = waitForStarted(login);
        assertEquals(CheckItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LoginActivity", next.getStringExtra("type"));
        assertEquals(TRAINER, SpUtils.get(context(), "guid", ""));
        assertEquals(TRAINER_TOKEN, SpUtils.get(context(), "token", ""));
        // Read with an empty default, so this passes only if no password was saved at all.
        assertEquals("", SpUtils.get(context(), "password", ""));

        // A fresh instance fills the name field from what the first sign-in stored.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", again.etUserName.getText().toString());
    }
}
