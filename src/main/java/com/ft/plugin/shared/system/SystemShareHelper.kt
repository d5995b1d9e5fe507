/*
 * Opens the Android system share sheet for text, a single image or a link described by a
 * ShareInfo. The result goes either to a ShareListener or, while the RN SDK runs, out as a
 * "systemShareCallbackListener" event. share() stores the info, context and run mode in fields of
 * a singleton and picks a builder by ShareType. Each builder fills the ACTION_SEND intent and
 * passes it to startShare, which wraps it in a chooser. All state lives in the one shared
 * instance, so each call overwrites the fields of the call before it.
 */
package com.ft.plugin.shared.system

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

import com.facebook.react.ReactInstanceManager
import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareType

import java.io.File

/**
 * 系统分享调用处理类
 */
class SystemShareHelper {

    private var shareInfo: ShareInfo? = null
    private var shareListener: ShareListener? = null
    private var context: Context? = null
    private var isRnRunning: Boolean = false

    fun share(context: Context, shareInfo: ShareInfo, shareListener: ShareListener?) {
        // While the RN SDK runs, results go out through emitEvent (0 success, 1 failure) and the
        // listener is not stored.
        isRnRunning = BaseSdkTools.getInstance().isRNSdkRunning
        if (!isRnRunning) {
            // While RN runs, a listener stored by an earlier call stays in the field but is not
            // used, since every result path checks isRnRunning first.
            this.shareListener = shareListener
        }
        this.shareInfo = shareInfo
        this.context = context
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the receiving app read the content URI that shareImage puts in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        when (shareInfo.shareType) {
            ShareType.Text -> {
                //分享段落文字
                shareText(intent)
            }
            ShareType.Image -> {
                //分享单张图片
                shareImage(intent)
            }
            ShareType.Http -> {
                //分享链接
                shareHtml(intent)
            }
            else -> {
                if (isRnRunning) {
                    emitEvent(1)
                } else {
                    shareListener?.shareError(shareInfo, SharePlatformType.system)
                }
            }
        }
    }

    /**
     * 分享段落文字
     */
    private fun shareText(intent: Intent) {
        val title = shareInfo?.title
        val url = shareInfo?.url
        // The title is sent unless it is null or empty, then the url.
        intent.putExtra(Intent.EXTRA_TEXT, if (title.isNullOrEmpty()) url else title)
        intent.type = "text/plain"
        startShare(intent)
    }

    /**
     * 分享单张图片
     */
    private fun shareImage(intent: Intent) {
        val imagePath = shareInfo?.imagePath
        val inputFile = File(imagePath)
        // The authority is the package name plus ".system.share.provider"; SystemShareProvider
        // turns the file into a content URI under it.
        val authority = context?.packageName + ".system.share.provider"
        val inputUri = SystemShareProvider.getUriForFile(context, authority, inputFile)
        val content = shareInfo?.title
        // The title is attached as both text and subject only when it is neither null nor blank.
        if (content.orEmpty().isNotBlank()) {
            intent.putExtra(Intent.EXTRA_TEXT, content)
            intent.putExtra(Intent.EXTRA_SUBJECT, content)
        }
        intent.putExtra(Intent.EXTRA_STREAM, inputUri)
        intent.type = "image/*"
        startShare(intent)
    }

    /**
     * 分享链接
     */
    private fun shareHtml(intent: Intent) {
        val url = shareInfo?.url
        intent.putExtra(Intent.EXTRA_TEXT, url)
        intent.type = "text/html"
        startShare(intent)
    }

    /**
     * 拉起系统分享弹窗
     */
    private fun startShare(intent: Intent) {
        // A missing context is reported through the same failure path as a missing share target.
        if (context == null) {
            shareFailed()
            return
        }

        try {
            val chooserIntent = Intent.createChooser(intent, shareInfo?.title).apply {
                //选择器 Intent 同样授予 URI 读取权限
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context?.startActivity(chooserIntent)
            // Success is reported as soon as startActivity returns, which means the chooser
            // opened, not that the user shared anything.
            if (isRnRunning) {
                emitEvent(0)
            } else {
                shareListener?.shareSuccess(shareInfo!!, SharePlatformType.system)
            }
        } catch (e: ActivityNotFoundException) {
            shareFailed()
        }
    }

    /**
     * 分享失败回调处理
     */
    private fun shareFailed() {
        if (isRnRunning) {
            emitEvent(1)
            return
        }
        shareInfo?.run {
            shareListener?.shareError(this, SharePlatformType.system)
        }
    }

    /**
     * 发出分享回调通知
     */
    private fun emitEvent(code: Int) {
        // If no component is registered under that name, or it is not a ReactHelperProtocol, the
        // event is dropped and nothing is reported.
        val reactProtocol =
            ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName.orEmpty()) as? ReactHelperProtocol
                ?: return
        RnHelper.emitEvent(
            reactProtocol.reactInstanceManager as ReactInstanceManager,
            "systemShareCallbackListener",
            code
        )
    }

    companion object {

        @Volatile
        private var instance: SystemShareHelper? = null

        fun getInstance(): SystemShareHelper {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SystemShareHelper()
                    }
                }
            }
            return instance!!
        }
    }
}
