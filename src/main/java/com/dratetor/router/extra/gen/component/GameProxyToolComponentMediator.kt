/*
 * Registers a lazy GameProxyToolComponent with an empty event string and wires two protocols,
 * reflectTool and appTool, through initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.GameProxyToolComponent

val gameProxyToolComponent by lazy { GameProxyToolComponent() }

@Synchronized
internal fun initGameProxyToolComponent() { 
    initComponent(gameProxyToolComponent,  0)
    adjustComponent(gameProxyToolComponent, v1="default", des="")
    initEvent("",  gameProxyToolComponent)
}

@Synchronized
internal fun initAutowiredGameProxyToolComponent() { 
    // Index 0 pairs reflectTool with ReflectToolProtocol, and index 1 pairs appTool with
    // AppToolProtocol. FileToolComponent requests the same appTool pair.
    initAutowired("reflectTool;appTool", gameProxyToolComponent, "sdk.proxy.protocol.ReflectToolProtocol;sdk.proxy.protocol.AppToolProtocol")
}
