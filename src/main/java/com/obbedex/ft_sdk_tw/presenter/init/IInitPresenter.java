package com.obbedex.ft_sdk_tw.presenter.init;

import android.content.Context;

/** SDK start-up: config then init, and the update check. */
public interface IInitPresenter {
    void initSDK(Context context);

    void appCheck(Context context);

    void appCollocation(Context context);
}
