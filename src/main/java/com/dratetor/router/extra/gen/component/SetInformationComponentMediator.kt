/*
 * Registers the lazily built SetInformation component with nineteen event entries and a
 * descriptive note in the adjust step, while its autowired step passes empty lists. The instance
 * is created by whichever of the two synchronized functions reads it first.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.SetInformationComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val setInformationComponent: SetInformationComponent by lazy { SetInformationComponent() }

@Synchronized
fun initSetInformationComponent() {
    initComponent(setInformationComponent, 0)
    // Unlike the other files here, the third argument is a non-empty note instead of an empty
    // string.
    adjustComponent(setInformationComponent, "default", "游戏设置信息，http://203.0.113.10:8090/pages/viewpage.action?pageId=13846596")
    // Nineteen entries. All take `java.lang.String` except `setKV`, which takes `Params` and
    // carries a trailing note. The sixth field sometimes differs from the first, for example
    // `roleParty` uses `party`, `roleCreateTime` uses `createTime`, and `initCrashReport` uses
    // `status`.
    initEvent("roleVIP;roleVIP;java.lang.String;0;DEFAULT;roleVIP;`roleID;roleID;java.lang.String;0;DEFAULT;roleID;`roleName;roleName;java.lang.String;0;DEFAULT;roleName;`serverID;serverID;java.lang.String;0;DEFAULT;serverID;`roleLevel;roleLevel;java.lang.String;0;DEFAULT;roleLevel;`serverName;serverName;java.lang.String;0;DEFAULT;serverName;`roleBalance;roleBalance;java.lang.String;0;DEFAULT;roleBalance;`roleParty;roleParty;java.lang.String;0;DEFAULT;party;`roleGender;roleGender;java.lang.String;0;DEFAULT;roleGender;`rolePartyId;rolePartyId;java.lang.String;0;DEFAULT;partyId;`roleProfession;roleProfession;java.lang.String;0;DEFAULT;profession;`roleRealNameAuth;roleRealNameAuth;java.lang.String;0;DEFAULT;auth;`roleCreateTime;roleCreateTime;java.lang.String;0;DEFAULT;createTime;`roleLevelChangeTime;roleLevelChangeTime;java.lang.String;0;DEFAULT;changeTime;`preStatus;preStatus;java.lang.String;0;DEFAULT;preStatus;`setKV;setKV;com.dratetor.router.utils.Params;0;DEFAULT;params;设置通用键值到全局共享池`passport;passport;java.lang.String;0;DEFAULT;passport;`notifyUrl;notifyUrl;java.lang.String;0;DEFAULT;notifyUrl;`initCrashReport;initCrashReport;java.lang.String;0;DEFAULT;status;", setInformationComponent)
}

@Synchronized
fun initAutowiredSetInformationComponent() {
    initAutowired("", setInformationComponent, "")
}
