package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.MediaToolComponent

/**
 * Built once on first read; the lazy delegate guards creation across threads.
 */
val mediaToolComponent: MediaToolComponent by lazy { MediaToolComponent() }

@Synchronized
fun initMediaToolComponent() {
    initComponent(mediaToolComponent, 0)
    adjustComponent(mediaToolComponent, "default", "")
    initEvent("", mediaToolComponent)
}

/**
 * Empty name and type lists, so nothing is wired into this component.
 */
@Synchronized
fun initAutowiredMediaToolComponent() {
    initAutowired("", mediaToolComponent, "")
}
