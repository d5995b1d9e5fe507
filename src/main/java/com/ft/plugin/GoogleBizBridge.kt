/*
 * Exposes Google sign-in to JavaScript as the React Native module "GoogleBiz". Its init, login and
 * logout methods delegate to GoogleLoginUtils, and init runs on the current activity's UI thread.
 */
package com.ft.plugin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.utils.GoogleLoginUtils
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject

class GoogleBizBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val reactContext: ReactApplicationContext = reactContext
    val TAG = "Google";
    init {
        inject(this)
    }

    override fun getName(): String  = "GoogleBiz"
    
    @ReactMethod
    fun googleInit(clientId: String) {
        Debugger.info("google init ", TAG)

        // If there is no current activity, init is skipped without any notice to JavaScript.
        currentActivity?.runOnUiThread {
            GoogleLoginUtils.initGoogleLogin(currentActivity, clientId)
        }
    }
    
    @ReactMethod
    fun googleLogin(promise: Promise) {
        Debugger.info("googleLogin: ", TAG)
        // The JavaScript promise is passed through unchanged, so GoogleLoginUtils is left to
        // settle it.
        GoogleLoginUtils.login(promise)
    }
    
    @ReactMethod
    fun googleLogout() {
        Debugger.info("googleLogout: ", TAG)
        GoogleLoginUtils.signOut()
    }
}
