/*
 * Builds one lazy ApcgComponent and passes it to the router's process functions. Registration,
 * adjustment and two events happen in one call, and autowiring happens in another.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.ApcgComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val apcgComponent by lazy { ApcgComponent() }

@Synchronized
internal fun initApcgComponent() { 
    initComponent(apcgComponent,  0)
    adjustComponent(apcgComponent, v1="default", des="熹妃Q传特殊处理")
    // The string holds two entries split by a backtick. Each entry has seven semicolon-separated
    // fields, and only the first entry names a parameter type.
    initEvent("saveGameInfo;saveGameInfo;com.dratetor.router.utils.Params;0;DEFAULT;params;保存游戏信息`gameInfo;gameInfo;;0;DEFAULT;;获取游戏信息",  apcgComponent)
}

@Synchronized
internal fun initAutowiredApcgComponent() { 
    initAutowired("", apcgComponent, "")
}
