/*
 * Does what the StringTool mediator does, but for TimeToolComponent. The lazily built instance is
 * registered with 0 and no extra names, adjusted to "default" and given an empty event table.
 * Autowiring receives empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.TimeToolComponent

val timeToolComponent: TimeToolComponent by lazy { TimeToolComponent() }

@Synchronized fun initTimeToolComponent(){
    initComponent(timeToolComponent, 0)
    adjustComponent(timeToolComponent, "default", "")
    initEvent("", timeToolComponent)
}

@Synchronized fun initAutowiredTimeToolComponent(){
    initAutowired("", timeToolComponent, "")
}
