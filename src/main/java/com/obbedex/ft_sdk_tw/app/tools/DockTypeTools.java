package com.obbedex.ft_sdk_tw.app.tools;

/** The dock variant the game asks for at init (sdkType). */
public class DockTypeTools {

    private static final DockTypeTools instance = new DockTypeTools();
    /** The variant whose account centre has the "about" row. */
    private static final int LAO_SHU_HUI = 1;
    private int type;

    public static DockTypeTools getInstance() {
        return instance;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLaoShuHuiDockType() {
        return type == LAO_SHU_HUI;
    }
}
