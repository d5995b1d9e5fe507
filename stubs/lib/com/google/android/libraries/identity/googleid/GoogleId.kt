// Stand-in for com.google.android.libraries.identity.googleid (an AAR, not usable here): the Google ID-token
// credential option and credential. A test or the example signs an account in by handing
// GoogleIdTokenCredential(id, idToken) to androidx.credentials.StandInCredentials.handed.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.CredentialOption
import androidx.credentials.CustomCredential

class GetGoogleIdOption private constructor(
    val serverClientId: String,
    val autoSelectEnabled: Boolean,
    val filterByAuthorizedAccounts: Boolean,
) : CredentialOption(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
    /**
     * There are no nonce or verified-phone-number setters here, unlike the library's builder.
     */
    class Builder {
        private var serverClientId = ""
        private var autoSelectEnabled = false
        private var filterByAuthorizedAccounts = true

        fun setServerClientId(serverClientId: String): Builder = apply { this.serverClientId = serverClientId }

        fun setAutoSelectEnabled(autoSelectEnabled: Boolean): Builder = apply { this.autoSelectEnabled = autoSelectEnabled }

        fun setFilterByAuthorizedAccounts(filterByAuthorizedAccounts: Boolean): Builder =
            apply { this.filterByAuthorizedAccounts = filterByAuthorizedAccounts }

        fun build(): GetGoogleIdOption {
            require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
            return GetGoogleIdOption(serverClientId, autoSelectEnabled, filterByAuthorizedAccounts)
        }
    }
}

/**
 * The bundle carries only the id and ID token, while the library's credential also holds display,
 * given and family names, a profile picture and a phone number.
 */
class GoogleIdTokenCredential(val id: String, val idToken: String) :
    CustomCredential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, Bundle().apply {
        putString(BUNDLE_KEY_ID, id)
        putString(BUNDLE_KEY_ID_TOKEN, idToken)
    }) {
    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        private const val BUNDLE_KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID"
        private const val BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"

        @JvmStatic
        fun createFrom(data: Bundle): GoogleIdTokenCredential {
            val id = data.getString(BUNDLE_KEY_ID)
            val idToken = data.getString(BUNDLE_KEY_ID_TOKEN)
            if (id.isNullOrEmpty() || idToken.isNullOrEmpty()) {
                throw GoogleIdTokenParsingException(IllegalArgumentException("the bundle holds no Google ID token"))
            }
            return GoogleIdTokenCredential(id, idToken)
        }
    }
}

class GoogleIdTokenParsingException(cause: Throwable) : Exception(cause)
