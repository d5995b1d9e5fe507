/*
 * Registers the lazily built MicroTool component with the router, passing no event entries and
 * empty autowired lists. The instance is created by whichever of the two synchronized functions
 * reads it first.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.MicroToolComponent

val microToolComponent: MicroToolComponent by lazy { MicroToolComponent() }

@Synchronized
fun initMicroToolComponent() {
    initComponent(microToolComponent, 0)
    adjustComponent(microToolComponent, "default", "")
    // The empty string holds no event entries.
    initEvent("", microToolComponent)
}

@Synchronized
fun initAutowiredMicroToolComponent() {
    initAutowired("", microToolComponent, "")
}
