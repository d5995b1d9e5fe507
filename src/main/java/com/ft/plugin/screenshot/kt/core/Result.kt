package com.ft.plugin.screenshot.kt.core

import android.provider.MediaStore

/**
 * The outcome of checking the latest MediaStore image. hasCallback is true when the image was
 * already handled (delivered, or found not to be a screenshot), so no retry helps.
 */
class Result private constructor(
    val success: Boolean,
    val msg: String,
    val hasCallback: Boolean,
    val imagePath: String
) {
    constructor(success: Boolean, msg: String, hasCallback: Boolean) : this(success, msg, hasCallback, "")

    constructor(success: Boolean, hasCallback: Boolean) : this(success, "", hasCallback, "")

    constructor(success: Boolean, imagePath: String) : this(success, "", false, imagePath)
}

/**
 * The image columns ScreenShotObserver reads.
 */
val MEDIA_PROJECTIONS = arrayOf(
    MediaStore.Images.ImageColumns.DATA,
    MediaStore.Images.ImageColumns.DATE_TAKEN,
    MediaStore.Images.ImageColumns.WIDTH,
    MediaStore.Images.ImageColumns.HEIGHT
)

/**
 * Words a screenshot's path contains (matched ignoring case).
 */
val SCREEN_SHOT_KEYWORDS = arrayOf(
    "screenshot", "screen_shot", "screen-shot", "screen shot",
    "screencapture", "screen_capture", "screen-capture", "screen capture",
    "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
)
