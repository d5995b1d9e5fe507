/*
 * Declares the account requests as calls that return nothing: each outcome reaches the given
 * listener later, tagged with that request's type number, so one listener can serve several
 * requests. Some requests are made before a login and carry only what the player typed or a saved
 * key. Others are made for the logged-in player, and AccountModelImpl adds that player's uid and
 * token to them itself.
 */
package com.obbedex.ft_sdk_tw.model;

import android.content.Context;

import com.obbedex.http.callback.BaseResultCallbackListener;

/** The account service's requests; each answers its listener with its request type. */
public interface IAccountModel {
    void login(Context context, String userName, String pwd, BaseResultCallbackListener listener);

    void tryLogin(Context context, String tryKey, BaseResultCallbackListener listener);

    void autoLogin(Context context, String token, BaseResultCallbackListener listener);

    void requestFacebookLogin(Context context, String fbToken, boolean flag, BaseResultCallbackListener listener);

    /**
     * Unlike requestFacebookLogin, the listener comes before flag here, so callers must pass the
     * arguments in this order.
     */
    void requestGoogleLogin(Context context, String googleInfo, BaseResultCallbackListener listener, boolean flag);

    void registerAccount(Context context, String userName, String pwd, String bindMail, BaseResultCallbackListener listener);

    void emailFindPsw(Context context, String account, BaseResultCallbackListener listener);

    void emailResetPsw(Context context, String verifyCode, String emailKey, String newPwd, BaseResultCallbackListener listener);

    void getAccountInfo(Context context, BaseResultCallbackListener listener);

    void changeAccountPwd(Context context, String oldPwd, String newPwd, BaseResultCallbackListener listener);

    void confirmAccountBindEmailVerifyCode(Context context, String email, BaseResultCallbackListener listener);

    void accountBindEmail(Context context, String verifyCode, String email, String pwd, BaseResultCallbackListener listener);

    void tryChange(Context context, String newName, String newPwd, BaseResultCallbackListener listener);

    void settingPwdForOtherPlatform(Context context, String pwd, BaseResultCallbackListener listener);

    /**
     * type and token reach the server as the type and thirdToken fields, beside the passport's own
     * token.
     */
    void deleteAccount(Context context, String type, String token, BaseResultCallbackListener listener);

    void resumeAccount(Context context, String resumeKey, BaseResultCallbackListener listener);
}
