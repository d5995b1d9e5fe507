/*
 * Registers UniversalComponent with a description in its adjustComponent call and an event table
 * of eight entries. Each entry puts a Chinese description after the sixth semicolon. Autowiring
 * then supplies one protocol name and its class.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.UniversalComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val universalComponent: UniversalComponent by lazy { UniversalComponent() }

@Synchronized fun initUniversalComponent(){
    initComponent(universalComponent, 0)
    // Among these mediators, only this adjustComponent call passes a non-empty third argument.
    adjustComponent(universalComponent, "default", "通用处理")
    // Unlike the other tables, several entries here have different first and second fields, for
    // example HasSelfPermissions against gameHasSelfPermissions. setLanguage and event_setLanguage
    // share the same remaining fields. Entries taking a String argument name it as permissions,
    // value or packageName.
    initEvent("doCheckRequisitePermissions;checkRequisitePermissions;;0;DEFAULT;;检查必要权限，http://203.0.113.10:8090/pages/viewpage.action?pageId=20221793`doCheckPermissions;doCheckPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;检查权限，http://203.0.113.10:8090/pages/viewpage.action?pageId=20221793`HasRequisiteSelfPermissions;gameHasRequisiteSelfPermissions;;0;DEFAULT;;当前必要权限是否都已获取，http://203.0.113.10:8090/pages/viewpage.action?pageId=20221793`HasSelfPermissions;gameHasSelfPermissions;java.lang.String;0;DEFAULT;permissions;检查当前是否有权限，http://203.0.113.10:8090/pages/viewpage.action?pageId=20221793`setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;设置语言`event_setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;设置语言`gameArea;gameArea;java.lang.String;0;DEFAULT;value;设置地区`doOpenAppInStore;openAppStore;java.lang.String;0;DEFAULT;packageName;跳转至应用商店", universalComponent)
}

@Synchronized fun initAutowiredUniversalComponent(){
    // The single name "collectionProtocol" lines up with CollectionProtocol by position.
    initAutowired("collectionProtocol", universalComponent, "com.dratetor.router.protocol.function.CollectionProtocol")
}
