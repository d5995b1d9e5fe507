package org.bravivia.network

/** Progress of the network check, called on the main thread: each check's outcome, then end(). */
interface INetWorkCallback {
    fun ping(state: Boolean)
    fun dns(state: Boolean)
    fun device(state: Boolean)
    fun socket(state: Boolean)
    fun httpHttps(state: Boolean)
    fun end()
    fun error(msg: String)
}
