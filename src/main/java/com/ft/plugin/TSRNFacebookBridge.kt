/*
 * Exposes Facebook SDK features to React Native JavaScript as a native module: debug logging,
 * login and logout, sharing, login-state and install checks, and app event logging. The
 * constructor runs `inject(this)` and then fetches a `TSRNFacebookComponent` from `ComponentPool`.
 * If that lookup throws `NotFoundComponentException`, the trace is printed and the lateinit field
 * stays unassigned, so `logEvent` depends on the lookup having succeeded. Login and share both
 * move to the current activity's UI thread and reject their promise under `TAG` when no activity
 * exists. `getConstants` mirrors the SDK's event-name constants so JavaScript can refer to them.
 */
package com.ft.plugin

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.utils.NotFoundComponentException

class TSRNFacebookBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val TAG = "TSRNFacebookBridge"
    private lateinit var nativeFacebookComponent: TSRNFacebookComponent

    init {
        inject(this)
        try {
            nativeFacebookComponent = ComponentPool.instance.getComponent(TSRNFacebookComponent::class.java.canonicalName) as TSRNFacebookComponent
        } catch (e: NotFoundComponentException) {
            e.printStackTrace()
        }
    }

    override fun getName(): String {
        return "TSRNFacebookBridge";
    }

    override fun getConstants(): MutableMap<String, Any>? {
        val map = mutableMapOf<String, Any>()
        // Reflects over the public fields of `AppEventsConstants`; `field.get(null)` reads static
        // values, and only String values are kept, so JavaScript receives each constant's field
        // name mapped to its string value.
        for (field in AppEventsConstants::class.java.fields) {
            val value = field.get(null)
            if (value is String)
                map[field.name] = value

        }
        return map
    }

    @ReactMethod
    fun debug(enable: Boolean) {
        FacebookSdk.setIsDebugEnabled(enable)
    }

    @ReactMethod
    fun login(permission: ReadableArray, promise: Promise) {
        // Login needs a foreground activity and runs on the UI thread; with no current activity
        // nothing runs and the promise is rejected.
        currentActivity?.run {
            runOnUiThread {
                FacebookAuth.instance.login(this, permission, promise)
            }
        } ?: promise.reject(TAG, "no current activity")
    }

    @ReactMethod
    fun logout() {
        // Before the SDK is initialized, logout returns without touching `FacebookAuth`, so an
        // early call is a no-op.
        if (!FacebookSdk.isInitialized())
            return
        FacebookAuth.instance.logout()
    }

    @ReactMethod
    fun share(map: ReadableMap, promise: Promise) {
        // Share follows the same pattern as login: it runs on the UI thread with the current
        // activity, or the promise is rejected when there is none.
        currentActivity?.run {
            runOnUiThread {
                FacebookShare.instance.share(this, map, promise)
            }
        } ?: promise.reject(TAG, "no current activity")

    }

    @ReactMethod
    fun isLogined(promise: Promise) {
        // Resolves a plain boolean, true only when the current access token is active.
        promise.resolve(AccessToken.isCurrentAccessTokenActive());
    }

    @ReactMethod
    fun isAppInstalled(promise: Promise) {
        // Resolves true or false from `Utility.isAppInstall` for one fixed package name.
        promise.resolve(Utility.isAppInstall(reactApplicationContext, "com.facebook.katana"))
    }

    @ReactMethod
    fun logEvent(event: String, value: String?, parameters: ReadableMap?) {
        var bundle: Bundle? = null
        if (null != parameters) {
            // With null parameters the bundle stays null and is passed as null to the component's
            // `logEvent`.
            bundle = ReadableUtil.convertToBundle(parameters)
        }
        // A null, empty or non-numeric value logs the event without a value; otherwise the string
        // is parsed as a double, e.g. "9.99" becomes 9.99.
        if (null == value || value.isNullOrEmpty() || value.toDoubleOrNull() == null) {
            nativeFacebookComponent.logEvent(event, bundle)
        } else {
            nativeFacebookComponent.logEvent(event, value.toDouble(), bundle)
        }
    }
}
