package com.obbedex.ft_sdk_tw.ui.view.account_center;

import com.jalvivel.foundation.ui.IBaseView;

/** The account's bound email, and whether it has a password (false: none set yet). */
public interface IGetAccountInfo extends IBaseView {
    void showAccountInfo(String email, boolean hasPassword);
}
