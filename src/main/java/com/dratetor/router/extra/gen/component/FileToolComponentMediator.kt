/*
 * Registers a lazy FileToolComponent and names two protocol dependencies, appTool and
 * ioToolProtocol, for initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.FileToolComponent

val fileToolComponent by lazy { FileToolComponent() }

@Synchronized
internal fun initFileToolComponent() { 
    initComponent(fileToolComponent,  0)
    adjustComponent(fileToolComponent, v1="default", des="")
    initEvent("",  fileToolComponent)
}

@Synchronized
internal fun initAutowiredFileToolComponent() { 
    // Names and types line up by index, so adding a name needs a type at the same position in the
    // second string.
    initAutowired("appTool;ioToolProtocol", fileToolComponent, "sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.IoToolProtocol")
}
