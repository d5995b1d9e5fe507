package com.dratetor.router.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * The argument of an event: the JSON object the game sent, read key by key.
 */
class Params(private val values: JSONObject = JSONObject()) {

    /** The value under [key] as text, "" when absent. */
    fun getString(key: String): String = values[key]?.toString() ?: ""

    /** The keys the game sent. */
    fun keySet(): Set<String> = values.keys

    override fun toString(): String = values.toJSONString()

    companion object {
        /** A blank or non-object [json] gives empty Params. */
        @JvmStatic
        fun of(json: String?): Params = Params(
            try {
                JSON.parseObject(json) ?: JSONObject()
            } catch (e: Exception) {
                JSONObject()
            }
        )
    }
}
