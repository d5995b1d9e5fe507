/*
 * Registers this channel component with two extra name strings, the only mediator here that passes
 * more than one. It gets the default adjustment and an empty event table. Autowiring injects a
 * single protocol.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TaiwanSuperjoyChannelComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val taiwanSuperjoyChannelComponent: TaiwanSuperjoyChannelComponent by lazy { TaiwanSuperjoyChannelComponent() }

@Synchronized fun initTaiwanSuperjoyChannelComponent(){
    initComponent(taiwanSuperjoyChannelComponent, 0, "sj_googleplay","sj_android")
    adjustComponent(taiwanSuperjoyChannelComponent, "default", "")
    initEvent("", taiwanSuperjoyChannelComponent)
}

@Synchronized fun initAutowiredTaiwanSuperjoyChannelComponent(){
    // "obbProtocol" pairs with ObbProtocol, one name against one class, so both lists keep equal
    // length.
    initAutowired("obbProtocol", taiwanSuperjoyChannelComponent, "com.dratetor.router.protocol.function.ObbProtocol")
}
