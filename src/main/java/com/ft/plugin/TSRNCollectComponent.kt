package com.ft.plugin

import android.app.Activity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.Language
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.GdtProtocol
import com.dratetor.router.protocol.function.HwyProtocol
import com.dratetor.router.protocol.function.KuaishouAdProtocol
import com.dratetor.router.protocol.function.ToutiaoProtocol
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.config.LocalEnvConstants
import com.zaltador.collect.info.impl.NetWorkErrorInfo

/**
 * Data collection: the collect module for JS, the host's pause/resume for the collector, and the
 * network errors other components report.
 */
class TSRNCollectComponent : ExtendServiceComponent(), ReactBundleProtocol, CollectionProtocol {

    // Set by the mediator when an ad component of that kind is registered.
    private var hwyProtocol: HwyProtocol? = null
    private var gdtProtocol: GdtProtocol? = null
    private var toutiaoProtocol: ToutiaoProtocol? = null
    private var kuaishouProtocol: KuaishouAdProtocol? = null

    override fun getReactPackage() = TSRNReactPackage { listOf(TSRNCollectBridge(it)) }

    override fun moduleName(): String = "TSRNCollectComponent"

    override fun bundleName(): String? = null

    /** The router's start: the collector's environment follows the project's area. */
    override fun onCreate(activity: Activity, params: Params) {
        ZaltadorCollect.getInstance().setLocalEnvConstants(
            if (Language.CN.equals(projectInfo().area, true)) LocalEnvConstants.DOMESTIC else LocalEnvConstants.INTERNATIONAL)
    }

    override fun onResume() {
        ZaltadorCollect.getInstance().onResume(context)
    }

    override fun onPause() {
        ZaltadorCollect.getInstance().onPause(context)
    }

    override fun networkError(info: CollectInfo) {
        val error = NetWorkErrorInfo()
        error.askType = info.askType
        error.askUrl = info.url
        error.errorMsg = info.errorInfo
        ZaltadorCollect.getInstance().collectNetWorkError(context, error)
    }
}
