package com.dratetor.router.helper

import android.annotation.SuppressLint
import android.provider.Settings
import com.dratetor.router.pool.ProxyPool

object ChannelHelper {

    /** The device's id: the system no longer gives apps the IMEI, so this is the Android ID, "" without a context. */
    @JvmStatic
    val imei: String
        @SuppressLint("HardwareIds")
        get() = ProxyPool.getInstance().context?.let {
            Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
        } ?: ""
}
