package com.obbedex.component.googlelogin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.ft.plugin.utils.GoogleLoginUtils;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;
import com.obbedex.ft_logger.LogProxy;

/**
 * Google sign-in for the SDK's pages. It hands on to {@link GoogleLoginUtils}, which signs in through
 * the Credential Manager with the server client id of AppInfoData; the ID token it answers with goes
 * to the callback.
 */
public class GoogleHelpSDK {
    private static final String TAG = "GoogleHelpSDK";
    private static volatile GoogleHelpSDK instance;

    public static GoogleHelpSDK getInstance() {
        if (instance == null) {
            synchronized (GoogleHelpSDK.class) {
                if (instance == null) {
                    instance = new GoogleHelpSDK();
                }
            }
        }
        return instance;
    }

    /**
     * The server client id comes from the game's manifest meta-data ft_sdk_google_server_client_id
     * (nothing else sets AppInfoData's), unless the game set it already.
     */
    public void initGoogleLogin(Activity activity) {
        if (TextUtils.isEmpty(AppInfoData.getGoogleServerClientId())) {
            AppInfoData.setGoogleServerClientId(Utility.getMetaDataString(activity, "ft_sdk_google_server_client_id"));
        }
        GoogleLoginUtils.INSTANCE.initGoogleLogin(activity, "");
    }

    /** Starts the Google service for the page's activity. */
    public void onStart(Context context) {
        if (context instanceof Activity) {
            initGoogleLogin((Activity) context);
        }
    }

    public void googleLogin(Activity activity, final GoogleLoginCallBack callBack) {
        GoogleLoginUtils.INSTANCE.login(new Promise() {
            @Override
            public void resolve(Object idToken) {
                callBack.onGoogleLoginSuccess(String.valueOf(idToken));
            }

            @Override
            public void reject(String code, String message) {
                callBack.onGoogleLoginFail(message);
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                callBack.onGoogleLoginFail(message);
            }

            @Override
            public void reject(Throwable throwable) {
                callBack.onGoogleLoginFail(throwable.getMessage());
            }
        });
    }

    public void signOut() {
        GoogleLoginUtils.INSTANCE.signOut();
    }

    /** The Credential Manager answers in googleLogin itself; no Google result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogProxy.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
