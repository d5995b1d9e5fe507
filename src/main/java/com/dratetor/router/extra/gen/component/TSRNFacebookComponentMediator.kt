/*
 * Registers this file's lazily built component with one extra name string and adjusts it to
 * "default". It sends an empty event table. The autowire step passes empty name and class lists to
 * initAutowired.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNFacebookComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNFacebookComponent: TSRNFacebookComponent by lazy { TSRNFacebookComponent() }

@Synchronized fun initTSRNFacebookComponent(){
    initComponent(tSRNFacebookComponent, 0, "facebookbiz")
    adjustComponent(tSRNFacebookComponent, "default", "")
    initEvent("", tSRNFacebookComponent)
}

@Synchronized fun initAutowiredTSRNFacebookComponent(){
    initAutowired("", tSRNFacebookComponent, "")
}
