package com.yysg.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

object Logger {
    @JvmStatic
    fun d(msg: Any?) {
        Log.d("PolicySplash", msg.toString())
    }

    @JvmStatic
    fun i(msg: String) {
        Log.i("PolicySplash", msg)
    }
}

object Tools {
    /** Review ("banshu") builds — sdkVersion "sh…" or meta-data is_banshu "1" — and OPPO channels quit the game on a refused policy. */
    @JvmStatic
    fun isBanshuOrOppoExitLogic(context: Context, sdkVersion: String, channel: String?): Boolean {
        val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        return sdkVersion.startsWith("sh") || "1" == meta?.get("is_banshu")?.toString() ||
            channel?.contains("oppo", true) == true
    }
}
