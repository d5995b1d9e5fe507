/*
 * Supplies the Facebook native module to the RN host, logs app events through a single
 * AppEventsLogger, and passes each activity result to the login and share singletons, which handle
 * it with their own CallbackManager.
 */
package com.ft.plugin

import android.content.Intent
import android.os.Bundle
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.facebook.appevents.AppEventsLogger

/**
 * Facebook for JS ("TSRNFacebookBridge"): app events, and the activity results login and share wait for.
 */
class TSRNFacebookComponent : ExtendServiceComponent(), ReactBundleProtocol {

    /**
     * Built from the component's context on the first logEvent call, then reused by both
     * overloads.
     */
    private val logger by lazy { AppEventsLogger.newLogger(context) }

    override fun getReactPackage() = TSRNReactPackage { listOf(TSRNFacebookBridge(it)) }

    override fun moduleName(): String = "TSRNFacebookComponent"

    override fun bundleName(): String? = null

    fun logEvent(event: String, params: Bundle?) {
        logger.logEvent(event, params)
    }

    fun logEvent(event: String, value: Double, params: Bundle?) {
        logger.logEvent(event, value, params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // FacebookAuth drops the result while no login has created a CallbackManager; share then
        // receives the same result.
        FacebookAuth.instance.onActivityResult(requestCode, resultCode, data)
        FacebookShare.instance.onActivityResult(requestCode, resultCode, data)
    }
}
