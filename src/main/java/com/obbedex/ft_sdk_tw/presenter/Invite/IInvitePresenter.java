package com.obbedex.ft_sdk_tw.presenter.Invite;

import android.content.Context;

/** The invite activity of a role: its awards (prize page) and its invites (invite page). */
public interface IInvitePresenter {
    void getAwardInfo(Context context, String uid, String gameCode, String roleId);

    /** code: the award's code, from the award info's active or invite field. */
    void takeAwardEvent(Context context, String uid, String gameCode, String roleId, String code);

    void getInviteInfo(Context context, String uid, String gameCode, String roleId);

    /** Enters a friend's invite code for this role. */
    void inviteActive(Context context, String uid, String gameCode, String roleId, String inviteCode);

    void getInvitedRoleList(Context context, String uid, String gameCode, String roleId);
}
