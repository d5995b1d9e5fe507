package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNCustomerComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNCustomerComponent: TSRNCustomerComponent by lazy { TSRNCustomerComponent() }

@Synchronized fun initTSRNCustomerComponent(){
    // The trailing name is optional: some mediators omit it, and the Superjoy one passes two.
    initComponent(tSRNCustomerComponent, 0, "android_hwysservice")
    adjustComponent(tSRNCustomerComponent, "default", "")
    initEvent("", tSRNCustomerComponent)
}

@Synchronized fun initAutowiredTSRNCustomerComponent(){
    initAutowired("", tSRNCustomerComponent, "")
}
