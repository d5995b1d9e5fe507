package com.obbedex.ft_sdk_tw.event;

/** The init outcome the init page waits for: flag 1 init done, 2 init failed (msg: the reason). */
public class BaseReceiveEvent {
    private final int flag;
    private final String msg;

    public BaseReceiveEvent(int flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
