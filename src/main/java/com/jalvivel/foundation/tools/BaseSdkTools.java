package com.jalvivel.foundation.tools;

import android.content.Context;
import android.text.TextUtils;

import com.dratetor.sdkpermission.EasyPermission;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.utils.AccountSDFileUtil;
import com.jalvivel.foundation.utils.SpUtil;

import java.util.UUID;

/** Session state shared by the account SDK and the plugins. */
public class BaseSdkTools {
    private static final BaseSdkTools instance = new BaseSdkTools();
    private PassPort currentPassPort;
    private EasyPermission permission;
    private boolean isRNSdkRunning;

    public static BaseSdkTools getInstance() {
        return instance;
    }

    public PassPort getCurrentPassPort() { return currentPassPort; }
    public void setCurrentPassPort(PassPort passPort) { currentPassPort = passPort; }
    public EasyPermission getPermission() { return permission; }
    public void setPermission(EasyPermission permission) { this.permission = permission; }
    public boolean isRNSdkRunning() { return isRNSdkRunning; }
    public void setRNSdkRunning(boolean running) { isRNSdkRunning = running; }

    /**
     * The key of this device's guest ("try") account: the one kept (SpUtil and the SD config file,
     * key "trykey"), or a new one, then kept, when there is none.
     */
    public String getNewTryKey(Context context) {
        String key = AccountSDFileUtil.getInstance().dealSDKInfo(context, "trykey");
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString().replace("-", "");
            SpUtil.setStringValue(context, "trykey", key);
            AccountSDFileUtil.getInstance().saveSDKConfigForKey(context, "trykey", key);
        }
        return key;
    }

    /** The current account signed in through Facebook or Google rather than with an SDK account. */
    public boolean isCurrUserOtherPlatform() {
        String pp = currentPassPort == null ? null : currentPassPort.getPp();
        return pp != null && (pp.contains("@fb") || pp.contains("@gg"));
    }
}
