/*
 * Registers the lazily built IoTool component with the router with an empty event string and empty
 * autowired lists. `@Synchronized` on both top-level functions locks this file's facade class, so
 * they exclude each other only.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.IoToolComponent

val ioToolComponent: IoToolComponent by lazy { IoToolComponent() }

@Synchronized
fun initIoToolComponent() {
    initComponent(ioToolComponent, 0)
    adjustComponent(ioToolComponent, "default", "")
    // The empty string holds no event entries.
    initEvent("", ioToolComponent)
}

@Synchronized
fun initAutowiredIoToolComponent() {
    initAutowired("", ioToolComponent, "")
}
