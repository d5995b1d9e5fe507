/*
 * Follows the same pattern for the system-share component, registered under
 * "android_system-share". It is adjusted to "default" and has an empty event table, and autowiring
 * passes empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNSysShareComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNSysShareComponent: TSRNSysShareComponent by lazy { TSRNSysShareComponent() }

/**
 * Runs registration, adjustment and the event setup in that sequence on the instance that is
 * created on first access.
 */
@Synchronized fun initTSRNSysShareComponent(){
    initComponent(tSRNSysShareComponent, 0, "android_system-share")
    adjustComponent(tSRNSysShareComponent, "default", "")
    initEvent("", tSRNSysShareComponent)
}

@Synchronized fun initAutowiredTSRNSysShareComponent(){
    initAutowired("", tSRNSysShareComponent, "")
}
