/*
 * Registers the lazily built ReflectTool component with the router, passing no event entries and
 * empty autowired lists. Each top-level function is `@Synchronized` on this file's facade class,
 * so the two exclude each other only.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ReflectToolComponent

val reflectToolComponent: ReflectToolComponent by lazy { ReflectToolComponent() }

@Synchronized
fun initReflectToolComponent() {
    initComponent(reflectToolComponent, 0)
    adjustComponent(reflectToolComponent, "default", "")
    // The empty string holds no event entries.
    initEvent("", reflectToolComponent)
}

@Synchronized
fun initAutowiredReflectToolComponent() {
    initAutowired("", reflectToolComponent, "")
}
