package com.jalvivel.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's string store (one SharedPreferences file). com.obbedex.ft_sdk_tw.utils.SpUtil is this
 * class under the account SDK's name, so both read and write the same store.
 */
public class SpUtil {
    public static final String SP_NAME = "ft_sdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
