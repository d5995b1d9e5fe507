/*
 * Turns game events into permission requests, permission checks and settings. Both request events
 * go through request, which asks through the one PermissionRequest and reports the answer to the
 * game through the game proxy tool, under the event's name and with the permissions joined by
 * commas. The host's permission results reach onRequestPermissionsResult and are passed to that
 * same PermissionRequest. Language and area are written into the shared ProxyPool and ProjectInfo.
 */
package com.dratetor.router.component

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.ft.plugin.permission.PermissionRequest
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.utils.Params

/**
 * General game events: permission checks and requests, the language, the area and the app store page.
 */
class UniversalComponent : ExtendServiceComponent() {

    private var collectionProtocol: CollectionProtocol? = null
    /**
     * Every request made here goes through this one object and its request code.
     */
    private val permissionRequest = PermissionRequest(0x5D69)

    /**
     * The permissions the SDK asks for at init.
     */
    private val requisitePermissions =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    fun checkRequisitePermissions() {
        request("doCheckRequisitePermissions", requisitePermissions)
    }

    fun doCheckPermissions(params: Params) {
        // The same parse turns the string into an array for gameHasSelfPermissions.
        request("doCheckPermissions", PermissionRequest.parse(params.getString("permissions")))
    }

    /**
     * "1" only when PermissionRequest.has reports both storage permissions held.
     */
    fun gameHasRequisiteSelfPermissions(): String = flag(PermissionRequest.has(context, requisitePermissions))

    fun gameHasSelfPermissions(permissions: String): String =
        flag(PermissionRequest.has(context, PermissionRequest.parse(permissions)))

    fun setLanguage(params: Params) {
        proxyPool().setCurrentLanguageName(params.getString("language"))
    }

    fun gameArea(value: String) {
        projectInfo().area = value
    }

    /**
     * Opens the store page of packageName (this app when empty), on the web when no store app is installed.
     */
    fun openAppStore(packageName: String) {
        // An empty name gives this app's package, so the page shown is for the running app.
        val pkg = packageName.ifEmpty { context.packageName }
        var intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
        // The market scheme resolves only when an installed app handles it; otherwise the Play
        // Store web page is opened.
        if (intent.resolveActivity(context.packageManager) == null) {
            intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
        }
        // The application context is used when no activity is present, and starting an activity
        // from it needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        (activity ?: context).startActivity(intent)
    }

    private fun request(event: String, permissions: Array<String>) {
        permissionRequest.request(context, permissions) { granted ->
            PermissionRequest.answer(gameProxyTool(), event, permissions.joinToString(","), granted)
        }
    }

    private fun flag(b: Boolean) = if (b) "1" else "0"

    /**
     * activity may be null here; it is passed on as is.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionRequest.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }
}
