package com.melrafen.pt.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melrafen.pt.AppTest;

import org.robolectric.Robolectric;

/** What the task, contact and calendar screen tests share: the seeded subject and list reading. */
abstract class TaskScreens extends AppTest {

    /** Seeded subject 张伟 at 星光, with contacts, tasks and assignments. */
    static final String ZHANG_WEI = "b1000000-0000-4000-8000-000000000001";

    /** Starts the screen with the intent its caller built, up to resumed. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T openFor(Class<T> screen, String subject) {
        return open(screen, new Intent(context(), screen).putExtra("SUB_GUID", subject));
    }

    /** Each row as its adapter renders it (rows off screen included), one text per row. */
    static String[] rows(ListView list) {
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        String[] rows = new String[count];
        for (int i = 0; i < count; i++) {
            rows[i] = texts(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The position of the first row showing the text, or -1. */
    static int row(ListView list, String text) {
        String[] rows = rows(list);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses a row the way the list reports it. */
    static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                position, list.getAdapter().getItemId(position));
    }

    /** Clicks the view showing exactly this text in the activity's content (sheets and pickers too). */
    static void clickText(Activity activity, String text) {
        View view = find(activity.findViewById(android.R.id.content), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
