/*
 * Checks where the splash screen sends the user after its delay: to login with no saved login or a
 * stale token, and to the main screen with a valid one.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrafen.pt.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    private SplashActivity splash;

    private String routeAfterSplash() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by three seconds so the splash's delayed step runs before the
        // started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return waitForStarted(splash).getComponent().getClassName();
    }

    @Test
    public void noSavedLoginGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void savedLoginWithKnownClubGoesToMain() {
        signIn();
        assertEquals(MainActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void staleSavedTokenGoesToLoginOnly() {
        signIn(TRAINER, "tk-stale", CLUB);
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
        // Nothing else is started after login, so a stale token opens exactly one screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
