package org.bravivia.network

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import android.widget.PopupWindow
import com.jalvivel.foundation.config.EnvConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.bravivia.network.task.impl.CheckTask
import org.bravivia.network.task.impl.DeviceTask
import org.bravivia.network.task.impl.HttpPostTask
import org.bravivia.network.task.impl.UpdateCallback
import org.bravivia.network.view.CheckDialog
import org.bravivia.network.view.IPopupWindowClickListener
import java.io.File
import java.util.Collections
import java.util.EnumMap

/** The game and player the report is about. */
class GameInfo {
    var projectId = ""
    var projectName = ""
    var channelId = ""
    var channelVersion = ""
    var uid = ""
    var serverId = ""
}

/**
 * The network self-check: set language, gameInfo and customerServiceEmail, then
 * showCheckDialog(activity). The checks run against checkUrls, or the SDK server's address when
 * none is set; the report goes to the SDK server.
 */
enum class NetworkTools {
    INSTANCE;

    /** Language code of the texts: cn, tw, en, us, jp, kr, de or fr. */
    var language = "cn"
    var gameInfo = GameInfo()
    var customerServiceEmail = ""
    /** Addresses the checks probe. */
    var checkUrls: List<String> = emptyList()
    /** Device text of the popup's header. */
    var homeDeviceInfo = ""
    /** Each check's result text, for the popup and the report. */
    val infos: MutableMap<TaskType, String?> = Collections.synchronizedMap(EnumMap(TaskType::class.java))
    /** The full device text: the same entry as infos[DEVICE], which the popup and the report read. */
    var infoPageDevice: String
        get() = infos[TaskType.DEVICE] ?: ""
        set(value) {
            infos[TaskType.DEVICE] = value
        }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Opens the check popup and gathers the device info; Start is enabled once it is shown. */
    fun showCheckDialog(activity: Activity): PopupWindow {
        infos.clear()
        val checkDialog = CheckDialog(activity, clickListener(activity))
        val popup = checkDialog.getDialog()
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        scope.launch { DeviceTask(activity, checkDialog.iNetWorkCallback).execute() }
        return popup
    }

    /**
     * The address of the IP lookup page: the manifest meta-data ft_network_ip_lookup_url when set,
     * else a new host name of the lookup service for each run.
     */
    fun ipLookupUrl(context: Context): String {
        val url = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("ft_network_ip_lookup_url")
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return url ?: ("https://" + System.currentTimeMillis() + ".nstool.netease.com")
    }

    private fun clickListener(activity: Activity) = object : IPopupWindowClickListener {
        override fun showInfo(dialog: CheckDialog) {
            dialog.getResultMsgDialog().showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        }

        override fun startCheck(dialog: CheckDialog) {
            val urls = checkUrls.ifEmpty { listOf(EnvConstants.serverUrl(activity)) }
            val callback = dialog.iNetWorkCallback
            scope.launch {
                for (type in listOf(TaskType.PING, TaskType.DNS, TaskType.SOCKET, TaskType.HTTP_HTTPS)) {
                    CheckTask(type, urls, callback).execute()
                }
                withContext(Dispatchers.Main) { callback.end() }
            }
        }

        override fun reportInfo(dialog: CheckDialog, text: String) {
            val file = File(activity.cacheDir, "nettest_" + System.currentTimeMillis() + ".txt")
            val params = mapOf("projectId" to gameInfo.projectId, "channelId" to gameInfo.channelId,
                "uid" to gameInfo.uid, "serverId" to gameInfo.serverId, "content" to text)
            val url = EnvConstants.serverUrl(activity)
            scope.launch {
                file.writeText(dialog.baseInfo.toString() + "\n" + text)
                HttpPostTask(url, "file", file, params, UpdateCallback { dialog.updateResult(it) }).execute()
            }
        }
    }
}
