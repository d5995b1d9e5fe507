/*
 * Implements the string tool's emptiness check.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import sdk.proxy.protocol.StringToolProtocol

class StringToolComponent : ExtendServiceComponent(), StringToolProtocol {
    /**
     * True for null and "", but false for whitespace such as " ".
     */
    override fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
}
