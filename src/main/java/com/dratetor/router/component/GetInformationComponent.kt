/*
 * Serves the game's information requests as strings. Each getter reads its source on every call:
 * AppInfoData, ProjectInfo, the tool helpers, the current passport in BaseSdkTools, the ProxyPool
 * field pool, or Android system services. A null source gives "". The pool getters share the
 * fields SetInformationComponent writes, so getKV returns the last value set under that key.
 */
package com.dratetor.router.component

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.CheckSimulator
import com.dratetor.router.pool.ComponentPool
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools
import sdk.proxy.component.MicroToolComponent

/**
 * Answers the game's "get" events: each getter returns the value its name gives, read from where the SDK keeps it,
 * or "" where the project has none. Flags are "1" or "0".
 */
open class GetInformationComponent : ExtendServiceComponent() {

    private var eventManage: EventManageComponent? = null
    private var microTool: MicroToolComponent? = null

    /**
     * channelCode reads ProjectInfo while channelId reads AppInfoData, so the two can differ.
     */
    fun channelCode(): String = projectInfo().channel ?: ""
    fun channelId(): String = AppInfoData.getChannel() ?: ""
    fun channelVersion(): String = projectInfo().sdkVersion
    fun projectId(): String = AppInfoData.getAppId() ?: ""
    fun adCode(): String = AppInfoData.adCode ?: ""
    /**
     * appTool() can be null; every appTool getter then answers "".
     */
    fun systemVersion(): String = appTool()?.systemVersion ?: ""
    fun systemOS(): String = "android"
    fun versionName(): String = appTool()?.appVersionName ?: ""
    fun versionCode(): String = appTool()?.getAppVersionCode() ?: ""
    fun deviceModel(): String = appTool()?.model ?: ""
    fun deviceMac(): String = AppInfoData.getMac() ?: ""
    fun deviceId(): String = AppInfoData.getUniqueId() ?: ""
    fun tinkeApkPath(): String = ""
    fun buglyId(): String = ""
    fun firstReportTime(): String = ""
    /**
     * true from isSimulator gives "1", false gives "0".
     */
    fun isEmulator(): String = flag(CheckSimulator.isSimulator(context))
    /**
     * A null sdStat() gives ""; otherwise the byte count in decimal, e.g. 64 GiB gives
     * "68719476736".
     */
    fun sdTotalSize(): String = sdStat()?.totalBytes?.toString() ?: ""
    fun sdAvailableSize(): String = sdStat()?.availableBytes?.toString() ?: ""
    fun productCode(): String = AppInfoData.getProductId() ?: ""
    fun deviceLanguage(): String = appTool()?.getSystemLanguageWithArea() ?: ""
    fun omCode(): String = ""
    fun carrier(): String = telephony()?.simOperator ?: ""
    fun carrierName(): String = telephony()?.simOperatorName ?: ""
    fun gaid(): String = AppInfoData.getGoogleAdvertisingId() ?: ""
    fun oaid(): String = AppInfoData.getOaId() ?: ""
    fun proxyType(): String = ""
    fun isSelfUpdate(): String = ""
    // The system share plugin registers under this alias.
    fun isHaveShare(): String = flag(ComponentPool.getInstance().getComponent("android_system-share") != null)
    /**
     * No current passport means no one is logged in, giving "".
     */
    fun uid(): String = BaseSdkTools.getInstance().currentPassPort?.uid ?: ""
    fun sdkUid(): String = uid()
    /**
     * With no current passport it falls back to the pool's "passport" field, which
     * SetInformationComponent.passport writes.
     */
    fun sdkAccountName(): String = BaseSdkTools.getInstance().currentPassPort?.pp ?: kv("passport")
    fun resolution(): String = screenTool()?.screen ?: ""
    fun sdkRegion(): String = projectInfo().area
    /**
     * Without a current passport it returns "" without asking BJMGFSDKTools.
     */
    fun loginType(): String =
        if (BaseSdkTools.getInstance().currentPassPort == null) "" else BJMGFSDKTools.getInstance().getCurrentPassportType(context)
    fun bugFlyID(): String = ""
    fun bugFlyUrl(): String = ""
    fun sdkParamsAppId(): String = AppInfoData.getAppId() ?: ""
    /**
     * externalCacheDir is null when external storage is unavailable, giving "".
     */
    fun sdcardCachePath(): String = context.externalCacheDir?.absolutePath ?: ""
    fun areaInfo(): String = projectInfo().area

    /**
     * Reads the global key-value pool that setKV fills.
     */
    fun getKV(key: String): String = kv(key)
    fun usePayV2(): String = ""
    fun obbCountVal(): String = ""
    /**
     * Reads the field SetInformationComponent.initCrashReport writes.
     */
    fun readyInitCrashReport(): String = kv("initCrashReport")
    /**
     * Settings.Secure.getString can return null here; that gives "".
     */
    fun deviceAndroidID(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    fun pkgAdPlatform(): String = ""
    fun isFirstInstall(): String = ""
    fun path(): String = context.filesDir.absolutePath
    fun isMicroCloudApp(): String = flag(projectInfo().isMicroCloudPackage)
    fun isFoldDisplay(): String = ""
    fun isTinkerVersion(): String = ""
    fun lastCloudServerId(): String = ""
    fun hwySdkToken(): String = BaseSdkTools.getInstance().currentPassPort?.token ?: ""
    fun sdkParamsAppKey(): String = AppInfoData.getAppKey() ?: ""
    fun alreadyCreateRole(): String = ""

    private fun flag(b: Boolean) = if (b) "1" else "0"

    /**
     * The stored value is turned into text with toString, so a number stored as 5 reads back as
     * "5"; a missing key gives "".
     */
    private fun kv(key: String): String = proxyPool().getField(key)?.toString() ?: ""

    /**
     * The as? cast gives null when the service is absent or of another type, which turns carrier
     * and carrierName into "".
     */
    private fun telephony() = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /**
     * Any exception while building StatFs gives null, so both size getters answer "" instead of
     * throwing.
     */
    private fun sdStat(): StatFs? = try {
        StatFs(Environment.getExternalStorageDirectory().path)
    } catch (e: Exception) {
        null
    }
}
