package com.obbedex.ft_sdk_tw.ui.view.index;

import com.jalvivel.foundation.ui.IBaseView;

/** The entry page: starts the Facebook and Google logins. */
public interface IIndexView extends IBaseView {
    void initFBWithLogin();

    void initGoogleWithLogin();
}
