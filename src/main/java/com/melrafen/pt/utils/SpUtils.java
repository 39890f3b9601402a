package com.melrafen.pt.utils;

import android.content.Context;

/**
 * The app's preferences (one file). Values are Strings; a null value removes the key.
 */
public class SpUtils {
    private static final String FILE_NAME = "pt_prefs";

    public static void put(Context context, String key, Object value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value == null ? null : value.toString()).apply();
    }

    /** The saved String, or defaultObject when the key is absent. */
    public static Object get(Context context, String key, Object defaultObject) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, (String) defaultObject);
    }

    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
