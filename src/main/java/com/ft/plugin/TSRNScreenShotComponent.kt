package com.ft.plugin

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * Screenshot watching for JS ("TSRNScreenShotBridge"); the results come back as the
 * "doSystemScreenShot" event.
 */
class TSRNScreenShotComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage() = TSRNReactPackage { listOf(TSRNScreenShotBridge(it)) }

    override fun moduleName(): String = "TSRNScreenShotComponent"

    override fun bundleName(): String? = null
}
