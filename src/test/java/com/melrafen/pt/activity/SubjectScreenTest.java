package com.melrafen.pt.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrafen.pt.AppTest;

import java.util.ArrayList;
import java.util.List;

/** Base of the subject screens' tests: tapping what a picker or sheet shows, reading list rows. */
public abstract class SubjectScreenTest extends AppTest {

    /** Taps the view showing the text in the topmost layer (a picker or sheet shown over the screen). */
    protected static void tap(Activity activity, String text) {
        tap(activity, text, 0);
    }

    /** Taps the index-th view showing the text in the topmost layer (in the second wheel: 1). */
    protected static void tap(Activity activity, String text, int index) {
        // Wheels select their first item in a posted task; let that run before tapping.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> found = new ArrayList<>();
        find(top(activity), text, found);
        assertTrue("no '" + text + "' shown", found.size() > index);
        found.get(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the topmost layer shows the text. */
    protected static boolean shows(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(top(activity), text, found);
        return !found.isEmpty();
    }

    private static View top(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The list's rows as its adapter builds them, each as its texts joined by newlines. */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
