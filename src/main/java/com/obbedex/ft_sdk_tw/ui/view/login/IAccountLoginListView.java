package com.obbedex.ft_sdk_tw.ui.view.login;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.bean.PassPort;

import java.util.List;

/** The saved-account list: all accounts, newest first, and the last used. */
public interface IAccountLoginListView extends IBaseView {
    void loadingAccountList(List<PassPort> passPorts, PassPort currPassPort);
}
