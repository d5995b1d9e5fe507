package com.jalvivel.foundation.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalvivel.foundation.bean.AppInfoData;

/**
 * The SDK's server environments. The address of each is a setting of the game's manifest, an
 * application {@code <meta-data>}: ft_sdk_server_test for TEST, ft_sdk_server_produce for PRODUCE
 * (e.g. https://sdk.example.com, no trailing slash). The environment in use is the one init set
 * (AppInfoData.setGlobalEnv).
 */
public enum EnvConstants {
    TEST("ft_sdk_server_test"),
    PRODUCE("ft_sdk_server_produce");

    private final String metaDataKey;

    EnvConstants(String metaDataKey) {
        this.metaDataKey = metaDataKey;
    }

    /** This environment's server address from the manifest, "" when the manifest has none. */
    public String getServerUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String url = metaData == null ? null : metaData.getString(metaDataKey);
            return url == null ? "" : url;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The server address of the environment in use. */
    public static String serverUrl(Context context) {
        return AppInfoData.getGlobalEnv().getServerUrl(context);
    }
}
