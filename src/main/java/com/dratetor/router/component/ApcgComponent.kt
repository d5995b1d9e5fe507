package com.dratetor.router.component

import bjm.fastjson.JSONObject
import com.jalvivel.foundation.utils.SpUtil
import com.dratetor.router.utils.Params

/**
 * Keeps the game's info across launches: saveGameInfo stores the pairs it gets as one JSON object, gameInfo
 * returns that JSON ("" before any save).
 */
class ApcgComponent : ExtendServiceComponent() {

    fun saveGameInfo(params: Params) {
        val info = JSONObject()
        for (key in params.keySet()) {
            info[key] = params.getString(key)
        }
        SpUtil.setStringValue(context, GAME_INFO_KEY, info.toJSONString())
    }

    fun gameInfo(): String = SpUtil.getStringValue(context, GAME_INFO_KEY, "") ?: ""

    private companion object {
        const val GAME_INFO_KEY = "apcgGameInfo"
    }
}
