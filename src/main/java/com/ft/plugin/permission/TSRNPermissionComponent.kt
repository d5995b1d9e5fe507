package com.ft.plugin.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.utils.Params

/**
 * Runtime permissions for the game: request, check, and the app's settings page. Results go to the game as the
 * success or fail event of the same name, carrying the permissions asked about.
 */
class TSRNPermissionComponent : ExtendServiceComponent() {

    private val permissionRequest = PermissionRequest(0x5D68)

    fun doRequestPermissions(params: Params) {
        val permissions = params.getString("permissions")
        permissionRequest.request(context, PermissionRequest.parse(permissions)) { granted ->
            PermissionRequest.answer(gameProxyTool(), "doRequestPermissions", permissions, granted)
        }
    }

    fun doHasSelfPermissions(params: Params) {
        val permissions = params.getString("permissions")
        val granted = PermissionRequest.has(context, PermissionRequest.parse(permissions))
        PermissionRequest.answer(gameProxyTool(), "doHasSelfPermissions", permissions, granted)
    }

    fun doOpenPermissionSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (activity ?: context).startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionRequest.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }
}
