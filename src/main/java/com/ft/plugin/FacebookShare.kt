/*
 * Shares a link or a local image to Facebook through the SDK's ShareDialog and settles a React
 * Native promise with the outcome. Each share call creates a new CallbackManager and dialog, reads
 * the url, SHARE_TYPE and SHARE_DIALOG_MODE entries, and shows link or photo content. The host
 * activity must forward its activity results to onActivityResult, so that the stored
 * CallbackManager can route them to the registered callback.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.dratetor.reactnative.ReactMapUtils

class FacebookShare {
    private val TAG = "FacebookShare"
    /**
     * Each share call replaces this field, so forwarded results reach only the callback registered
     * by the most recent share.
     */
    private var callbackManager: CallbackManager? = null

    companion object {
        val instance by lazy { FacebookShare() }
    }

    fun share(activity: Activity, shareParameters: ReadableMap, promise: Promise) {
        callbackManager = CallbackManager.Factory.create()
        val shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(callbackManager!!, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                Log.d(TAG, "share.onSuccess")
                promise.resolve(result.postId)
            }

            override fun onCancel() {
                Log.d(TAG, "share.onCancel")
                // A cancel rejects the promise with an empty code and message instead of resolving
                // it.
                promise.reject("", "", null as Throwable?)
            }

            override fun onError(error: FacebookException) {
                Log.e(TAG, "share.onError")
                error.printStackTrace()
                promise.reject(error)
            }
        })
        val url = ReactMapUtils.getMapStringValue(shareParameters, "url")
        var shareType = ShareType.LINK
        // SHARE_TYPE must exactly match a ShareType constant name, because valueOf is
        // case-sensitive. An unknown name falls back to LINK, and a blank value leaves LINK
        // unchanged.
        ReactMapUtils.getMapStringValue(shareParameters, "SHARE_TYPE").also {
            if (it.isNotBlank()) {
                try {
                    shareType = ShareType.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    shareType = ShareType.LINK
                }
            }
        }
        var mode = ShareDialog.Mode.AUTOMATIC
        // The dialog mode follows the same rule: a name such as WEB must exactly match a
        // ShareDialog.Mode constant, otherwise AUTOMATIC is used.
        ReactMapUtils.getMapStringValue(shareParameters, "SHARE_DIALOG_MODE").also {
            if (it.isNotBlank()) {
                try {
                    mode = ShareDialog.Mode.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    mode = ShareDialog.Mode.AUTOMATIC
                }
            }
        }
        if (shareType == ShareType.IMAGE) {
            // For IMAGE, the url value is treated as a local file path, and the whole bitmap is
            // decoded into memory.
            val photo = BitmapFactory.decodeFile(url)
            val sharePhoto = SharePhoto.Builder()
                .setBitmap(photo)
                .build()
            val content = SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build()
            shareDialog.show(content, mode)
        } else if (shareType == ShareType.LINK) {
            val shareLinkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build()
            shareDialog.show(shareLinkContent, mode)
        }

    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive before the first share call are logged and dropped.
        if (callbackManager == null) {
            Log.e(TAG, "share.onActivityResult: callback is null")
            return
        }
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
