package com.obbedex.ft_sdk_tw.model.entity;

/** The server's match of a Facebook id (fid) to a game uid. */
public class FidToUidData {
    private String fid;
    private String uid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
