/*
 * A service component that, on request, asks for storage-read permission and then registers a
 * ScreenShotObserver, with itself as the listener. Resume and pause are forwarded to the observer,
 * and destroy unregisters it. Detected screenshots and failures each start a main-thread
 * coroutine. Failures, including denied permission, are emitted to JavaScript as the
 * "doSystemScreenShot" event with code "1" through the BridgeProtocol component from
 * ComponentPool. The permission result only reaches EasyPermission through
 * onRequestPermissionsResult, and only after doSystemScreenShot has created it.
 */
package com.ft.plugin.screenshot.kt

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import com.ft.plugin.screenshot.kt.core.OnScreenShotListener
import com.ft.plugin.screenshot.kt.core.ScreenShotObserver
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ProjectToolProtocol

class ScreenShotComponent : ServiceComponent(), OnScreenShotListener {

    companion object {
        /**
         * This code is matched in onRequestPermissionsResult to pick out this component's own
         * permission result.
         */
        private const val REQUEST_CODE_PERMISSIONS = 0x5D67
        private const val SCREEN_SHOT_EVENT_NAME = "doSystemScreenShot"
    }

    /**
     * Built on first access, which can be onResume or closeSystemScreenShot before any permission
     * has been granted.
     */
    private val screenShotObserver: ScreenShotObserver by lazy {
        ScreenShotObserver(context, this)
    }
    private var projectToolProtocol: ProjectToolProtocol? = null
    private var gameProxyToolProtocol: GameProxyToolProtocol? = null
    private var permission: EasyPermission? = null

    /**
     * Every failure branch goes through onReceiveScreenShotFailure, so JavaScript gets the same
     * failure event in each case.
     */
    private val permissionResultCallBack = object : PermissionResultCallBack {

        override fun onBasicPermissionSuccess() {
            screenShotObserver.register()
        }

        override fun onBasicPermissionFailed() {
            onReceiveScreenShotFailure("fail to request storage permission")
        }

        override fun onBasicPermissionFailedNeedRational() {
            projectToolProtocol?.showToast("请去设置中开启存储权限")
            onReceiveScreenShotFailure("permission got failed")
        }
    }

    /**
     * Each call builds a new EasyPermission, replacing the earlier one, so only the latest
     * request's result is handled.
     */
    fun doSystemScreenShot() {
        permission = EasyPermission.with(context, permissionResultCallBack)
        permission?.requestPermissions(context, arrayOf(READ_EXTERNAL_STORAGE), REQUEST_CODE_PERMISSIONS)
    }

    fun closeSystemScreenShot() {
        screenShotObserver.unregister()
    }

    /**
     * Holds only the most recently launched coroutine.
     */
    var job: Job? = null

    override fun onResume() {
        super.onResume()
        screenShotObserver.onResume()
    }

    override fun onPause() {
        super.onPause()
        screenShotObserver.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        screenShotObserver.unregister()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The non-null assertion throws if the component has no activity. Other request codes
            // are ignored.
            REQUEST_CODE_PERMISSIONS -> permission?.handleResult(activity!!, requestCode, permissions, grantResults)
        }
    }

    override fun onScreenShot(imagePath: String) {
        // The path is handed to screenShotRoutine on the main dispatcher.
        job = GlobalScope.launch(Dispatchers.Main) {
            screenShotRoutine(imagePath, this@ScreenShotComponent)
        }
    }

    override fun onReceiveScreenShotFailure(msg: String) {
        job = GlobalScope.launch(Dispatchers.Main) {
            Debugger.info("screenShot onReceiveScreenShotFailure")
            HashMap<String, Any>().run {
                // The failure payload carries only this code.
                put("code", "1")
                // Look up the JS bridge by its canonical class name and report the failure
                val component = ComponentPool.instance.getComponent(BridgeProtocol::class.java.canonicalName ?: "")
                (component as? BridgeProtocol)?.emitToJavaScript(
                    SCREEN_SHOT_EVENT_NAME,
                    this
                )
            }
            // Cancels this coroutine only, never a newer launch that job may hold by now.
            cancel()
        }
    }
}
