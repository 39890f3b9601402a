package com.melrafen.pt.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The opened activities, so that leaving the app can finish them all.
 */
public class ActivityContainerUtil {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
