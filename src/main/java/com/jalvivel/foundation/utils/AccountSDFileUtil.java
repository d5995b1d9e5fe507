package com.jalvivel.foundation.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obbedex.ft_sdk_tw.utils.AccountSDUtil;

import java.util.Map;

/**
 * The foundation's name for the SDK settings kept both in SpUtil and in the key-value file
 * {@code <SDCardRoot>hwy/<package>.ftconfig}: AccountSDUtil holds that store, this class hands on to it.
 */
public class AccountSDFileUtil {
    private static final AccountSDFileUtil instance = new AccountSDFileUtil();

    public static AccountSDFileUtil getInstance() {
        return instance;
    }

    /** Syncs one key between SpUtil and the file; returns the SpUtil value. */
    public String dealSDKInfo(Context context, String key) {
        return AccountSDUtil.getInstance().dealSDKInfo(context, key);
    }

    /** Writes value to the file when it differs from what the file holds (an empty value is not written). */
    public void compareSPAndSD(Context context, String key, String value) {
        AccountSDUtil store = AccountSDUtil.getInstance();
        if (!TextUtils.isEmpty(value) && !value.equals(store.getSDKConfigForKey(context, key))) {
            Map<String, String> info = store.getSDKInfo(context, key);
            info.put(key, value);
            store.setSDKInfo(context, info);
        }
    }

    /** Adds key to the file when it has none. */
    public void saveSDKConfigForKey(Context context, String key, String value) {
        AccountSDUtil.getInstance().savaSDKConfigForKey(context, key, value);
    }
}
