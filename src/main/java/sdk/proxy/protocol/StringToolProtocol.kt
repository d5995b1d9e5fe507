/*
 * Checks whether a possibly null string is empty.
 */
package sdk.proxy.protocol

interface StringToolProtocol {
    fun isEmpty(value: String?): Boolean
}
