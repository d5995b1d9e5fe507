/*
 * Reads the sticky battery broadcast, turns its level and scale into a whole percent, sends it to
 * the game through the proxy tool, and also returns it.
 */
package com.ft.plugin.battery

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import bjm.fastjson.JSONObject
import com.dratetor.router.component.ExtendServiceComponent

/**
 * Answers the game's "BatteryLevel" event with the battery charge in percent (0-100), "" when unknown.
 */
class TSRNBatteryComponent : ExtendServiceComponent() {

    fun getBatteryLevel(): String {
        // A null receiver registers nothing; the call only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Integer division truncates: level 37 of scale 50 gives 3700 / 50 = "74"; a missing extra
        // (-1) or a zero scale gives "".
        val percent = if (level >= 0 && scale > 0) (level * 100 / scale).toString() else ""
        gameProxyTool()?.run {
            val data = JSONObject()
            data.put("batteryLevel", percent)
            callUnity(createEventWithSuccess("BatteryLevel", data, "").toString())
        }
        return percent
    }
}
