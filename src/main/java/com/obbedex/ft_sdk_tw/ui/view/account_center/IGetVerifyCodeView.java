package com.obbedex.ft_sdk_tw.ui.view.account_center;

import com.jalvivel.foundation.ui.IBaseView;

/** The email-binding code was sent. */
public interface IGetVerifyCodeView extends IBaseView {
    void sendVerifyCodeSuccess();
}
