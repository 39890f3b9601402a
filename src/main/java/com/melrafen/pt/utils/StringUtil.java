package com.melrafen.pt.utils;

public class StringUtil {
    /** True for null, "" and blank text. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
