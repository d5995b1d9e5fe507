/*
 * Wraps game events in JSON envelopes and forwards strings to the Unity engine through
 * UnitySendMessage. createEvent puts the name and payload under eventName and eventData. The
 * success and fail variants first wrap the payload in a result with a code, obj and msg.
 * onProxyToGame serialises an envelope before sending, while callUnity and onProxyToEngine pass
 * their string unchanged.
 */
package sdk.proxy.component

import bjm.fastjson.JSONObject
import com.dratetor.router.component.ExtendServiceComponent
import com.unity3d.player.UnityPlayer
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.GameProxyToolProtocol
import sdk.proxy.protocol.ReflectToolProtocol

/**
 * Builds the game's event JSON and sends it to the engine's game object [GAME_OBJECT]: callUnity to
 * its method "callUnity", onProxyToGame to "onProxyToGame" and onProxyToEngine to "onProxyToEngine".
 */
class GameProxyToolComponent : ExtendServiceComponent(), GameProxyToolProtocol {

    private var reflectTool: ReflectToolProtocol? = null
    private var appTool: AppToolProtocol? = null

    override fun createEvent(event: String, data: JSONObject): JSONObject {
        val json = JSONObject()
        json["eventName"] = event
        json["eventData"] = data
        return json
    }

    /**
     * For example, ("login", uid, "ok") gives
     * {"eventName":"login","eventData":{"code":"100","obj":uid,"msg":"ok"}}.
     */
    override fun createEventWithSuccess(event: String, data: Any, msg: String): JSONObject =
        createEvent(event, result(SUCCESS, data, msg))

    override fun createEventWithFail(event: String, data: Any, msg: String): JSONObject =
        createEvent(event, result(FAIL, data, msg))

    /**
     * The code is stored as a string, "100" or "101", not as a number.
     */
    private fun result(code: String, data: Any, msg: String): JSONObject {
        val json = JSONObject()
        json["code"] = code
        json["obj"] = data
        json["msg"] = msg
        return json
    }

    override fun callUnity(json: String) {
        // The text is sent as given, so the caller must already have serialised it.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "callUnity", json)
    }

    override fun onProxyToGame(event: String, data: JSONObject) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onProxyToGame", createEvent(event, data).toJSONString())
    }

    /**
     * Only the bare event name is sent here, not a JSON envelope.
     */
    override fun onProxyToEngine(event: String) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "onProxyToEngine", event)
    }

    companion object {
        const val GAME_OBJECT = "GameProxy"
        const val SUCCESS = "100"
        const val FAIL = "101"
    }
}
