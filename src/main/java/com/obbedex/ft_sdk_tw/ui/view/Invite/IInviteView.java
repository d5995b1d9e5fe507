package com.obbedex.ft_sdk_tw.ui.view.Invite;

import com.jalvivel.foundation.ui.IBaseView;

/** The invite and prize pages. active and invite are "code`text`state", desc is "text`url". */
public interface IInviteView extends IBaseView {
    void onTakeAwardSuccess(String num, String active, String desc, String invite);

    void onInviteInfoSuccess(String num, String active, String desc, String invite);

    void onAwardIndoSuccess(String num, String active, String desc, String invite);

    void onInviteActiveSuccess(String msg);

    void getInvitedRoleInfoList(String json);

    void showError(int code, String message);
}
