package sdk.proxy.protocol

interface CheckToolProtocol {
    /** Checks a plugin's settings ([json], an object of name to value) and reports the empty ones. */
    fun checkComponentParams(name: String, json: String)
}
