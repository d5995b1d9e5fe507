/*
 * Registers a lazy DownloadToolComponent with v1 "default", and passes empty description, event
 * and autowiring strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DownloadToolComponent

/**
 * The instance is top-level, so every caller in the process reads the same instance these
 * functions register.
 */
val downloadToolComponent by lazy { DownloadToolComponent() }

@Synchronized
internal fun initDownloadToolComponent() { 
    initComponent(downloadToolComponent,  0)
    adjustComponent(downloadToolComponent, v1="default", des="")
    initEvent("",  downloadToolComponent)
}

@Synchronized
internal fun initAutowiredDownloadToolComponent() { 
    initAutowired("", downloadToolComponent, "")
}
