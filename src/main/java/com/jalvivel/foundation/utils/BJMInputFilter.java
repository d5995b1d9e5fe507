package com.jalvivel.foundation.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops characters outside the Basic Multilingual Plane (emoji and others that need four bytes in
 * UTF-8). com.obbedex.ft_sdk_tw.utils.BJMInputFilter is this filter under the account SDK's name.
 */
public class BJMInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        return kept; // null keeps the source as typed
    }
}
