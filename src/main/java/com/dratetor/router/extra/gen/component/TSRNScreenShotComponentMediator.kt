/*
 * Registers the screenshot component under "android_screen-shot" on one shared lazy instance,
 * adjusted to "default". It passes an empty event string, and the autowire function passes empty
 * name and class lists.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNScreenShotComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNScreenShotComponent: TSRNScreenShotComponent by lazy { TSRNScreenShotComponent() }

@Synchronized fun initTSRNScreenShotComponent(){
    initComponent(tSRNScreenShotComponent, 0, "android_screen-shot")
    adjustComponent(tSRNScreenShotComponent, "default", "")
    initEvent("", tSRNScreenShotComponent)
}

@Synchronized fun initAutowiredTSRNScreenShotComponent(){
    initAutowired("", tSRNScreenShotComponent, "")
}
