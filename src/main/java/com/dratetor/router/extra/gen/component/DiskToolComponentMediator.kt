/*
 * Passes a lazy DiskToolComponent through initComponent, adjustComponent and initEvent, with
 * autowiring kept in another function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DiskToolComponent

val diskToolComponent by lazy { DiskToolComponent() }

@Synchronized
internal fun initDiskToolComponent() { 
    initComponent(diskToolComponent,  0)
    adjustComponent(diskToolComponent, v1="default", des="")
    initEvent("",  diskToolComponent)
}

/**
 * Shares the file-class lock with initDiskToolComponent, so the two never run at the same time.
 */
@Synchronized
internal fun initAutowiredDiskToolComponent() { 
    initAutowired("", diskToolComponent, "")
}
