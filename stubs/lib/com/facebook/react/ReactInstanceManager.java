// Stand-in for React Native's com.facebook.react.ReactInstanceManager: holds the running context.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
    private final ReactContext currentReactContext;

    public ReactInstanceManager(ReactContext currentReactContext) {
        this.currentReactContext = currentReactContext;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }
}
