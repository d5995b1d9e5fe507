/*
 * Declares the three start-up requests; each returns nothing and reports later to its listener,
 * which tells the replies apart by their type.
 */
package com.obbedex.ft_sdk_tw.model;

import android.content.Context;

import com.obbedex.http.callback.BaseResultCallbackListener;

/** Start-up requests: config (37), init (1), update check (2). */
public interface IInitSDKModel {
    void getAppCollocation(Context context, BaseResultCallbackListener listener);

    void appCheck(Context context, BaseResultCallbackListener listener);

    void initSDK(Context context, BaseResultCallbackListener listener);
}
