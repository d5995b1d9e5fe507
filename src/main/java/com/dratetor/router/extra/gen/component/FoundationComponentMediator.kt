/*
 * Registers a lazy FoundationComponent with two extra labels, then two events. It lists two
 * React-related protocols for autowiring.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.FoundationComponent

val foundationComponent by lazy { FoundationComponent() }

@Synchronized
internal fun initFoundationComponent() { 
    // Unlike most mediators here, this passes two strings after 0; Bridge and GoogleBiz pass one.
    initComponent(foundationComponent,  0, "RN-Foundation", "android_foundation_component_rn")
    adjustComponent(foundationComponent, v1="default", des="")
    // releasePreModal has no parameter type. updateRNRunState takes a java.lang.String named
    // isRNRunning.
    initEvent("releasePreModal;releasePreModal;;0;DEFAULT;;`updateRNRunState;updateRNRunState;java.lang.String;0;DEFAULT;isRNRunning;",  foundationComponent)
}

@Synchronized
internal fun initAutowiredFoundationComponent() { 
    initAutowired("codePushProtocol;reactHelperProtocol", foundationComponent, "com.dratetor.router.protocol.function.react.ReactCodePushProtocol;com.dratetor.router.protocol.function.react.ReactHelperProtocol")
}
