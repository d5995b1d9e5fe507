/*
 * Starts a system share from React Native. A JSON string is parsed into `ShareInfo` with fastjson,
 * then handed to `SystemShareHelper` on the current activity's UI thread. Nothing is returned to
 * JavaScript, and with no current activity no share happens.
 */
package com.ft.plugin

import bjm.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.ft.plugin.shared.system.SystemShareHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.ShareInfo

class TSRNSysShareBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    val TAG = "SysShare"
    override fun getName(): String = "TSRNSysShareBridge"

    @ReactMethod
    fun doSystemShare(shareParamsStr: String) {
        Debugger.info("abc kt native doSystemShare ", TAG)
        // Parsing runs on the calling thread before the activity check, so a malformed string
        // throws here even when an activity exists.
        val shareInfo = JSON.parseObject(shareParamsStr, ShareInfo::class.java)
        currentActivity?.run {
            runOnUiThread {
                SystemShareHelper.getInstance().share(this, shareInfo, null)
            }
        }
    }

}
