package com.ft.plugin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * A React package of native modules only, which a component hands the RN host.
 */
open class TSRNReactPackage(private val modules: (ReactApplicationContext) -> List<NativeModule>) : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = modules(reactContext)

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*>> = emptyList()
}
