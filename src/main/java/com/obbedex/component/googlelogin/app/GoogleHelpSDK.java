package com.obbedex.component.googlelogin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.ft.plugin.utils.GoogleLoginUtils;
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

    public void initGoogleLogin(Activity activity) {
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
