/*
 * Registers one lazy AppToolComponent with the router. A separate function passes it two names
 * with two matching protocol types for autowiring.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.AppToolComponent

val appToolComponent by lazy { AppToolComponent() }

@Synchronized
internal fun initAppToolComponent() { 
    initComponent(appToolComponent,  0)
    adjustComponent(appToolComponent, v1="default", des="")
    initEvent("",  appToolComponent)
}

@Synchronized
internal fun initAutowiredAppToolComponent() { 
    // Names and types pair by position: spTool with SPToolProtocol, and stringTool with
    // StringToolProtocol.
    initAutowired("spTool;stringTool", appToolComponent, "sdk.proxy.protocol.SPToolProtocol;sdk.proxy.protocol.StringToolProtocol")
}
