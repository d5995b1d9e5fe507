package sdk.proxy.component

import bjm.fastjson.JSON
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.utils.Params

/**
 * The React Native side's events. controllEvent hands the game's JSON to JavaScript while React Native runs and then
 * answers "1" (the event is React Native's to handle), else "". The host settings go to the shared pool, the host
 * steps to JavaScript.
 */
class RnComponent : ExtendServiceComponent() {

    // com.dratetor.multibundle.protocol.MultiBundleProtocol when a multi-bundle component is registered
    private var multiBundleProtocol: Any? = null
    private var codePushProtocol: ReactCodePushProtocol? = null

    fun controllEvent(json: String): String {
        if (!BaseSdkTools.getInstance().isRNSdkRunning) return ""
        emit("controllEvent", JSON.parseObject(json) ?: emptyMap<String, Any>())
        return "1"
    }

    fun controllSetValue(params: Params) {
        for (key in params.keySet()) {
            proxyPool().setField(key, params.getString(key))
        }
    }

    fun controllGetValueBykey(key: String): String = proxyPool().getField(key)?.toString() ?: ""

    fun useRGX(value: String) = proxyPool().setField("useRGX", value)

    fun useDeveloperSupport(value: String) = proxyPool().setField("useDeveloperSupport", value)

    fun setDevelopMainModule(value: String) = proxyPool().setField("developMainModule", value)

    fun replaceBundles(resendEvents: String) = emit("replaceBundles", mapOf("resendEvents" to resendEvents))

    fun releaseOldReactRootView() = emit("releaseOldReactRootView", emptyMap())

    fun afterInit() = emit("after_doinit", emptyMap())

    private fun emit(event: String, body: Map<String, Any>) {
        (ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName) as? BridgeProtocol)
            ?.emitToJavaScript(event, body)
    }
}
