package com.obbedex.ft_sdk_tw.app.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_sdk_tw.model.entity.UserData;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SpUtil;

/**
 * The SDK's session state: who is online, the game-login flag, the Facebook token and the switches
 * the game sets.
 */
public class BJMGFSDKTools {

    private static final BJMGFSDKTools instance = new BJMGFSDKTools();

    public static BJMGFSDKTools getInstance() {
        return instance;
    }

    public boolean isCurrUserStatusOnLine;
    public boolean ISFACEBOOKLOGIN;
    public boolean isRegister;
    public boolean isOpenAppCheckUpdate = true;
    /** Set on token expiry: the login page then shows the expired account's name. */
    public boolean isShowUserName;
    /** Index in the saved-account list of the account whose token expired. */
    public int clickPositionForExpired;

    private UserData currUserData;
    private boolean gameLogin;
    private AccessToken fbAccessToken;
    private boolean googleLoginShow;
    private int wapRecharge;
    private boolean offlineMsgFlag;

    public boolean isCurrUserStatusOnLine() {
        return isCurrUserStatusOnLine;
    }

    public void setCurrUserStatusOnLine(boolean onLine) {
        isCurrUserStatusOnLine = onLine;
    }

    public void setCurrUserData(UserData userData) {
        currUserData = userData;
    }

    public void setGameLoginStatus(boolean login) {
        gameLogin = login;
    }

    public boolean isGameLogin() {
        return gameLogin;
    }

    public void setFBAccessToken(AccessToken token) {
        fbAccessToken = token;
    }

    public AccessToken getFBAccessToken() {
        return fbAccessToken;
    }

    public void setGoogleLoginShow(boolean show) {
        googleLoginShow = show;
    }

    public boolean isGoogleLoginShow() {
        return googleLoginShow;
    }

    public void setIsOpenAppCheckUpdate(boolean open) {
        isOpenAppCheckUpdate = open;
    }

    public void setWapRecharge(int wapRecharge) {
        this.wapRecharge = wapRecharge;
    }

    /** Whether unread offline messages light the dock. */
    public boolean getOfflineMsgFlag() {
        return offlineMsgFlag;
    }

    /** The SDK works against its servers (there is no offline mode). */
    public boolean isOnline() {
        return true;
    }

    /** A saved account with the last login's token: the login dialog logs it in by itself. */
    public boolean isAutoLogin(Context context) {
        return !TextUtils.isEmpty(SpUtil.getStringValue(context, "CURRENT_USERA_TOKEN", ""))
                && AccountSharePUtils.getLocalAccountList(context).size() > 0;
    }

    /** "Facebook", "Google", "Guest" (trial account) or "Self" (account and password), from the passport name. */
    public String getCurrentPassportType(Context context) {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        String pp = passPort == null || passPort.getPp() == null ? "" : passPort.getPp();
        if (pp.endsWith("@fb")) {
            return "Facebook";
        }
        if (pp.endsWith("@gg")) {
            return "Google";
        }
        if (pp.endsWith("@t") || pp.contains(context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_account_role_try_name")))) {
            return "Guest";
        }
        return "Self";
    }

    /** Whether the SD-card account file may be read and written. */
    public boolean requestPermissions(Activity activity) {
        return activity != null
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkDialogType(BJMGFDialog dialog, int type) {
        return dialog != null && dialog.isShowing() && dialog.getType() == type;
    }
}
