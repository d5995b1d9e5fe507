/*
 * Reads and writes persisted string values by key, with def given for missing keys.
 */
package sdk.proxy.protocol

interface SPToolProtocol {
    fun getString(key: String, def: String): String?
    fun setString(key: String, value: String)
}
