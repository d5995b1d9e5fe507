package com.dratetor.router.protocol.function

/** The React Native bridge: sends an event to JavaScript. */
interface BridgeProtocol {
    fun emitToJavaScript(eventName: String, params: Map<String, Any>)
}
