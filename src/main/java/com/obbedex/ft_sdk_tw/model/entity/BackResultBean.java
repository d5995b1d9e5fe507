package com.obbedex.ft_sdk_tw.model.entity;

/** The servers' reply: code 0 for success, msg for the player, obj the payload as JSON text. */
public class BackResultBean {
    private int code;
    private String msg;
    private String obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
