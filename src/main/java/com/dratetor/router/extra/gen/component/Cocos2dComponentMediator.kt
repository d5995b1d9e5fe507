/*
 * Registers a lazy Cocos2dComponent and declares three events for it in one encoded string. Each
 * event takes a Params argument named params.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.Cocos2dComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val cocos2dComponent by lazy { Cocos2dComponent() }

@Synchronized
internal fun initCocos2dComponent() { 
    initComponent(cocos2dComponent,  0)
    adjustComponent(cocos2dComponent, v1="default", des="cocos2d特殊处理")
    // Entries are split on backticks. event_set_extend maps to setExtend, event_statistic to
    // eventStatistic, and onCreate to itself, so the first field may differ from the second.
    initEvent("event_set_extend;setExtend;com.dratetor.router.utils.Params;0;DEFAULT;params;cocos2d扩展事件`event_statistic;eventStatistic;com.dratetor.router.utils.Params;0;DEFAULT;params;cocos2d统计事件`onCreate;onCreate;com.dratetor.router.utils.Params;0;DEFAULT;params;cocos2d&activity的onCreate生命周期",  cocos2dComponent)
}

@Synchronized
internal fun initAutowiredCocos2dComponent() { 
    initAutowired("", cocos2dComponent, "")
}
