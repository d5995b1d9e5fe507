/*
 * Declares the account requests that the login, recovery and account-centre pages send to the
 * account presenter, each given the page's Context. The pages shown build AccountPresenterImpl
 * with themselves as the view, call one of these methods, and wait for the matching callback on
 * that view.
 */
package com.obbedex.ft_sdk_tw.presenter.account;

import android.content.Context;

/** What the account pages ask of the account service. */
public interface IAccountPresenter {
    void login(Context context, String userName, String psw);

    void tryPlay(Context context);

    /**
     * The token may be empty: the saved-account list passes "" for a passport with no token, and
     * passes viewFlag 0.
     */
    void autoLogin(Context context, int viewFlag, String token);

    void loadAccountList(Context context);

    void requestFacebookLogin(Context context, String fbToken, boolean flag);

    void requestGooglePlayLogin(Context context, String googleInfo, boolean flag);

    void registerAccount(Context context, String userName, String registerPwd, String bindMail);

    void emailFindPsw(Context context, String account);

    /**
     * emailKey is the value that ISendEmailView received when the recovery code was mailed;
     * FindPwdResetPage passes it here along with the code and the new password.
     */
    void emailResetPsw(Context context, String verifyCode, String emailKey, String newPwd);

    void getAccountInfo(Context context);

    void changeAccountPwd(Context context, String oldPwd, String newPwd);

    void confirmAccountBindEmailVerifyCode(Context context, String email);

    void accountBindEmail(Context context, String verifyCode, String email, String pwd);

    void tryChange(Context context, String newName, String newPSW);

    void settingPwdForOtherPlatform(Context context, String pwd);

    void deleteAccount(Context context, String type, String token);

    void resumeAccount(Context context, String resumeKey);
}
