package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.MicroToolComponent

/**
 * Created once on first read; the lazy delegate guards creation across threads.
 */
val microToolComponent: MicroToolComponent by lazy { MicroToolComponent() }

@Synchronized
fun initMicroToolComponent() {
    initComponent(microToolComponent, 0)
    adjustComponent(microToolComponent, "default", "")
    // An empty descriptor lists no event records for this component.
    initEvent("", microToolComponent)
}

@Synchronized
fun initAutowiredMicroToolComponent() {
    initAutowired("", microToolComponent, "")
}
