/*
 * Collects device details plus the public IP and local DNS resolver address, builds two text
 * summaries, stores them on NetworkTools.INSTANCE and then switches to the main dispatcher for
 * updateDeviceUi. execute calls request on the lookup URL. The first reply yields a follow-up URL,
 * and the second reply is split into the sIp and sDns fields. execute reads those fields only
 * after request returns, and getIp and getIpAddress split each one into its dotted number and the
 * text after it.
 */
package org.bravivia.network.task.impl

import android.app.Activity
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.task.Task
import org.bravivia.network.utils.requestByGet

internal class DeviceTask(private val activity: Activity, val listener: INetWorkCallback) : Task() {

    /**
     * Both stay empty if either request fails or a reply lacks its markers; getIp and getIpAddress
     * then return empty strings.
     */
    private var sIp = ""
    private var sDns = ""

    override suspend fun execute() {
        Debugger.info("start device task", "CheckNetWork")
        val language = NetworkTools.INSTANCE.language
        val imei = ChannelHelper.imei
        var netType = "未知"
        try {
            // The fallback label is kept when appTool() is null, returns null or throws.
            netType = ToolHelper.appTool()?.curNetworkType ?: netType
        } catch (ignored: Exception) {
        }
        // The lookup host is a setting; by default the current time in milliseconds as subdomain
        // gives every run a different host name.
        val url = NetworkTools.INSTANCE.ipLookupUrl(activity)
        request(url, true)
        val ip = getIp(sIp)
        val ipAddress = getIpAddress(sIp, ip)
        val dnsIp = getIp(sDns)
        val dnsIpAddress = getIpAddress(sDns, dnsIp)
        var strDeviceInfo = "您的设备: " + appTool()?.model + "\n"
        strDeviceInfo += "您的设备号: " + imei + "\n"
        strDeviceInfo += "您的操作系统: " + appTool()?.systemVersion + "\n"
        strDeviceInfo += "您的屏幕分辨率: " + screenTool()?.screen + "\n"
        strDeviceInfo += "您的Ip: $ip $ipAddress"
        strDeviceInfo += "\n您的LDns: $dnsIp $dnsIpAddress"
        strDeviceInfo += "\n网络类型: $netType"
        var deviceInfo = ""
        // Any failure to resolve or load the language-specific array gives an empty array, which
        // triggers the fallback below.
        var strings: Array<String> = activity.resources.run {
            try {
                val id = reflectTool()?.getArrayId(language + "_device_desc") ?: 0
                getStringArray(id)
            } catch (e: Exception) {
                emptyArray()
            }
        }
        if (strings.isEmpty()) {
            // This fallback is not wrapped, so an exception here ends execute.
            val id = reflectTool()?.getArrayId("cn_device_desc") ?: 0
            strings = activity.resources.getStringArray(id)
        }
        // Indexes 0 to 5 are read, so a non-empty array needs at least six entries.
        if (strings.isNotEmpty()) {
            deviceInfo = strings[0] + appTool()?.model + "\n"
            deviceInfo += strings[1] + appTool()?.mac + "\n"
            deviceInfo += strings[2] + imei + "\n"
            deviceInfo += strings[3] + appTool()?.systemVersion + "\n"
            deviceInfo += strings[4] + screenTool()?.screen + "\n"
            // Only for "cn" is the location text appended after the IP.
            deviceInfo += if ("cn" == language) {
                strings[5] + ip + " " + ipAddress
            } else {
                strings[5] + ip
            }
            deviceInfo += "\n"
            NetworkTools.INSTANCE.homeDeviceInfo = deviceInfo
        } else {
            NetworkTools.INSTANCE.homeDeviceInfo = strDeviceInfo
        }
        // The page summary always uses the fixed labels, whatever the resources hold.
        NetworkTools.INSTANCE.infoPageDevice = strDeviceInfo
        withContext(Dispatchers.Main, updateDeviceUi())
    }

    /**
     * With first true, the URL is taken from the first "http" up to the first "/'" and fetched
     * once with first false. A missing marker makes substring throw, and the outer catch swallows
     * it.
     */
    private suspend fun request(url: String, first: Boolean) {
        var recvData = ""
        try {
            recvData = requestByGet(url)
        } catch (e: Exception) {
            Debugger.info("IP地址请求出错: " + e.message, "CheckNetWork")
        }
        try {
            if (recvData.isEmpty()) {
                return
            }
            if (!first) {
                val connector = "<br>"
                val ipStart = recvData.indexOf(connector, 0) + connector.length
                if (ipStart < 0) {
                    return
                }
                val ipEnd = recvData.indexOf(connector, ipStart)
                if (ipEnd < 0) {
                    return
                }
                val dnsEnd = recvData.indexOf(connector, ipEnd + connector.length)
                if (dnsEnd < 0) {
                    return
                }
                val ip = recvData.substring(ipStart, ipEnd)
                val dns = recvData.substring(ipEnd + connector.length, dnsEnd)
                sIp = ip
                sDns = dns
            } else {
                val http = "http"
                val start = recvData.indexOf(http, 0)
                val end = recvData.indexOf("/'", 0)
                val url2 = recvData.substring(start, end)
                Debugger.info("IP地址解析请求: $url2", "CheckNetWork")
                request(url2, false)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Keeps only dots and decimal digits in order; any other character fails toInt and is dropped.
     */
    private fun getIp(ipInfo: String): String {
        val result = StringBuilder()
        var index = 0
        val length = ipInfo.length
        while (index < length) {
            val sub = ipInfo.substring(index, index + 1)
            if (sub == ".") {
                result.append(sub)
            } else {
                try {
                    val num = sub.toInt()
                    result.append(num)
                } catch (ignored: Exception) {
                }
            }
            index++
        }
        return result.toString()
    }

    /**
     * Returns the text after the first occurrence of msg, or "" if msg does not occur in info.
     */
    private fun getIpAddress(info: String, msg: String): String {
        val pos = info.indexOf(msg, 0)
        if (pos < 0) {
            return ""
        }
        return info.substring(pos + msg.length)
    }

}
