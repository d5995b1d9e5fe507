/*
 * Follows the same pattern for TSGeneralComponent. The shared lazy instance is registered with 0
 * and no extra names, adjusted to "default" and given an empty event table. Autowiring receives
 * empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.component.TSGeneralComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSGeneralComponent: TSGeneralComponent by lazy { TSGeneralComponent() }

@Synchronized fun initTSGeneralComponent(){
    initComponent(tSGeneralComponent, 0)
    adjustComponent(tSGeneralComponent, "default", "")
    initEvent("", tSGeneralComponent)
}

@Synchronized fun initAutowiredTSGeneralComponent(){
    initAutowired("", tSGeneralComponent, "")
}
