/*
 * Registers the lazily built ProjectTool component with no event entries, then in a separate
 * synchronized step names four fields together with their protocol types for `initAutowired`.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ProjectToolComponent

val projectToolComponent: ProjectToolComponent by lazy { ProjectToolComponent() }

@Synchronized
fun initProjectToolComponent() {
    initComponent(projectToolComponent, 0)
    adjustComponent(projectToolComponent, "default", "")
    initEvent("", projectToolComponent)
}

@Synchronized
fun initAutowiredProjectToolComponent() {
    // The two lists hold four entries each in matching order: `appTool` beside `AppToolProtocol`,
    // `spTool` beside `SPToolProtocol`, and so on, so adding a name needs a type at the same
    // position.
    initAutowired("appTool;spTool;stringTool;fileTool", projectToolComponent, "sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.SPToolProtocol;sdk.proxy.protocol.StringToolProtocol;sdk.proxy.protocol.FileToolProtocol")
}
