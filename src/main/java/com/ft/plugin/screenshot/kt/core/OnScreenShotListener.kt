package com.ft.plugin.screenshot.kt.core

/**
 * What ScreenShotObserver reports: a new screenshot's path, or why the latest image was not one.
 */
interface OnScreenShotListener {
    fun onScreenShot(imagePath: String)

    fun onReceiveScreenShotFailure(msg: String)
}
