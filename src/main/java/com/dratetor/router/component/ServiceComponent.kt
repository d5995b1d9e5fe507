package com.dratetor.router.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

/**
 * A component: ComponentHelper hands it the host activity's lifecycle. The context is the host's
 * and is there only once the router has started, not at construction.
 */
open class ServiceComponent {

    val context: Context
        get() = ProxyPool.getInstance().context

    val activity: Activity?
        get() = ProxyPool.getInstance().activity

    open fun beforeOnCreate(activity: Activity, params: Params) {}
    open fun onCreate(activity: Activity, params: Params) {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onDestroy() {}
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {}
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
    open fun sdkLogoutFinish() {}
}
