/*
 * React Native module that opens the FTIntelligentService screen for a given URL and settles a
 * JavaScript promise when the service calls back. Before opening, it sets ImagePicker's language
 * to the current language from ProxyPool. The screen is hosted by the module's current activity,
 * or by the ProxyPool context cast to an Activity when none is attached.
 */
package com.ft.plugin

import android.app.Activity

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.framework.ImagePicker
import com.dratetor.router.pool.ProxyPool

import org.zaltador.ftintelligentservicelibrary.FTIntelligentService

class TSRNCustomerBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "TSRNCustomerBridge"
    }

    /**
     * canBackKey counts as true only when it equals "1" exactly, so "true" or "0" both give false.
     * The promise resolves with null only from the service callback, so a JavaScript await ends
     * only then.
     */
    @ReactMethod
    fun openIntelligentServiceWithUrl(
        ssurl: String,
        themeColor: String,
        canBackKey: String,
        promise: Promise
    ) {
        // The language is set before the service opens so it is already in place for the screen.
        ImagePicker.setLanguage(ProxyPool.getInstance().getCurrentLanguageName())
        (currentActivity ?: ProxyPool.getInstance().context as Activity).let {
            FTIntelligentService.openIntelligentService(
                it,
                ssurl,
                themeColor,
                "1" == canBackKey
            ) {
                promise.resolve(null)
            }
        }
    }
}
