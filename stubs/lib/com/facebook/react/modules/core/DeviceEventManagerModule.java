// Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule (its JS emitter).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    /** JS's DeviceEventEmitter: emit(name, data) reaches every JS listener of that name. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
