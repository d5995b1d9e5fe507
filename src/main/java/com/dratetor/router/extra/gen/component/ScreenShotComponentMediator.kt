/*
 * Registers the lazily built ScreenShot component with one event entry and autowires two protocol
 * fields into it. Both functions lock this file's facade class through `@Synchronized`.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.screenshot.kt.ScreenShotComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val screenShotComponent: ScreenShotComponent by lazy { ScreenShotComponent() }

@Synchronized
fun initScreenShotComponent() {
    initComponent(screenShotComponent, 0)
    adjustComponent(screenShotComponent, "default", "")
    // A single entry with no type or name fields, so no separating backtick is needed.
    initEvent("closeSystemScreenShot;closeSystemScreenShot;;0;DEFAULT;;", screenShotComponent)
}

@Synchronized
fun initAutowiredScreenShotComponent() {
    // Two names and two types in matching order: `gameProxyToolProtocol` with
    // `GameProxyToolProtocol` and `projectToolProtocol` with `ProjectToolProtocol`.
    initAutowired("gameProxyToolProtocol;projectToolProtocol", screenShotComponent, "sdk.proxy.protocol.GameProxyToolProtocol;sdk.proxy.protocol.ProjectToolProtocol")
}
