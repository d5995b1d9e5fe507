package sdk.proxy.component

import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactCodePushProtocol
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import sdk.proxy.component.react.FoundationPackage

/**
 * The React Native foundation: its package (input views, keyboard and resource modules), and its events: whether React
 * Native runs (read by the SDK through BaseSdkTools), and the release of the modal shown before, which JavaScript does.
 */
class FoundationComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage() = FoundationPackage()

    override fun moduleName(): String = "FoundationComponent"

    override fun bundleName(): String? = null

    private var codePushProtocol: ReactCodePushProtocol? = null
    private var reactHelperProtocol: ReactHelperProtocol? = null

    fun releasePreModal() {
        (ComponentPool.getInstance().getComponent(BridgeProtocol::class.java.canonicalName) as? BridgeProtocol)
            ?.emitToJavaScript("releasePreModal", emptyMap())
    }

    fun updateRNRunState(isRNRunning: String) {
        BaseSdkTools.getInstance().setRNSdkRunning("1" == isRNRunning || "true".equals(isRNRunning, true))
    }
}
