/*
 * Looks up the advertising id on a single background thread and, when that succeeds, records the
 * same id in AppInfoData twice and in SpUtil. Any exception is only printed, and then nothing is
 * stored.
 */
package com.ft.plugin.utils

import android.content.Context
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dratetor.router.internal.Debugger
import java.util.concurrent.Executors

object GoogleAdUtils {
    fun initGAIDTask(context: Context) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                // getAdvertisingIdInfo blocks while it reaches Play services, so it runs on the
                // executor and not on the caller's thread.
                val adinfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val adid = adinfo.id

                Debugger.info("GoogleAd|Executors adid:  $adid")
                AppInfoData.setGoogleAdvertisingId(adid)
                AppInfoData.setMac(adid)
                SpUtil.setStringValue(context, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", adid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The thread ends once the lookup ran.
        executor.shutdown()
    }
}
