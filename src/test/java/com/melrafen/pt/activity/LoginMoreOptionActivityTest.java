/*
 * Signs in with an identifier that matches two accounts, so LoginActivity opens
 * LoginMoreOptionActivity instead of the club choice. The test starts that screen with the exact
 * Intent it was handed and checks that both account names are listed. It then picks one and
 * confirms that this account's guid and token reach SpUtils before CheckItemActivity opens.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginMoreOptionActivityTest extends AppTest {

    @Test
    public void sharedIdentifierOffersBothAccountsAndTheChosenOneSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etUserName.setText("13900000002");
        login.etPassWord.setText("abc123");
        login.btnLogin.performClick();
        Intent options = waitForStarted(login);
        assertEquals(LoginMoreOptionActivity.class.getName(), options.getComponent().getClassName());

        // Built from the captured Intent so the option screen gets whatever extras LoginActivity
        // attached.
        LoginMoreOptionActivity more = Robolectric.buildActivity(LoginMoreOptionActivity.class, options).setup().get();
        String shown = texts(more.moreUserList);
        assertTrue(shown, shown.contains("李教练") && shown.contains("李顾问"));
        // Position 1 picks the second listed account, and the guid and token expected below belong
        // to it rather than to the first.
        more.moreUserList.performItemClick(null, 1, 1);
        more.moreUserLogin.performClick();

        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(CheckItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a1000000-0000-4000-8000-000000000003", SpUtils.get(context(), "guid", ""));
        assertEquals("tk-3b8d6f0e2a4c7e91-0003", SpUtils.get(context(), "token", ""));
    }
}
