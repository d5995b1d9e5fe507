/*
 * All three start-up requests carry the same form built by params and differ only in address,
 * method and type. Config is a GET whose base address is asked of FirstDomainUtil anew on each
 * call; init and the update check are POSTs to relative paths.
 */
package com.obbedex.ft_sdk_tw.model.impl;

import android.content.Context;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.utils.FirstDomainUtil;
import com.obbedex.ft_sdk_tw.model.IInitSDKModel;
import com.obbedex.ft_sdk_tw.utils.SpUtil;
import com.obbedex.http.HttpManager;
import com.obbedex.http.callback.BaseResultCallbackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up requests. Config (37) is fetched from the next address of FirstDomainUtil's queue (+ /sdk/config); init
 * (1) and the update check (2) go to the SDK's server.
 */
public class InitSDKModelImpl implements IInitSDKModel {

    private static Map<String, String> params(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppInfoData.getAppId());
        params.put("channel", AppInfoData.getChannel());
        params.put("productId", AppInfoData.getProductId());
        params.put("sdkVersion", AppInfoData.getVersion());
        params.put("gameVersion", AppInfoData.gameVersion);
        // The uuid comes from SpUtil storage and falls back to an empty string when none has been
        // saved.
        params.put("uuid", SpUtil.getStringValue(context, "uuid", ""));
        return params;
    }

    @Override
    public void getAppCollocation(Context context, BaseResultCallbackListener listener) {
        // The address is built here in full, not given as a relative path like the other two, so
        // this request goes wherever pollCollocationUrl points on this call.
        HttpManager.getInstance().get(context, FirstDomainUtil.getInstance().pollCollocationUrl(context) + "/sdk/config",
                params(context), 37, listener);
    }

    @Override
    public void appCheck(Context context, BaseResultCallbackListener listener) {
        HttpManager.getInstance().post(context, "/sdk/appCheck", params(context), 2, listener);
    }

    @Override
    public void initSDK(Context context, BaseResultCallbackListener listener) {
        HttpManager.getInstance().post(context, "/sdk/init", params(context), 1, listener);
    }
}
