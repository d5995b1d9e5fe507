/*
 * Runs Google sign-in through the Credential Manager and hands the ID token back to a React Native
 * Promise. initGoogleLogin must be called first: it stores the activity and builds the manager and
 * request once a server client id is known. login stores its promise in shared state, fetches a
 * credential on the main dispatcher and passes the response to handleSignIn, which resolves or
 * rejects that stored promise. Each failed fetch clears credential state through signOut, and a
 * failure inside signOut rejects the last stored promise.
 */
package com.ft.plugin.utils

import android.app.Activity
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.facebook.react.bridge.Promise
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.ft_logger.LogProxy
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object GoogleLoginUtils {

    private val TAG: String = "GoogleLogin"

    private var mActivity: Activity? = null
    /**
     * Holds the promise from the latest login call; handleSignIn and signOut report to it, so a
     * newer login call changes where a pending result goes.
     */
    private var mPromise: Promise? = null

    /**
     * Set only by initGoogleLogin when a client id is found; login and signOut check isInitialized
     * before they use it.
     */
    private lateinit var credentialManager: CredentialManager
    private lateinit var credentialRequest: GetCredentialRequest

    fun initGoogleLogin(activity: Activity?, clientId: String) {
        LogProxy.d(TAG, "initGoogleLogin")
        mActivity = activity
        // An empty clientId falls back to the id held by AppInfoData, which may itself be null or
        // empty.
        val serverClientId = clientId.ifEmpty { AppInfoData.getGoogleServerClientId() }
        LogProxy.d(TAG, "clientId=$serverClientId")
        // With no client id, the manager and request are left as they were, so if they were never
        // set, a later login rejects with the init message.
        if (!serverClientId.isNullOrEmpty()) {
            // Turning off auto-select and the authorized-accounts filter lets the user pick from
            // every Google account on the device, not only accounts already used with this app.
            val signInWithGoogleOption = GetGoogleIdOption.Builder()
                .setServerClientId(serverClientId)
                .setAutoSelectEnabled(false)
                .setFilterByAuthorizedAccounts(false)
                .build()
            credentialManager = activity?.let { CredentialManager.create(it) }!!
            credentialRequest = GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build()
        } else {
            LogProxy.d(TAG, "clientId is null")
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type resolves the promise, and it resolves
     * with the ID token string. Any other credential, or token data that fails to parse, rejects
     * it. When no promise is stored, nothing is reported.
     */
    fun handleSignIn(result: GetCredentialResponse) {
        // Handle the successfully returned credential.

        val credential = result.credential
        LogProxy.d(TAG, "handleSignIn,credential:$credential")
        when (credential) {
            // GoogleIdToken credential
            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(credential.data)
                        LogProxy.d(TAG, "google login success")
                        LogProxy.d(TAG, "google login success,id:${googleIdTokenCredential.id}")
                        mPromise?.resolve(googleIdTokenCredential.idToken)
                    } catch (e: GoogleIdTokenParsingException) {
                        mPromise?.reject("googlelogin", e.message)
                        LogProxy.d(TAG, "Received an invalid google id token response$e")
                    }
                } else {
                    LogProxy.d(TAG, "Unexpected type of credential")
                    // Catch any unrecognized custom credential type here.
                    mPromise?.reject("googlelogin", "Unexpected type of credential")
                }
            }

            else -> {
                LogProxy.d(TAG, "Unexpected type of credential")
                mPromise?.reject("googlelogin", "Unexpected type of credential")
            }
        }
    }

    /**
     * Rejects at once unless initGoogleLogin has set the activity, the manager and the request;
     * otherwise the result arrives later from the coroutine.
     */
    fun login(promise: Promise) {
        mPromise = promise
        if (mActivity == null || !::credentialManager.isInitialized || !::credentialRequest.isInitialized) {
            LogProxy.d(TAG, "please initGoogleLogin first")
            promise.reject("googleLogin", "please initGoogleLogin first")
            return
        }

        // Each call creates a new main-thread scope that no lifecycle owns; getCredential suspends
        // while the account picker shows over mActivity.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // The cancellation and no-credential exceptions are subclasses of
            // GetCredentialException, so they are caught before it. Every branch rejects the
            // promise, logs the error and clears credential state.
            try {
                LogProxy.d(TAG, "loginTask: credentialManager:$credentialManager")
                LogProxy.d(TAG, "loginTask: activity:$mActivity")
                val result = credentialManager.getCredential(
                    request = credentialRequest,
                    context = mActivity!!
                )
                LogProxy.d(TAG, "loginTask ok,result:$result")
                // handleSignIn is called inside the try, so any exception it throws falls to the
                // catches below.
                handleSignIn(result)
            } catch (e: GetCredentialCancellationException) {
                promise.reject(TAG, "google login fail:$e")
                LogProxy.e(TAG, "google login cancelled,$e")
                signOut()
            } catch (e: NoCredentialException) {
                promise.reject(TAG, "google login none authorized:$e")
                LogProxy.e(TAG, "google login none authorized:$e")
                signOut()
            } catch (e: GetCredentialException) {
                promise.reject(TAG, "google login fail:$e")
                LogProxy.e(TAG, "google login fail:$e")
                signOut()
            } catch (e: GoogleIdTokenParsingException) {
                promise.reject(TAG, "google login fail:$e")
                LogProxy.e(TAG, "google login fail:$e")
                signOut()
            } catch (e: Exception) {
                promise.reject(TAG, "google login fail:$e")
                LogProxy.e(TAG, "google login fail:$e")
                signOut()
            }
        }
    }

    /**
     * Clears the stored credential state asynchronously, and returns quietly if initGoogleLogin
     * never built the manager.
     */
    public fun signOut(){
        if (!::credentialManager.isInitialized) {
            LogProxy.d(TAG, "credentialManager is not initialized, please initGoogleLogin first")
            return
        }
        val clearRequest = ClearCredentialStateRequest()

        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            try {
                val result = credentialManager.clearCredentialState(clearRequest)
                LogProxy.d(TAG, "google logout result:$result")
            } catch (e: Exception) {
                LogProxy.d(TAG, "google logout fail:$e")
                // Rejects the promise from the most recent login call, if there is one.
                mPromise?.reject("googleLogin", e.message)
            }
        }
    }
}
