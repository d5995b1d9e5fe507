package com.obbedex.ft_sdk_tw.utils.facebook;

/** The game's answer to sendFrindListRequest: the friends who play (JSON array of FBFriendInfo), or failure. */
public interface FriendListCallBack {
    void onFriendList(String json);

    void onFriendListFailed();
}
