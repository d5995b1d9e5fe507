package com.obbedex.ft_sdk_tw.utils;

import android.content.Context;

/** Reminders to convert a trial account; a converted account gets none. */
public class WarnUtil {

    public static final String TRY_WARN_KEY = "TRY_ACCOUNT_WARN";

    public static void clearTryWarn(Context context) {
        SpUtil.setStringValue(context, TRY_WARN_KEY, "");
    }
}
