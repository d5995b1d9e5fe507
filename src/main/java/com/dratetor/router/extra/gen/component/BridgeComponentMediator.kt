/*
 * Registers a lazy BridgeComponent with the extra argument "bridge" and passes empty strings for
 * events and autowiring.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.BridgeComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val bridgeComponent by lazy { BridgeComponent() }

@Synchronized
internal fun initBridgeComponent() { 
    initComponent(bridgeComponent,  0, "bridge")
    adjustComponent(bridgeComponent, v1="default", des="")
    initEvent("",  bridgeComponent)
}

@Synchronized
internal fun initAutowiredBridgeComponent() { 
    initAutowired("", bridgeComponent, "")
}
