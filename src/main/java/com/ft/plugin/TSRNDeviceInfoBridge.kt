/*
 * Exposes device, app, screen, locale, memory and manifest data to React Native JavaScript, both
 * as a snapshot of constants and through promise-based methods. getConstants builds one map from
 * the private builder methods, and each builder returns a fresh mutable map read at call time. get
 * reuses getDeviceInfo as its fallback lookup for any key it does not name. Several keys are
 * filled with fixed empty, zero or false values rather than read from the device. The rotation and
 * cutout methods look up the current Activity, or ProxyPool's context, each time they are called.
 */
package com.ft.plugin

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.LocaleList
import android.provider.Settings
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.utils.CheckSimulator
import com.jalvivel.foundation.utils.MacUtils
import com.jalvivel.foundation.utils.Utility
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.IntelligentProtocol
import java.util.TimeZone

class TSRNDeviceInfoBridge(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript finds this module under this name, so renaming it breaks every NativeModules
     * lookup on the JavaScript side.
     */
    override fun getName(): String {
        return "TSRNDeviceInfoBridge"
    }

    /**
     * React Native reads this map once when the module is set up, so each value is a snapshot.
     * Memory, orientation and locale can change afterwards, and get rebuilds the device map on
     * each call.
     */
    override fun getConstants(): MutableMap<String, Any> {
        val constants = mutableMapOf<String, Any>()
        constants["app"] = getAppInfo()
        constants["device"] = getDeviceInfo()
        constants["screen"] = getScreenInfo()
        constants["locale"] = getLocaleInfo()
        constants["memory"] = getMemoryInfo()

        // Android 特有的常量
        constants["mac"] = AppInfoData.getMac() ?: ""
        constants["oaid"] = AppInfoData.getOaId()
        constants["adSupport"] = getAdSupportInfo()
        constants["telephony"] = getTelephonyInfo()
        // Always an empty list; nothing fills it.
        constants["launchArguments"] = arrayListOf<Map<String, Any>>()
        constants["metadata"] = getMetadataInfo()

        return constants
    }

    /**
     * Resolves one value per call. A null key resolves null, and the five named keys are read
     * directly from AppInfoData or BaseSdkTools. Any other key is looked up in a freshly built
     * getDeviceInfo map, so get("model") gives Build.MODEL and an unknown key such as "foo"
     * resolves an empty string.
     */
    @ReactMethod
    fun get(key: String?, promise: Promise) {
        if (key == null) {
            promise.resolve(null)
            return
        }
        val value: Any? = when (key) {
            "tryKey" -> BaseSdkTools.getInstance().getNewTryKey(reactContext)  //试玩码
            "mac" -> AppInfoData.getMac() ?: ""
            "gaid" -> AppInfoData.getGoogleAdvertisingId() ?: ""
            "oaid" -> AppInfoData.getOaId()
            "deviceId" -> AppInfoData.getUniqueId() ?: ""
            else -> getDeviceInfo()[key] ?: ""
        }
        promise.resolve(value)
    }

    private fun getAppInfo(): MutableMap<String, Any> {
        val info = mutableMapOf<String, Any>()
        // ifEmpty covers both null and empty: a null or "" game version falls back to the app
        // tool's version name, and to "" when no app tool is available; buildVersion follows the
        // same chain.
        info["appVersion"] = (AppInfoData.getGameVersion() ?: "").ifEmpty {
            ToolHelper.appTool()?.getAppVersionName() ?: ""
        }
        info["buildVersion"] = (AppInfoData.getVersionCode() ?: "").ifEmpty {
            ToolHelper.appTool()?.getAppVersionCode() ?: ""
        }
        info["bundleIdentifier"] = reactContext.packageName
        info["gameDisplayName"] = ToolHelper.appTool()?.getAppName() ?: ""
        info["gameSupportMiniOS"] = ""
        info["nativeCode"] = ProxyPool.getInstance().projectInfo.nativeCode

        val component = ComponentPool.getInstance()
            .getComponent(IntelligentProtocol::class.java.canonicalName ?: "")
        // packageType is "0" only when the component pool holds an IntelligentProtocol
        // implementation under that interface's canonical name; otherwise it is empty.
        info["packageType"] = if (component is IntelligentProtocol) "0" else ""

        return info
    }

    private fun getDeviceInfo(): MutableMap<String, Any> {
        val info = mutableMapOf<String, Any>()
        info["name"] = android.os.Build.PRODUCT
        info["model"] = android.os.Build.MODEL
        info["systemVersion"] = android.os.Build.VERSION.RELEASE
        info["androidSdkVersion"] = android.os.Build.VERSION.SDK_INT
        info["systemName"] = ""
        info["batteryLevel"] = ""
        info["userInterfaceIdiom"] = ""
        info["identifierForVendor"] = ""

        // isiPhone and isiPad are always opposites, both taken from the tablet check: a phone
        // reports isiPhone true and a tablet reports isiPad true.
        val isTablet = Utility.isTablet(reactApplicationContext)
        info["isiPhone"] = !isTablet
        info["isiPad"] = isTablet

        // A true screenOrientation() counts as landscape. When the screen tool is absent, both
        // isPortrait and isLandscape are false, because null == false is false and the landscape
        // fallback is false.
        info["isPortrait"] =
            ToolHelper.screenTool()?.screenOrientation() == false
        info["isLandscape"] = ToolHelper.screenTool()?.screenOrientation() ?: false

        info["isSimulator"] =
            CheckSimulator.isSimulator(reactApplicationContext)  //是否为模拟器
        info["isBroken"] = false  //是否安全被破坏 1为安全被破坏
        info["mwhxbs"] = false //1是越狱设备,0不是越狱设备
        info["zdhnw"] = "" //此APP是否运行在微软平台或云电脑的虚拟环境中 1是，0不是 (null或空都判断为0)
        info["manufacturer"] = android.os.Build.MANUFACTURER
        info["brand"] = android.os.Build.BRAND
        info["oaid"] = AppInfoData.getOaId()

        return info
    }

    private fun getScreenInfo(): MutableMap<String, Any> {
        val info = mutableMapOf<String, Any>()
        // Density is the display's dp-to-px factor, for example 2.75 on a 440 dpi screen; it is
        // reported unchanged as scale, nativeScale and pixelAspectRatio.
        val density = reactApplicationContext.resources.displayMetrics.density

        info["scale"] = density
        info["nativeScale"] = density
        info["size"] = mutableMapOf(
            "width" to Utility.getScreenWidth(reactApplicationContext),
            "height" to Utility.getScreenHeight(reactApplicationContext)
        )
        // nativeSize comes from the screen tool, truncated to Int, and falls back to 0 by 0 when
        // that tool is unavailable; size and currentModeSize both use Utility's measurements.
        info["nativeSize"] = mutableMapOf(
            "width" to (ToolHelper.screenTool()?.getWidth()?.toInt() ?: 0),
            "height" to (ToolHelper.screenTool()?.getHeight()?.toInt() ?: 0)
        )
        info["currentModeSize"] = mutableMapOf(
            "width" to Utility.getScreenWidth(reactApplicationContext),
            "height" to Utility.getScreenHeight(reactApplicationContext)
        )
        info["pixelAspectRatio"] = density
        // Insets are fixed at zero on every side.
        info["safeAreaInsets"] =
            mutableMapOf("top" to 0, "bottom" to 0, "left" to 0, "right" to 0)

        return info
    }

    private fun getLocaleInfo(): MutableMap<String, Any> {
        val info = mutableMapOf<String, Any>()

        // Any exception is printed and swallowed, so the map keeps only the keys set before the
        // throw; a throw while reading the first default locale yields an empty map.
        try {
            LocaleList.getDefault()[0]
            info["regionCode"] = ""
            info["currencyCode"] = ""
            info["currencySymbol"] = ""
            info["preferredLanguage"] =
                ToolHelper.appTool()?.getSystemLanguageWithArea() as Any

            // identifier is a zone ID such as "Asia/Shanghai"; abbreviation is the short
            // standard-time name, because getDisplayName is called with daylight set to false.
            info["localTimeZone"] = mutableMapOf(
                "identifier" to TimeZone.getDefault().id,
                "abbreviation" to TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return info
    }

    private fun getMemoryInfo(): MutableMap<String, Any> {
        val info = mutableMapOf<String, Any>()

        // If the service lookup or memory query throws, the exception is printed and an empty map
        // is returned.
        try {
            val activityManager =
                reactContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memInfo)

            // MemoryInfo reports bytes as Long, so dividing by 1048576 gives whole megabytes with
            // the remainder dropped; for example, 1,500,000,000 bytes becomes 1430.
            val availableRamMB = memInfo.availMem / (1024 * 1024)
            val totalRamMB = memInfo.totalMem / (1024 * 1024)

            info["physicalMemory"] = totalRamMB
            info["availableMemory"] = mutableMapOf(
                "systemFreeSize" to availableRamMB,
                "systemSize" to totalRamMB
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return info
    }

    /**
     * Returns fixed values: an empty identifier and tracking reported as enabled; nothing is read
     * from the device.
     */
    private fun getAdSupportInfo(): MutableMap<String, Any> {
        val info = mutableMapOf<String, Any>()
        info["advertisingIdentifier"] = ""
        info["isAdvertisingTrackingEnabled"] = true
        return info
    }

    /**
     * All four carrier fields are always empty strings.
     */
    private fun getTelephonyInfo(): MutableMap<String, Any> {
        val info = mutableMapOf<String, Any>()
        info["carrierName"] = ""
        info["isoCountryCode"] = ""
        info["mobileCountryCode"] = ""
        info["mobileNetworkCode"] = ""
        return info
    }

    /**
     * Copies every meta-data entry from the application element of the app's manifest, and entries
     * with a null value become "". A missing bundle or a failed package lookup leaves the map
     * empty.
     */
    private fun getMetadataInfo(): MutableMap<String, Any> {
        val metadata = mutableMapOf<String, Any>()

        try {
            val info =
                reactContext.packageManager.getApplicationInfo(
                    reactContext.packageName,
                    PackageManager.GET_META_DATA
                )
            val bundle = info.metaData

            bundle?.keySet()?.forEach { key ->
                metadata[key] = bundle.get(key) ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return metadata
    }

    @ReactMethod
    fun getAndroidId(promise: Promise) {
        // Settings.Secure.getString can return null, and that null is resolved to JavaScript as
        // is.
        val androidId = Settings.Secure.getString(
            reactApplicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        promise.resolve(androidId)
    }

    @ReactMethod
    fun getAndroidSysVersion(promise: Promise) {
        promise.resolve(android.os.Build.VERSION.RELEASE)
    }

    @ReactMethod
    fun getModel(key: String?, promise: Promise) {
        promise.resolve(android.os.Build.MODEL)
    }

    @ReactMethod
    fun getMacAddress(promise: Promise) {
        promise.resolve(MacUtils.getMac())
    }

    @ReactMethod
    fun getGoogleAdId(promise: Promise) {
        promise.resolve(AppInfoData.getGoogleAdvertisingId() ?: "")
    }

    @ReactMethod
    fun getUniqueId(promise: Promise) {
        promise.resolve(AppInfoData.getUniqueId() ?: "")
    }

    @ReactMethod
    fun getScreenRotation(promise: Promise) {
        // The current Activity is used first; otherwise ProxyPool's context is cast, so that
        // context has to be an Activity.
        val activity = (currentActivity ?: ProxyPool.getInstance().context) as Activity
        // The result is a Surface rotation constant, 0 to 3 for 0, 90, 180 and 270 degrees. On API
        // 30 and up, a null display falls back to 1 when the screen tool reports landscape and to
        // 0 otherwise. Older versions read the window manager's default display.
        val rotationValue =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                activity.display?.rotation ?: if (ToolHelper.screenTool()?.screenOrientation() ?: false) 1 else 0
            } else {
                (activity.windowManager.defaultDisplay.rotation)
            }
        Debugger.info("screenRotation: $rotationValue")
        promise.resolve(rotationValue)
    }

    @ReactMethod
    fun getDisplayCutout(promise: Promise) {
        // Display cutouts exist from API 28 onward, so earlier versions resolve null.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            promise.resolve(null)
            return
        }
        val activity = (currentActivity ?: ProxyPool.getInstance().context) as Activity
        val decorView = activity.window.decorView
        // The read is posted to the decor view so it runs on the UI thread. rootWindowInsets is
        // null while the view is detached, and the resulting exception is caught and resolved as
        // null.
        decorView.post {
            try {
                val insets = decorView.rootWindowInsets
                val cutout = insets.displayCutout

                if (cutout == null) {
                    promise.resolve(null)
                    return@post
                }

                // 获取刘海屏区域
                val rects = cutout.boundingRects
                Debugger.info("刘海屏数量:${rects.size}")

                for (rect in rects) {
                    Debugger.info("刘海屏区域：$rect")
                }

                // 只返回第一个区域
                if (rects.size == 0) {
                    promise.resolve(null)
                    return@post
                }

                // Only the first bounding rect is returned, in pixels; for example, a centred
                // notch might give left 480, top 0, right 600, bottom 90.
                val rect = rects[0]
                val dict = Arguments.createMap()
                dict.putInt("left", rect.left)
                dict.putInt("top", rect.top)
                dict.putInt("right", rect.right)
                dict.putInt("bottom", rect.bottom)
                promise.resolve(dict)

            } catch (e: Exception) {
                e.printStackTrace()
                promise.resolve(null)
            }
        }
    }
}
