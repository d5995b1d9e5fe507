/*
 * Wraps one EasyPermission request at a time. request() builds it with a callback that folds its
 * three outcomes into one boolean, then starts the system prompt under this instance's request
 * code. The host must pass the system's answer to onRequestPermissionsResult, which hands it back
 * to that request. The companion parses the game's list, checks grants without prompting, and
 * sends the answer event.
 */
package com.ft.plugin.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.dratetor.sdkpermission.EasyPermission
import com.dratetor.sdkpermission.PermissionResultCallBack
import bjm.fastjson.JSONObject
import sdk.proxy.protocol.GameProxyToolProtocol

/**
 * The permission check and request that UniversalComponent and TSRNPermissionComponent share. The game names
 * permissions comma-separated; a request answers once through onResult: true when all are granted.
 */
internal class PermissionRequest(private val requestCode: Int) {

    /**
     * Each request() replaces this, so a result is always handled by the latest request.
     */
    private var permission: EasyPermission? = null

    fun request(context: Context, permissions: Array<String>, onResult: (Boolean) -> Unit) {
        permission = EasyPermission.with(context, object : PermissionResultCallBack {
            override fun onBasicPermissionSuccess() = onResult(true)
            override fun onBasicPermissionFailed() = onResult(false)
            // A refusal for good is reported as false like any other, so callers cannot tell the
            // two apart.
            override fun onBasicPermissionFailedNeedRational() = onResult(false)
        })
        permission?.requestPermissions(context, permissions, requestCode)
    }

    fun onRequestPermissionsResult(activity: Activity?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results under another code, or with no activity, are ignored, so several requesters can
        // share the host's callback.
        if (requestCode == this.requestCode && activity != null) {
            permission?.handleResult(activity, requestCode, permissions, grantResults)
        }
    }

    companion object {
        /**
         * For example "a, ,b" gives [a, b]; an empty string gives an empty array.
         */
        fun parse(permissions: String): Array<String> =
            permissions.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()

        /**
         * Tells the game the outcome as the success or fail event named event, carrying the permissions.
         */
        fun answer(proxy: GameProxyToolProtocol?, event: String, permissions: String, granted: Boolean) {
            proxy?.run {
                val data = JSONObject()
                data.put("permissions", permissions)
                val json = if (granted) createEventWithSuccess(event, data, "") else createEventWithFail(event, data, "")
                callUnity(json.toString())
            }
        }

        /**
         * An empty array counts as granted, since all() is true when there are no elements.
         */
        fun has(context: Context, permissions: Array<String>): Boolean =
            permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }
}
