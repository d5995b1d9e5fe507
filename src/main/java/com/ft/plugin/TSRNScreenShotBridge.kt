/*
 * Lets JavaScript start and stop screenshot watching by looking up ScreenShotComponent in the
 * component pool on every call; both methods only forward, so nothing is returned to JS.
 */
package com.ft.plugin

import com.dratetor.router.pool.ComponentPool
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.screenshot.kt.ScreenShotComponent

/**
 * Starts and stops ScreenShotComponent's watch from JS; does nothing when that component is not registered.
 */
class TSRNScreenShotBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "TSRNScreenShotBridge"

    /**
     * The pool key is the canonical class name; the safe cast also turns a component of another
     * type under that key into null.
     */
    private fun screenShot() =
        ComponentPool.getInstance().getComponent(ScreenShotComponent::class.java.canonicalName) as? ScreenShotComponent

    @ReactMethod
    fun doSystemScreenShot() {
        screenShot()?.doSystemScreenShot()
    }

    @ReactMethod
    fun closeSystemScreenShot() {
        screenShot()?.closeSystemScreenShot()
    }
}
