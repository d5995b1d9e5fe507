package com.ft.plugin

import com.dratetor.reactnative.RnHelper
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments

/**
 * The bridge to JavaScript. The React Native host hands it the running ReactInstanceManager; events
 * sent before that are dropped.
 */
class BridgeComponent : ServiceComponent(), BridgeProtocol, ReactHelperProtocol {

    override var reactInstanceManager: Any? = null

    override fun emitToJavaScript(eventName: String, params: Map<String, Any>) {
        val manager = reactInstanceManager as? ReactInstanceManager ?: return
        RnHelper.emitEvent(manager, eventName, Arguments.makeNativeMap(params))
    }
}
