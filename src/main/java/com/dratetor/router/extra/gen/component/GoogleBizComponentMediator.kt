/*
 * Registers a lazy GoogleBizComponent with the extra label "android_googlebiz" and passes empty
 * strings for events and autowiring.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.GoogleBizComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val googleBizComponent by lazy { GoogleBizComponent() }

@Synchronized
internal fun initGoogleBizComponent() { 
    // Passes one label after 0, as BridgeComponentMediator does with "bridge";
    // FoundationComponentMediator passes two.
    initComponent(googleBizComponent,  0, "android_googlebiz")
    adjustComponent(googleBizComponent, v1="default", des="")
    initEvent("",  googleBizComponent)
}

@Synchronized
internal fun initAutowiredGoogleBizComponent() { 
    initAutowired("", googleBizComponent, "")
}
