package com.jalvivel.foundation.utils;

public class StringUtility {
    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
