/*
 * Registers the collect component under "collection" and passes Int.MAX_VALUE where every other
 * mediator here passes 0. It has an empty event table, and autowiring supplies four protocol names
 * together with their classes.
 */
package com.dratetor.router.extra.gen.component

import com.ft.plugin.TSRNCollectComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val tSRNCollectComponent: TSRNCollectComponent by lazy { TSRNCollectComponent() }

@Synchronized fun initTSRNCollectComponent(){
    initComponent(tSRNCollectComponent, Int.MAX_VALUE, "collection")
    adjustComponent(tSRNCollectComponent, "default", "")
    initEvent("", tSRNCollectComponent)
}

@Synchronized fun initAutowiredTSRNCollectComponent(){
    // The two semicolon lists pair up by position, four names against four class names. A new
    // protocol must go into the same slot in both strings, or the pairs shift out of line.
    initAutowired("hwyProtocol;gdtProtocol;toutiaoProtocol;kuaishouProtocol", tSRNCollectComponent, "com.dratetor.router.protocol.function.HwyProtocol;com.dratetor.router.protocol.function.GdtProtocol;com.dratetor.router.protocol.function.ToutiaoProtocol;com.dratetor.router.protocol.function.KuaishouAdProtocol")
}
