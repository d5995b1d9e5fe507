/*
 * Shows and dismisses a progress HUD for React Native on the current activity's UI thread. `show`
 * and `remove` resolve with an empty string once the dialog call has run on that thread, and
 * reject under the module name when there is no activity. `display` shows the dialog without a
 * promise, so with no activity it does nothing.
 */
package com.ft.plugin

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import sdk.proxy.component.react.widget.ProgressDialogUtil

class TSRNHUDBridge(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {


    override fun getName(): String {
        return "TSRNHUDBridge";
    }

    @ReactMethod
    fun show(msg: String, promise: Promise) {
        currentActivity?.run {
            runOnUiThread {
                ProgressDialogUtil.showProgressDialog(this)
                // The resolve happens inside the UI-thread block, so a JavaScript caller awaiting
                // `show` continues only after `showProgressDialog` has run.
                promise.resolve("")
            }
        } ?: promise.reject(name, "no current activity")
    }

    @ReactMethod
    fun display(msg: String) {
        currentActivity?.run {
            runOnUiThread {
                ProgressDialogUtil.showProgressDialog(this)
            }
        }
    }

    //移除提示框
    @ReactMethod
    fun remove(promise: Promise) {
        currentActivity?.run {
            runOnUiThread {
                // Dismissal takes no activity argument; the activity is needed only to reach the
                // UI thread.
                ProgressDialogUtil.dismissProgressDialog()
                promise.resolve("")
            }
        } ?: promise.reject(name, "no current activity")
    }
}
