package com.obbedex.component.googlelogin.utils.google;

/** The outcome of a Google sign-in started through GoogleHelpSDK. */
public interface GoogleLoginCallBack {
    void onGameLoginSuccess();

    /** info: the Google ID token the game server checks. */
    void onGoogleLoginSuccess(String info);

    void onGoogleLoginFail(String errorMsg);

    void onGameLoginFail(String errorMsg);
}
