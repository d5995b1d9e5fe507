/*
 * Stores and reads strings in the app's private SharedPreferences file.
 */
package sdk.proxy.component

import android.content.Context
import com.dratetor.router.component.ExtendServiceComponent
import sdk.proxy.protocol.SPToolProtocol

/** Values kept in the host's SharedPreferences file "sdk_proxy". */
class SpToolComponent : ExtendServiceComponent(), SPToolProtocol {

    /**
     * Fetched on each call; Android caches the instance per file name.
     */
    private fun prefs() = context.getSharedPreferences("sdk_proxy", Context.MODE_PRIVATE)

    override fun getString(key: String, def: String): String? = prefs().getString(key, def)

    override fun setString(key: String, value: String) {
        // apply updates memory at once and writes to disk later, so an immediate getString already
        // sees the value.
        prefs().edit().putString(key, value).apply()
    }
}
