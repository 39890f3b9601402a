package com.melrafen.pt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.SpUtils;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ClubService;

/** Runs the app under Robolectric against the web-service stand-in, fresh from its seed per class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Seeded trainer 王强 (one account for his mobile) and his club 星光健身中心. */
    public static final String TRAINER = "a1000000-0000-4000-8000-000000000001";
    public static final String TRAINER_TOKEN = "tk-5f1d0c2a9e7b4c31-0001";
    public static final String CLUB = "c1000000-0000-4000-8000-000000000001";

    @BeforeClass
    public static void startService() throws Exception {
        ClubService.start();
    }

    @AfterClass
    public static void stopService() {
        ClubService.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A saved sign-in, as Login and CheckItem leave it, loaded as the screens load it. */
    protected static void signIn(String guid, String token, String club) {
        SpUtils.put(context(), "guid", guid);
        SpUtils.put(context(), "token", token);
        SpUtils.put(context(), "clubguid", club);
        Constant.initServerData(context());
    }

    protected static void signIn() {
        signIn(TRAINER, TRAINER_TOKEN, CLUB);
    }

    /** Runs the main looper until the condition holds (AsyncTasks finish on real threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Waits for the activity to start another one, and gives that intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** All texts shown in the view tree, joined by newlines (what a person reads on the screen). */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
