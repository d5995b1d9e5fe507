/*
 * Registers a lazy GetInformationComponent and declares a long list of events for it in one
 * backtick-separated string. It autowires two component classes rather than protocols. Both
 * functions are @Synchronized on the same file class, so registration and autowiring here never
 * overlap.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.component.GetInformationComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val getInformationComponent by lazy { GetInformationComponent() }

@Synchronized
internal fun initGetInformationComponent() { 
    initComponent(getInformationComponent,  0)
    adjustComponent(getInformationComponent, v1="default", des="游戏获取数据，http://203.0.113.10:8090/pages/viewpage.action?pageId=13846590")
    // Each entry repeats its name in the first two fields and leaves the type, parameter and
    // description blank. The one exception is getKV, which takes a java.lang.String named key and
    // carries a description. Entries are split on backticks and fields on semicolons. Every entry
    // keeps exactly seven fields, with 0 in the fourth and DEFAULT in the fifth, so a new entry
    // should follow the same layout, e.g. name;name;;0;DEFAULT;;.
    initEvent("channelCode;channelCode;;0;DEFAULT;;`channelId;channelId;;0;DEFAULT;;`channelVersion;channelVersion;;0;DEFAULT;;`projectId;projectId;;0;DEFAULT;;`adCode;adCode;;0;DEFAULT;;`systemVersion;systemVersion;;0;DEFAULT;;`systemOS;systemOS;;0;DEFAULT;;`versionName;versionName;;0;DEFAULT;;`versionCode;versionCode;;0;DEFAULT;;`deviceModel;deviceModel;;0;DEFAULT;;`deviceMac;deviceMac;;0;DEFAULT;;`deviceId;deviceId;;0;DEFAULT;;`tinkeApkPath;tinkeApkPath;;0;DEFAULT;;`buglyId;buglyId;;0;DEFAULT;;`firstReportTime;firstReportTime;;0;DEFAULT;;`isEmulator;isEmulator;;0;DEFAULT;;`sdTotalSize;sdTotalSize;;0;DEFAULT;;`sdAvailableSize;sdAvailableSize;;0;DEFAULT;;`productCode;productCode;;0;DEFAULT;;`deviceLanguage;deviceLanguage;;0;DEFAULT;;`omCode;omCode;;0;DEFAULT;;`carrier;carrier;;0;DEFAULT;;`carrierName;carrierName;;0;DEFAULT;;`gaid;gaid;;0;DEFAULT;;`oaid;oaid;;0;DEFAULT;;`proxyType;proxyType;;0;DEFAULT;;`isSelfUpdate;isSelfUpdate;;0;DEFAULT;;`isHaveShare;isHaveShare;;0;DEFAULT;;`uid;uid;;0;DEFAULT;;`sdkUid;sdkUid;;0;DEFAULT;;`sdkAccountName;sdkAccountName;;0;DEFAULT;;`resolution;resolution;;0;DEFAULT;;`sdkRegion;sdkRegion;;0;DEFAULT;;`loginType;loginType;;0;DEFAULT;;`bugFlyID;bugFlyID;;0;DEFAULT;;`bugFlyUrl;bugFlyUrl;;0;DEFAULT;;`sdkParamsAppId;sdkParamsAppId;;0;DEFAULT;;`sdcardCachePath;sdcardCachePath;;0;DEFAULT;;`areaInfo;areaInfo;;0;DEFAULT;;`getKV;getKV;java.lang.String;0;DEFAULT;key;读取通用键值`usePayV2;usePayV2;;0;DEFAULT;;`obbCountVal;obbCountVal;;0;DEFAULT;;`readyInitCrashReport;readyInitCrashReport;;0;DEFAULT;;`deviceAndroidID;deviceAndroidID;;0;DEFAULT;;`pkgAdPlatform;pkgAdPlatform;;0;DEFAULT;;`isFirstInstall;isFirstInstall;;0;DEFAULT;;`path;path;;0;DEFAULT;;`isMicroCloudApp;isMicroCloudApp;;0;DEFAULT;;`isFoldDisplay;isFoldDisplay;;0;DEFAULT;;`isTinkerVersion;isTinkerVersion;;0;DEFAULT;;`lastCloudServerId;lastCloudServerId;;0;DEFAULT;;`hwySdkToken;hwySdkToken;;0;DEFAULT;;`sdkParamsAppKey;sdkParamsAppKey;;0;DEFAULT;;`alreadyCreateRole;alreadyCreateRole;;0;DEFAULT;;",  getInformationComponent)
}

@Synchronized
internal fun initAutowiredGetInformationComponent() { 
    // Unlike the other mediators, the type list names classes from component packages rather than
    // protocol packages. eventManage pairs with EventManageComponent, and microTool pairs with
    // MicroToolComponent.
    initAutowired("eventManage;microTool", getInformationComponent, "com.dratetor.router.component.EventManageComponent;sdk.proxy.component.MicroToolComponent")
}
