/*
 * Registers TSRNCustomerComponent once under the extra name "android_hwysservice", adjusted to
 * "default" and with an empty event table. Autowiring passes empty name and class lists, and both
 * functions work on one lazily built instance.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNCustomerComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNCustomerComponent: TSRNCustomerComponent by lazy { TSRNCustomerComponent() }

@Synchronized fun initTSRNCustomerComponent(){
    initComponent(tSRNCustomerComponent, 0, "android_hwysservice")
    adjustComponent(tSRNCustomerComponent, "default", "")
    initEvent("", tSRNCustomerComponent)
}

@Synchronized fun initAutowiredTSRNCustomerComponent(){
    initAutowired("", tSRNCustomerComponent, "")
}
