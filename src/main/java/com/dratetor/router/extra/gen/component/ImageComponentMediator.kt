/*
 * Registers the lazily built image component with the router and binds three event entries to it,
 * while the autowired step passes empty lists. Both functions are top-level `@Synchronized`, so
 * they lock on this file's facade class and never run at the same time as each other.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.ImageComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * Built on first read, which happens in whichever init function runs first; `lazy`'s default mode
 * locks construction, so one instance is shared.
 */
val imageComponent: ImageComponent by lazy { ImageComponent() }

@Synchronized
fun initImageComponent() {
    initComponent(imageComponent, 0, "android_image", "android_image")
    adjustComponent(imageComponent, "default", "")
    // Three entries separated by backticks, each with six semicolon fields; all three take the
    // `Params` type and the name `params`.
    initEvent("doPickPhoto;gameOpenPicker;com.dratetor.router.utils.Params;0;DEFAULT;params;`doPickPhotoWithCrop;gameOpenPickerWithCrop;com.dratetor.router.utils.Params;0;DEFAULT;params;`doMultiPickerPhoto;gameOpenMultiPicker;com.dratetor.router.utils.Params;0;DEFAULT;params;", imageComponent)
}

@Synchronized
fun initAutowiredImageComponent() {
    initAutowired("", imageComponent, "")
}
