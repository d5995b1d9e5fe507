package sdk.proxy.protocol

import bjm.fastjson.JSONObject

/**
 * Builds the event JSON handed to the game and hands it over. An event is
 * {"eventName": event, "eventData": data}; a result's data is {"code": "100" (success) or "101" (fail), "obj": data, "msg": msg}.
 */
interface GameProxyToolProtocol {
    fun createEvent(event: String, data: JSONObject): JSONObject
    fun createEventWithSuccess(event: String, data: Any, msg: String = ""): JSONObject
    fun createEventWithFail(event: String, data: Any, msg: String = ""): JSONObject

    /** Hands an event's JSON to the game engine's script side. */
    fun callUnity(json: String)

    /** Hands an event to the game's own listener. */
    fun onProxyToGame(event: String, data: JSONObject)

    /** Tells the engine host (the game's native side) that [event] happened. */
    fun onProxyToEngine(event: String)
}
