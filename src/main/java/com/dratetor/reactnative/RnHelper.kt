package com.dratetor.reactnative

import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Sends native events to JS listeners (DeviceEventEmitter) of the running React context.
 */
object RnHelper {

    /**
     * Dropped when no React context is running yet.
     */
    @JvmStatic
    fun emitEvent(reactInstanceManager: ReactInstanceManager, eventName: String, data: Any?) {
        reactInstanceManager.currentReactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(eventName, data)
    }
}
