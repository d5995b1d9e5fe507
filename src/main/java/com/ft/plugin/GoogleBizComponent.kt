/*
 * Registers the GoogleBiz native module with the React Native host and, when the router starts the
 * component, begins the advertising-id lookup with the component's context.
 */
package com.ft.plugin

import android.app.Activity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.ft.plugin.utils.GoogleAdUtils

/**
 * Google sign-in for JS ("GoogleBiz"); reads the advertising id when the host starts.
 */
class GoogleBizComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun onCreate(activity: Activity, params: Params) {
        GoogleAdUtils.initGAIDTask(context)
    }

    /**
     * The lambda runs in createNativeModules and builds a GoogleBizBridge for the React context
     * passed there.
     */
    override fun getReactPackage() = TSRNReactPackage { listOf(GoogleBizBridge(it)) }

    override fun moduleName(): String = "GoogleBizComponent"

    override fun bundleName(): String? = null
}
