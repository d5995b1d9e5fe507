package com.ft.plugin

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * The system share sheet for JS ("TSRNSysShareBridge"); the result is the
 * "systemShareCallbackListener" event.
 */
class TSRNSysShareComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage() = TSRNReactPackage { listOf(TSRNSysShareBridge(it)) }

    override fun moduleName(): String = "TSRNSysShareComponent"

    override fun bundleName(): String? = null
}
