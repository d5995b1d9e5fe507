package com.ft.plugin

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray

/**
 * Facebook login for JS. Like FacebookShare, the host must forward activity results to
 * onActivityResult; only the latest login receives its result.
 */
class FacebookAuth {
    private var callbackManager: CallbackManager? = null

    companion object {
        val instance by lazy { FacebookAuth() }
    }

    /**
     * Resolves {token, userId}; a cancel rejects with an empty code and message, an error with the
     * FacebookException.
     */
    fun login(activity: Activity, permissions: ReadableArray, promise: Promise) {
        val manager = CallbackManager.Factory.create()
        callbackManager = manager
        LoginManager.getInstance().registerCallback(manager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val map = Arguments.createMap()
                map.putString("token", result.accessToken.token)
                map.putString("userId", result.accessToken.userId)
                promise.resolve(map)
            }

            override fun onCancel() {
                promise.reject("", "", null as Throwable?)
            }

            override fun onError(error: FacebookException) {
                promise.reject(error)
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions.toArrayList().map { it.toString() })
    }

    fun logout() {
        LoginManager.getInstance().logOut()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
