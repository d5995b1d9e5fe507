/*
 * Registers a lazy EventManageComponent with a Chinese description but an empty event string.
 * GetInformationComponentMediator lists this class for autowiring under the name eventManage.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.EventManageComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val eventManageComponent by lazy { EventManageComponent() }

@Synchronized
internal fun initEventManageComponent() { 
    // The second argument is 0, as in every mediator shown.
    initComponent(eventManageComponent,  0)
    adjustComponent(eventManageComponent, v1="default", des="渠道组件事件处理")
    initEvent("",  eventManageComponent)
}

@Synchronized
internal fun initAutowiredEventManageComponent() { 
    initAutowired("", eventManageComponent, "")
}
