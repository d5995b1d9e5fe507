/*
 * Answers app, device and locale queries for the SDK. Each one is read from the component's
 * context or from system APIs at the time of the call. Version and label come from the package
 * manager, the locale tag from the default Locale, and the network type from the active network's
 * transports. The hardware address and the first clipboard item fall back to "" when absent, and
 * toast is posted to the main thread.
 */
package sdk.proxy.component

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dratetor.router.component.ExtendServiceComponent
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.SPToolProtocol
import sdk.proxy.protocol.StringToolProtocol
import java.net.NetworkInterface
import java.util.Locale

class AppToolComponent : ExtendServiceComponent(), AppToolProtocol {

    private var spTool: SPToolProtocol? = null
    private var stringTool: StringToolProtocol? = null

    /**
     * Flags 0 fetch the package info without extra data, once for each call.
     */
    private fun packageInfo() = context.packageManager.getPackageInfo(context.packageName, 0)

    override fun getAppVersionName(): String = packageInfo().versionName ?: ""

    /**
     * From Android P, longVersionCode is used. Older releases only have the int versionCode.
     */
    @Suppress("DEPRECATION")
    override fun getAppVersionCode(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo().longVersionCode.toString() else packageInfo().versionCode.toString()

    override fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    override fun getSystemLanguageWithArea(): String = Locale.getDefault().run {
        // For example, "en" with "US" gives "en-US", and "en" without a country gives "en".
        if (country.isEmpty()) language else "$language-$country"
    }

    override fun getCurNetworkType(): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, gives "NONE".
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "NONE"
        return when {
            // Transports are tested in this order, so a network that has both Wi-Fi and cellular
            // transports reports "WIFI". Any other transport falls to "NONE".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "NONE"
        }
    }

    override fun getModel(): String = Build.MODEL

    override fun getSystemVersion(): String = Build.VERSION.RELEASE

    /** The Wi-Fi interface's hardware address, "" when the system does not give it. */
    override fun getMac(): String = try {
        // Each byte is formatted as two upper-case hex digits and the digits are joined with
        // colons, for example "0A:FF:…". A missing interface or address gives "".
        NetworkInterface.getByName("wlan0")?.hardwareAddress
            ?.joinToString(":") { "%02X".format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    override fun getClipboardContent(): String {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip ?: return ""
        // Only the first clip item is read. coerceToText turns a URI or intent item into text as
        // well.
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context)?.toString() ?: "" else ""
    }

    override fun toast(msg: String) {
        // Posting to the main looper lets this be called from any thread.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }

    /** The host's "useSdkJson" setting is "1" or true. */
    override fun useSdkJson(): Boolean = proxyPool().getField("useSdkJson")?.toString()
        .let { it == "1" || it == "true" }
}
