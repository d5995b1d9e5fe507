package com.obbedex.ft_sdk_tw.model.impl;

import android.content.Context;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.http.HttpManager;
import com.obbedex.http.callback.BaseResultCallbackListener;

import java.util.HashMap;
import java.util.Map;

/** Asks the game server which of the player's Facebook friends play the game. */
public class FacebookFriendModelImpl {
    public static final int FB_ID_TO_UID = 70;

    private final Context context;

    public FacebookFriendModelImpl(Context context) {
        this.context = context;
    }

    /** ids: Facebook user ids, comma-separated. The reply's obj is a JSON array of {fid, uid}, or "". */
    public void fbIdToUid(String ids, BaseResultCallbackListener<String> listener) {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppInfoData.getAppId());
        params.put("channel", AppInfoData.getChannel());
        params.put("uid", passPort == null ? "" : passPort.getUid());
        params.put("token", passPort == null ? "" : passPort.getToken());
        params.put("fids", ids);
        HttpManager.getInstance().post(context, "/social/fbIdToUid", params, FB_ID_TO_UID, listener);
    }
}
