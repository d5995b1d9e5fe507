/*
 * Builds each account request's form from shared base fields plus its own name-value pairs, then
 * hands it to HttpManager with a fixed type number that the listener sees again with the reply.
 * Requests made before a login (password, trial, token, Facebook and Google logins, register,
 * password recovery and reset, resume) use params; those made for the logged-in player use
 * userParams, which adds the current passport's uid and token. The class keeps no fields, so
 * nothing carries over from one call to the next.
 */
package com.obbedex.ft_sdk_tw.model.impl;

import android.content.Context;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_sdk_tw.model.IAccountModel;
import com.obbedex.http.HttpManager;
import com.obbedex.http.callback.BaseResultCallbackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The account service's requests: form POSTs to the SDK's server (path below), each carrying the
 * game's appId and channel, and, for a logged-in player, uid and token. The reply is {code, msg, obj}.
 */
public class AccountModelImpl implements IAccountModel {

    /**
     * Pairs are read as name, value, name, value; the loop stops when no full pair is left, so a
     * trailing unpaired name is dropped. Example: params("a", "1", "b") puts appId, channel and
     * a=1 only. A pair named appId or channel replaces the base value, since it is put later.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppInfoData.getAppId());
        params.put("channel", AppInfoData.getChannel());
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** The params of a request made for the logged-in player. */
    private static Map<String, String> userParams(String... pairs) {
        Map<String, String> params = params(pairs);
        // The passport is read when the request is built, so uid and token belong to whoever is
        // logged in at that moment; with no passport, both are sent as empty strings rather than
        // left out.
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        params.put("uid", passPort == null ? "" : passPort.getUid());
        params.put("token", passPort == null ? "" : passPort.getToken());
        return params;
    }

    /**
     * The type is passed through unchanged and comes back to the listener with the reply, which is
     * how a listener shared by several requests tells them apart.
     */
    private static void post(Context context, String path, Map<String, String> params, int type,
                             BaseResultCallbackListener listener) {
        HttpManager.getInstance().post(context, path, params, type, listener);
    }

    @Override
    public void login(Context context, String userName, String pwd, BaseResultCallbackListener listener) {
        post(context, "/account/login", params("userName", userName, "password", pwd), 8, listener);
    }

    @Override
    public void tryLogin(Context context, String tryKey, BaseResultCallbackListener listener) {
        post(context, "/account/tryLogin", params("tryKey", tryKey), 43, listener);
    }

    @Override
    public void autoLogin(Context context, String token, BaseResultCallbackListener listener) {
        // The saved token goes in the token field; because this uses params, no passport uid is
        // added.
        post(context, "/account/autoLogin", params("token", token), 9, listener);
    }

    @Override
    public void requestFacebookLogin(Context context, String fbToken, boolean flag, BaseResultCallbackListener listener) {
        // flag is sent as the text true or false, as String.valueOf gives for a boolean.
        post(context, "/account/facebookLogin", params("fbToken", fbToken, "flag", String.valueOf(flag)), 51, listener);
    }

    @Override
    public void requestGoogleLogin(Context context, String googleInfo, BaseResultCallbackListener listener, boolean flag) {
        post(context, "/account/googleLogin", params("googleInfo", googleInfo, "flag", String.valueOf(flag)), 52, listener);
    }

    @Override
    public void registerAccount(Context context, String userName, String pwd, String bindMail, BaseResultCallbackListener listener) {
        // bindMail reaches the server under the field name bindEmail.
        post(context, "/account/register", params("userName", userName, "password", pwd, "bindEmail", bindMail), 3, listener);
    }

    @Override
    public void emailFindPsw(Context context, String account, BaseResultCallbackListener listener) {
        post(context, "/account/findPassword", params("account", account), 46, listener);
    }

    @Override
    public void emailResetPsw(Context context, String verifyCode, String emailKey, String newPwd, BaseResultCallbackListener listener) {
        post(context, "/account/resetPassword", params("code", verifyCode, "emailKey", emailKey, "password", newPwd), 10, listener);
    }

    @Override
    public void getAccountInfo(Context context, BaseResultCallbackListener listener) {
        post(context, "/account/info", userParams(), 16, listener);
    }

    @Override
    public void changeAccountPwd(Context context, String oldPwd, String newPwd, BaseResultCallbackListener listener) {
        post(context, "/account/changePassword", userParams("oldPassword", oldPwd, "password", newPwd), 15, listener);
    }

    @Override
    public void confirmAccountBindEmailVerifyCode(Context context, String email, BaseResultCallbackListener listener) {
        post(context, "/account/bindEmailCode", userParams("email", email), 59, listener);
    }

    @Override
    public void accountBindEmail(Context context, String verifyCode, String email, String pwd, BaseResultCallbackListener listener) {
        post(context, "/account/bindEmail", userParams("code", verifyCode, "email", email, "password", pwd), 45, listener);
    }

    @Override
    public void tryChange(Context context, String newName, String newPwd, BaseResultCallbackListener listener) {
        post(context, "/account/tryChange", userParams("userName", newName, "password", newPwd), 44, listener);
    }

    @Override
    public void settingPwdForOtherPlatform(Context context, String pwd, BaseResultCallbackListener listener) {
        post(context, "/account/setPassword", userParams("password", pwd), 63, listener);
    }

    @Override
    public void deleteAccount(Context context, String type, String token, BaseResultCallbackListener listener) {
        // The caller's token goes as thirdToken, and the passport token that userParams adds goes
        // as token, so both travel in one request.
        post(context, "/account/delete", userParams("type", type, "thirdToken", token), 64, listener);
    }

    @Override
    public void resumeAccount(Context context, String resumeKey, BaseResultCallbackListener listener) {
        // Uses params, not userParams, so no uid or token is sent; the resume key is the only
        // field specific to this request.
        post(context, "/account/resume", params("resumeKey", resumeKey), 65, listener);
    }
}
