package com.dratetor.router.extra.gen.component

import com.ft.plugin.component.TSGeneralComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSGeneralComponent: TSGeneralComponent by lazy { TSGeneralComponent() }

/**
 * Both functions lock on this file's facade class, so neither runs while the other is running.
 */
@Synchronized fun initTSGeneralComponent(){
    initComponent(tSGeneralComponent, 0)
    adjustComponent(tSGeneralComponent, "default", "")
    initEvent("", tSGeneralComponent)
}

@Synchronized fun initAutowiredTSGeneralComponent(){
    initAutowired("", tSGeneralComponent, "")
}
