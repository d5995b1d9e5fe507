// Stand-in for androidx.credentials (an AAR, not usable here): the credentials the manager hands back.
package androidx.credentials

import android.os.Bundle

abstract class Credential(val type: String, val data: Bundle)

open class CustomCredential(type: String, data: Bundle) : Credential(type, data)

abstract class CredentialOption(val type: String)

class GetCredentialResponse(val credential: Credential)

class ClearCredentialStateRequest

class GetCredentialRequest private constructor(val credentialOptions: List<CredentialOption>) {
    class Builder {
        private val options = mutableListOf<CredentialOption>()

        fun addCredentialOption(credentialOption: CredentialOption): Builder {
            options.add(credentialOption)
            return this
        }

        /**
         * This builds even with no options, whereas androidx's GetCredentialRequest throws
         * IllegalArgumentException on an empty option list.
         */
        fun build(): GetCredentialRequest = GetCredentialRequest(options.toList())
    }
}
