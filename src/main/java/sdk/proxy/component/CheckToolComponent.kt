/*
 * Checks a plugin's settings text and only logs through Debugger, without throwing or returning
 * anything. Text that is not a JSON object gets one message. Otherwise the full text is logged,
 * then any keys whose values are null or empty.
 */
package sdk.proxy.component

import com.alibaba.fastjson.JSON
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import sdk.proxy.protocol.CheckToolProtocol

class CheckToolComponent : ExtendServiceComponent(), CheckToolProtocol {

    /** Logs the plugin's settings, and warns of those left empty. */
    override fun checkComponentParams(name: String, json: String) {
        // A parse exception becomes null, so malformed text is logged instead of escaping to the
        // caller.
        val params = try {
            JSON.parseObject(json)
        } catch (e: Exception) {
            null
        }
        if (params == null) {
            Debugger.info("$name: settings are not a JSON object: $json")
            return
        }
        // For example, {"appId":"","key":"x"} yields [appId]. An empty nested object stringifies
        // to "{}" and is not flagged.
        val empty = params.filter { it.value?.toString().isNullOrEmpty() }.keys
        Debugger.info("$name settings: $json")
        if (empty.isNotEmpty()) {
            Debugger.info("$name: empty settings $empty")
        }
    }
}
