/*
 * Starts the router in three steps: copy the manifest's meta-data into ProxyPool, register every
 * component through its mediator pair, then pass onCreate to ComponentHelper. Registration happens
 * once per process behind a synchronized flag. Filling ProxyPool and onCreate run on every start,
 * so a recreated activity replaces the stored activity and params.
 */
package com.dratetor.router.process

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.dratetor.router.extra.gen.component.*
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * The router's start. The host calls [start] from its activity's onCreate, then hands the rest of
 * the activity's lifecycle to ComponentHelper (onResume, onPause, onDestroy, onActivityResult,
 * onRequestPermissionsResult).
 */
object RouterStart {

    /**
     * Every component's mediator: its register function and its autowire function. Adding a
     * component is one line here.
     */
    private val mediators: List<Pair<() -> Unit, () -> Unit>> = listOf(
        ::initAppToolComponent to ::initAutowiredAppToolComponent,
        ::initBridgeComponent to ::initAutowiredBridgeComponent,
        ::initCheckToolComponent to ::initAutowiredCheckToolComponent,
        ::initDiskToolComponent to ::initAutowiredDiskToolComponent,
        ::initDownloadToolComponent to ::initAutowiredDownloadToolComponent,
        ::initFileToolComponent to ::initAutowiredFileToolComponent,
        ::initGameProxyToolComponent to ::initAutowiredGameProxyToolComponent,
        ::initGoogleBizComponent to ::initAutowiredGoogleBizComponent,
        ::initIoToolComponent to ::initAutowiredIoToolComponent,
        ::initMediaToolComponent to ::initAutowiredMediaToolComponent,
        ::initMicroToolComponent to ::initAutowiredMicroToolComponent,
        ::initProjectToolComponent to ::initAutowiredProjectToolComponent,
        ::initReflectToolComponent to ::initAutowiredReflectToolComponent,
        ::initScreenShotComponent to ::initAutowiredScreenShotComponent,
        ::initScreenToolComponent to ::initAutowiredScreenToolComponent,
        ::initSpToolComponent to ::initAutowiredSpToolComponent,
        ::initStringToolComponent to ::initAutowiredStringToolComponent,
        ::initTimeToolComponent to ::initAutowiredTimeToolComponent,
        ::initGetInformationComponent to ::initAutowiredGetInformationComponent,
        ::initSetInformationComponent to ::initAutowiredSetInformationComponent,
        ::initUniversalComponent to ::initAutowiredUniversalComponent,
        ::initEventManageComponent to ::initAutowiredEventManageComponent,
        ::initApcgComponent to ::initAutowiredApcgComponent,
        ::initCocos2dComponent to ::initAutowiredCocos2dComponent,
        ::initYcComponent to ::initAutowiredYcComponent,
        ::initRnGetInformationComponent to ::initAutowiredRnGetInformationComponent,
        ::initFoundationComponent to ::initAutowiredFoundationComponent,
        ::initRnComponent to ::initAutowiredRnComponent,
        ::initTSRNPermissionComponent to ::initAutowiredTSRNPermissionComponent,
        ::initTSRNBatteryComponent to ::initAutowiredTSRNBatteryComponent,
        ::initTSGeneralComponent to ::initAutowiredTSGeneralComponent,
        ::initImageComponent to ::initAutowiredImageComponent,
        ::initTSRNCollectComponent to ::initAutowiredTSRNCollectComponent,
        ::initTSRNCustomerComponent to ::initAutowiredTSRNCustomerComponent,
        ::initTSRNFacebookComponent to ::initAutowiredTSRNFacebookComponent,
        ::initTSRNScreenShotComponent to ::initAutowiredTSRNScreenShotComponent,
        ::initTSRNSysShareComponent to ::initAutowiredTSRNSysShareComponent,
        ::initTSRNSystemToolsComponent to ::initAutowiredTSRNSystemToolsComponent,
        ::initSplashComponent to ::initAutowiredSplashComponent,
        ::initTaiwanSuperjoyChannelComponent to ::initAutowiredTaiwanSuperjoyChannelComponent,
    )

    /**
     * Set before the mediators run, so if a mediator throws, the router stays marked as registered
     * and a later start does not retry.
     */
    private var registered = false

    /**
     * Fills ProxyPool (the host activity, and its manifest meta-data as the project's settings),
     * registers every component (all of them before any field is wired; once per process), then
     * starts the components' lifecycle with [params].
     */
    @JvmStatic
    @JvmOverloads
    fun start(activity: Activity, params: Params = Params()) {
        // Runs before registration, so ProjectInfo and the named fields are already filled when
        // the mediators run.
        fillProxyPool(activity)
        register()
        // Comes last so that ComponentHelper sees every registered component, the splash component
        // included.
        ComponentHelper.onCreate(activity, params)
    }

    @Synchronized
    private fun register() {
        if (registered) return
        registered = true
        // Two passes over the list: every register function runs before any autowire function, so
        // a component early in the list can be wired to one registered near the end.
        mediators.forEach { it.first() }
        mediators.forEach { it.second() }
    }

    /**
     * Meta-data "channel", "area", "sdkVersion", "nativeCode", "isYc" and "isMicroCloudPackage" fill
     * ProjectInfo; every meta-data entry is also a ProxyPool field.
     */
    private fun fillProxyPool(activity: Activity) {
        val pool = ProxyPool.getInstance()
        pool.setActivity(activity)
        // metaData is null when the manifest declares none; the safe calls below then give an
        // empty map.
        val meta = activity.packageManager
            .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData
        // Every value becomes text: a boolean true becomes "true", an integer 1 becomes "1", and a
        // null value becomes "".
        val settings = meta?.keySet()?.associateWith { meta.get(it)?.toString() ?: "" } ?: emptyMap()
        settings.forEach { (k, v) -> pool.setField(k, v) }
        // A key missing from the meta-data keeps the value ProjectInfo already holds, so a later
        // start with fewer keys leaves the earlier values in place.
        pool.projectInfo.apply {
            channel = settings["channel"] ?: channel
            area = settings["area"] ?: area
            sdkVersion = settings["sdkVersion"] ?: sdkVersion
            nativeCode = settings["nativeCode"] ?: nativeCode
            // Only "true" or "1" count as true. Any other value that is present, such as "yes" or
            // "0", gives false.
            isYc = settings["isYc"]?.let { it == "true" || it == "1" } ?: isYc
            isMicroCloudPackage = settings["isMicroCloudPackage"]?.let { it == "true" || it == "1" } ?: isMicroCloudPackage
        }
    }
}
