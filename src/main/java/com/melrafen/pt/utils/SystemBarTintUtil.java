/*
 * Paints the status and navigation bars with one colour resource on Lollipop and later, and leaves
 * older devices unchanged.
 */
package com.melrafen.pt.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设置StateBar和navigationBar的颜色 (API 21 and later).
 */
public class SystemBarTintUtil {
    public static void setSystemBarTint(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = activity.getResources().getColor(colorResId);
            Window window = activity.getWindow();
            // The window must draw the system bar backgrounds and not be translucent, or the
            // colours set below have no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
    }
}
