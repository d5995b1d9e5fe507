/*
 * Holds one lazily created instance and two synchronized entry points. The first passes it through
 * initComponent with 0, adjustComponent with "default" and an empty initEvent. The second passes
 * it through initAutowired with empty lists.
 */
package com.dratetor.router.extra.gen.component

import com.GF.framework.component.YcComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val ycComponent: YcComponent by lazy { YcComponent() }

@Synchronized fun initYcComponent(){
    initComponent(ycComponent, 0)
    adjustComponent(ycComponent, "default", "")
    initEvent("", ycComponent)
}

@Synchronized fun initAutowiredYcComponent(){
    initAutowired("", ycComponent, "")
}
