// Stand-in for androidx.credentials (an AAR, not usable here). The device's account picker is replaced by
// StandInCredentials: the manager answers a request with the credential a test or the example handed it,
// when the request asks for that credential's type; otherwise the user "cancels".
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.GetCredentialCancellationException

interface CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    suspend fun clearCredentialState(request: ClearCredentialStateRequest)

    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = StandInCredentialManager
    }
}

/** What the device's credential providers hold: the one credential a test or the example hands over. */
object StandInCredentials {
    @Volatile
    @JvmStatic
    var handed: Credential? = null

    /** True between a sign-in and the next clearCredentialState. */
    @Volatile
    @JvmStatic
    var signedIn: Boolean = false
        internal set
}

private object StandInCredentialManager : CredentialManager {
    override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        val credential = StandInCredentials.handed
        if (credential == null || request.credentialOptions.none { it.type == credential.type }) {
            throw GetCredentialCancellationException("activity is cancelled by the user.")
        }
        StandInCredentials.signedIn = true
        return GetCredentialResponse(credential)
    }

    override suspend fun clearCredentialState(request: ClearCredentialStateRequest) {
        StandInCredentials.signedIn = false
    }
}
