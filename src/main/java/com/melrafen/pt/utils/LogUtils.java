package com.melrafen.pt.utils;

import android.util.Log;

/**
 * Logging under the tag Constant.DEBUG; a null message is logged as "null".
 */
public class LogUtils {
    public static void i(String msg) {
        Log.i(Constant.DEBUG, String.valueOf(msg));
    }

    public static void printI(String msg) {
        Log.i(Constant.DEBUG, String.valueOf(msg));
    }

    public static void printE(String msg) {
        Log.e(Constant.DEBUG, String.valueOf(msg));
    }
}
