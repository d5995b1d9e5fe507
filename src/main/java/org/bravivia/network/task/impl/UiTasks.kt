package org.bravivia.network.task.impl

import bjm.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope

/** Receives the outcome of the report upload, on the main thread. */
fun interface UpdateCallback {
    fun onUpdate(success: Boolean)
}

/** Device info is ready: the popup shows it and enables Start. */
internal fun DeviceTask.updateDeviceUi(): suspend CoroutineScope.() -> Unit = {
    listener.device(true)
}

/** The server's reply to the upload: code 0 is success. */
internal fun HttpPostTask.uploadResultUi(json: JSONObject?): suspend CoroutineScope.() -> Unit = {
    callback.onUpdate(json != null && "0" == json.getString("code"))
}

internal fun HttpPostTask.uploadFailureUi(): suspend CoroutineScope.() -> Unit = {
    callback.onUpdate(false)
}
