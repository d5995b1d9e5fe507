/*
 * Registers the lazily built Rn component with nine event entries, then pairs two field names with
 * their protocol types in the autowired step. Both functions lock this file's facade class, so
 * they never overlap.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.RnComponent

val rnComponent: RnComponent by lazy { RnComponent() }

@Synchronized
fun initRnComponent() {
    // Among these component files, only this one passes 15000 as the second argument; the others
    // pass 0.
    initComponent(rnComponent, 15000)
    adjustComponent(rnComponent, "default", "")
    // Nine backtick-separated entries. Only `replaceBundles` uses UI rather than DEFAULT, and it
    // carries a trailing note after its last field. The last two entries leave the type and name
    // fields empty, and `after_doinit` maps to the differing second field `afterInit`.
    initEvent("controllEvent;controllEvent;java.lang.String;0;DEFAULT;json;`controllSetValue;controllSetValue;com.dratetor.router.utils.Params;0;DEFAULT;params;`controllGetValueBykey;controllGetValueBykey;java.lang.String;0;DEFAULT;key;`useRGX;useRGX;java.lang.String;0;DEFAULT;value;`useDeveloperSupport;useDeveloperSupport;java.lang.String;0;DEFAULT;value;`setDevelopMainModule;setDevelopMainModule;java.lang.String;0;DEFAULT;value;`replaceBundles;replaceBundles;java.lang.String;0;UI;resendEvents;重新加载所有的bundle`releaseOldReactRootView;releaseOldReactRootView;;0;DEFAULT;;`after_doinit;afterInit;;0;DEFAULT;;", rnComponent)
}

@Synchronized
fun initAutowiredRnComponent() {
    // The position pairs are `multiBundleProtocol` with `MultiBundleProtocol` and
    // `codePushProtocol` with `ReactCodePushProtocol`.
    initAutowired("multiBundleProtocol;codePushProtocol", rnComponent, "com.dratetor.multibundle.protocol.MultiBundleProtocol;com.dratetor.router.protocol.function.react.ReactCodePushProtocol")
}
