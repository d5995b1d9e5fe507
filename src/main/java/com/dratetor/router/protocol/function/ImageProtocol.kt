/*
 * Image picking: a picker configured by JSON options, or a multi-picker.
 */
package com.dratetor.router.protocol.function

import bjm.fastjson.JSONObject

interface ImageProtocol {
    fun openPicker(options: JSONObject)
    fun openMultiPicker(maxCount: String, quality: String, camera: Boolean, value: String)
}
