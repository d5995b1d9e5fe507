/*
 * Registers the lazily built MediaTool component with the router, passing no event entries and
 * empty autowired lists. The instance is created by whichever of the two synchronized functions
 * reads it first.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.MediaToolComponent

val mediaToolComponent: MediaToolComponent by lazy { MediaToolComponent() }

@Synchronized
fun initMediaToolComponent() {
    initComponent(mediaToolComponent, 0)
    adjustComponent(mediaToolComponent, "default", "")
    // The empty string holds no event entries.
    initEvent("", mediaToolComponent)
}

@Synchronized
fun initAutowiredMediaToolComponent() {
    initAutowired("", mediaToolComponent, "")
}
