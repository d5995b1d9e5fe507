/*
 * Connects the soft-keyboard and dialog handling in EditTextHelper to React Native. init or
 * initOnlyListenSoftInput must run first: each posts setup to the main thread and registers this
 * module as the keyboard listener. The listener's show and hide callbacks forward the focused
 * field's tag to JavaScript through the BridgeProtocol component. release undoes the setup, and
 * getModalPadding reports the first showing dialog's content padding in dp.
 */
package com.ft.plugin

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.keybroad.OnKeyboardListener
import com.obbedex.ft_logger.LogProxy
import com.ft.plugin.bridge.R
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.BridgeProtocol

class TSRNEditTextBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext),
    OnKeyboardListener {

    /**
     * EditTextHelper setup and release are posted through this main-thread handler, because React
     * Native calls bridge methods off the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getName(): String {
        return "TSRNEditTextBridge"
    }

    @ReactMethod
    fun init() {
        handler.post {
            // If no Activity is attached, the posted task does nothing, so no listener is
            // registered and no keyboard events reach JavaScript.
            currentActivity?.let { activity ->
                EditTextHelper.init(activity)
                EditTextHelper.setOnKeyboardListener(this)
            }
        }
    }

    @ReactMethod
    fun initOnlyListenSoftInput() {
        handler.post {
            currentActivity?.let { activity ->
                EditTextHelper.initOnlyListenSoftInput(activity)
                EditTextHelper.setOnKeyboardListener(this)
            }
        }
    }

    @ReactMethod
    fun release() {
        handler.post {
            EditTextHelper.release()
        }
    }

    /**
     * Resolves an empty map when there is no dialog, when the first dialog is not showing, or when
     * any step throws. Otherwise it resolves the padding of the first child of the dialog's
     * content view.
     */
    @ReactMethod
    fun getModalPadding(promise: Promise) {
        val result = Arguments.createMap()

        try {
            val showDialogs = EditTextHelper.getShowDialogs()
            if (showDialogs == null || showDialogs.isEmpty()) {
                LogProxy.d(EditTextHelper.TAG, "showDialogs is null")
                promise.resolve(result)
                return
            }

            showDialogs[0]?.let { dialog ->
                if (dialog.isShowing) {
                    val decorView = dialog.window!!.decorView
                    val contentView: ViewGroup = decorView.findViewById(android.R.id.content)
                    val firstChild = contentView.getChildAt(0)
                    // paddingLeft和paddingRight等属性是px数值，需要转换成dp
                    val density = reactApplicationContext.resources.displayMetrics.density
                    // Padding is in pixels and is divided by density to give dp; for example, 48
                    // px at density 3.0 becomes 16.0.
                    result.putDouble("paddingLeft", firstChild.paddingLeft / density.toDouble())
                    result.putDouble("paddingRight", firstChild.paddingRight / density.toDouble())
                    result.putDouble("paddingTop", firstChild.paddingTop / density.toDouble())
                    result.putDouble("paddingBottom", firstChild.paddingBottom / density.toDouble())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        promise.resolve(result)
    }

    override fun onKeyboardShow(focusEditText: EditText?) {
        val body = mutableMapOf<String, Any>()
        // The tag stored under rnTagId on the focused field identifies that field to JavaScript; a
        // null field or a missing tag sends an empty string.
        body["tag"] = focusEditText?.getTag(R.id.rnTagId) ?: ""

        val bridge = ComponentPool.getInstance()
            .getComponent(BridgeProtocol::class.java.canonicalName ?: "")
        // No event is emitted when no BridgeProtocol component is registered; onKeyboardHide
        // behaves the same way.
        if (bridge is BridgeProtocol) {
            bridge.emitToJavaScript("onKeyboardShow", body)
        }
    }

    override fun onKeyboardHide(focusEditText: EditText?) {
        val body = mutableMapOf<String, Any>()
        body["tag"] = focusEditText?.getTag(R.id.rnTagId) ?: ""

        val bridge = ComponentPool.getInstance()
            .getComponent(BridgeProtocol::class.java.canonicalName ?: "")
        if (bridge is BridgeProtocol) {
            bridge.emitToJavaScript("onKeyboardHide", body)
        }
    }
}
