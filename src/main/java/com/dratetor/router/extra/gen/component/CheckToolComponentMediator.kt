/*
 * Hands a lazy CheckToolComponent to the four router process calls, passing empty event and
 * autowiring strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.CheckToolComponent

/**
 * by lazy builds the instance on first read and is synchronized by default, so concurrent readers
 * get one instance.
 */
val checkToolComponent by lazy { CheckToolComponent() }

@Synchronized
internal fun initCheckToolComponent() { 
    initComponent(checkToolComponent,  0)
    adjustComponent(checkToolComponent, v1="default", des="")
    initEvent("",  checkToolComponent)
}

@Synchronized
internal fun initAutowiredCheckToolComponent() { 
    initAutowired("", checkToolComponent, "")
}
