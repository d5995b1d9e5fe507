package com.ft.plugin.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.utils.Params

/**
 * General tools for the game: saves a picture, video or sound file into the gallery (DCIM/folderName) and answers
 * with the success or fail event "saveToAlbum".
 */
class TSGeneralComponent : ExtendServiceComponent() {

    fun saveToAlbum(params: Params) {
        val listener = object : TSGeneralHelper.MoveFileListener {
            override fun success() = answer(true)
            override fun error() = answer(false)
        }
        try {
            TSGeneralHelper.moveFileToDCIM(context, params.getString("path"), params.getString("folderName"), listener)
        } catch (e: Exception) {
            e.printStackTrace()
            listener.error()
        }
    }

    private fun answer(success: Boolean) {
        gameProxyTool()?.run {
            val json = if (success) createEventWithSuccess("saveToAlbum", "") else createEventWithFail("saveToAlbum", "")
            callUnity(json.toString())
        }
    }
}
