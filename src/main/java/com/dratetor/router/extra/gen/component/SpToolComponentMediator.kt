package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.SpToolComponent

val spToolComponent: SpToolComponent by lazy { SpToolComponent() }

@Synchronized
fun initSpToolComponent() {
    // Same steps as every mediator here: initComponent, then adjustComponent, then initEvent.
    initComponent(spToolComponent, 0)
    adjustComponent(spToolComponent, "default", "")
    // An empty descriptor lists no event records.
    initEvent("", spToolComponent)
}

@Synchronized
fun initAutowiredSpToolComponent() {
    initAutowired("", spToolComponent, "")
}
