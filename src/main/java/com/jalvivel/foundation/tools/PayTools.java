package com.jalvivel.foundation.tools;

/** Payment helpers; the SDK only holds the instance. */
public class PayTools {
    private static final PayTools instance = new PayTools();

    public static PayTools getInstance() {
        return instance;
    }
}
