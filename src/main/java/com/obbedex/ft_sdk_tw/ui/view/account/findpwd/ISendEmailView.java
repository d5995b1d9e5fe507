package com.obbedex.ft_sdk_tw.ui.view.account.findpwd;

import com.jalvivel.foundation.ui.IBaseView;

/** Password recovery: the code was mailed; emailKey identifies the request. */
public interface ISendEmailView extends IBaseView {
    void showSendEmailSuccess(String emailKey);
}
