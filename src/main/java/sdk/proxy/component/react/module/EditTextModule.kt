/*
 * Bridges soft-keyboard show and hide events to React Native and lets JavaScript set up, tear down
 * and query dialog padding. JavaScript must call init or initOnlyListenSoftInput first: each posts
 * to the main thread, passes the current activity to EditTextHelper and registers this module as
 * the keyboard listener. From then on, the keyboard callbacks emit events through the
 * ReactInstanceManager held by reactHelperProtocol. getModalPadding reads the first dialog that
 * EditTextHelper reports and returns its content padding in dp.
 */
package sdk.proxy.component.react.module

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.keybroad.OnKeyboardListener
import com.obbedex.ft_logger.LogProxy
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.process.AutowiredProcessKt
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import sdk.proxy.component.activity.ReactFoundationActivity
import sdk.proxy.component.haowanyou.foundation.R

/**
 *  一个EditTextHelper的RN桥接类
 *
 *  键盘显示/隐藏时，会把获得焦点的输入框上 R.id.rnTagId 的tag作为事件参数发送给RN
 */
class EditTextModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext),
    OnKeyboardListener {

    /**
     * While this is null, or its manager is not a ReactInstanceManager, the keyboard callbacks
     * emit nothing.
     */
    private var reactHelperProtocol: ReactHelperProtocol? = null

    /**
     * Bound to the main looper, so every EditTextHelper setup and release call runs on the UI
     * thread, whichever thread React Native calls the methods from.
     */
    private val handler: Handler

    init {
        AutowiredProcessKt.inject(this)
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * 作为RN当中的模块名提供获取
     *
     * @return 模块名
     */
    override fun getName(): String {
        return "EditTextModule"
    }

    /**
     * 通知原生执行其内部的初始化方法
     */
    @ReactMethod
    fun init() {
        // Posting makes init return before setup happens, and currentActivity is read when the
        // task runs; with no activity at that moment, nothing is registered.
        handler.post {
            val activity = currentActivity
            if (activity != null) {
                // 按照规定初始化方法执行
                EditTextHelper.init(activity)
                EditTextHelper.setOnKeyboardListener(this@EditTextModule)
            }
        }
    }

    @ReactMethod
    fun initOnlyListenSoftInput() {
        handler.post {
            val activity = currentActivity
            if (activity != null) {
                // 按照规定初始化方法执行
                EditTextHelper.initOnlyListenSoftInput(activity)
                EditTextHelper.setOnKeyboardListener(this@EditTextModule)
            }
        }
    }

    /**
     * 通知原生执行其内部的销毁方法
     */
    @ReactMethod
    fun release() {
        // Posted to the same main-thread queue as init, so a release issued after init runs after
        // that init's setup.
        handler.post { EditTextHelper.release() }
    }

    /**
     * 获取模态的padding数值
     *
     * @param promise 返回padding对象
     */
    @ReactMethod
    fun getModalPadding(promise: Promise) {
        // The promise is resolved with an empty map if there are no dialogs, the first one is not
        // showing, ReactFoundationActivity.currentActivity is set, or anything throws.
        val result = Arguments.createMap()
        try {
            val tempDialogs = EditTextHelper.getShowDialogs()
            if (tempDialogs == null || tempDialogs.isEmpty()) {
                LogProxy.d(EditTextHelper.TAG, "showDialogs is null")
                promise.resolve(result)
                return
            }
            // Only the first dialog in the list is considered.
            val dialog = tempDialogs[0]
            if (dialog != null && dialog.isShowing) {
                val reactActivity = ReactFoundationActivity.currentActivity
                if (reactActivity == null) {
                    val window = dialog.window
                    // A missing window or content child throws here, before any value is put, so
                    // the catch still resolves an empty map.
                    val decorView = window!!.decorView
                    val content: ViewGroup = decorView.findViewById(android.R.id.content)
                    val reactView = content.getChildAt(0)
                    // Converts pixel padding to dp; for example, 48 px at density 3.0 gives 16.0.
                    val density = reactApplicationContext.resources.displayMetrics.density.toDouble()
                    result.putDouble("paddingLeft", reactView.paddingLeft / density)
                    result.putDouble("paddingRight", reactView.paddingRight / density)
                    result.putDouble("paddingTop", reactView.paddingTop / density)
                    result.putDouble("paddingBottom", reactView.paddingBottom / density)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached on every path except the early return above, so the promise is resolved exactly
        // once.
        promise.resolve(result)
    }

    override fun onKeyboardShow(focusEditText: EditText?) {
        reactHelperProtocol?.reactInstanceManager?.let {
            (it as? ReactInstanceManager)?.let { reactInstanceManager ->
                val tag = focusEditText?.getTag(R.id.rnTagId)?: ""
                RnHelper.emitEvent(reactInstanceManager, "onKeyboardShow", tag)
            }
        }

    }

    override fun onKeyboardHide(focusEditText: EditText?) {
        reactHelperProtocol?.reactInstanceManager?.let {
            (it as? ReactInstanceManager)?.let { reactInstanceManager ->
                val tag = focusEditText?.getTag(R.id.rnTagId)?: ""
                RnHelper.emitEvent(reactInstanceManager, "onKeyboardHide", tag)
            }
        }

    }
}
