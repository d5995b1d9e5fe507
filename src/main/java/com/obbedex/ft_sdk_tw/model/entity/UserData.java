package com.obbedex.ft_sdk_tw.model.entity;

/** The player's real-name data, as the account centre edits it. */
public class UserData {
    private String realName;
    private String idNumber;

    /** Copies the values of another instance into this one. */
    public void clone(UserData from) {
        realName = from.realName;
        idNumber = from.idNumber;
    }
}
