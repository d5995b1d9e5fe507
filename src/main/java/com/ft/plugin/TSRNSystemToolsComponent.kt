/*
 * Provides `TSRNSystemToolsPackage` as a React package and a set of `do*` handlers that take
 * `Params` and answer by building success or fail event JSON through `gameProxyTool()` and passing
 * it to `callUnity`. The handlers cover emulator detection, launching a URL, exiting, checking
 * whether a link resolves to an app, string key-value storage through `SpUtil`, returning launch
 * jump data, and a TCP ping reported as a latency histogram. `onCreate` parses the launching
 * intent's data into `webToGameJumpData`, which `doGetFtJumpAppParams` reads later. Whenever
 * `gameProxyTool()` returns null, the callback is skipped without notice.
 */
package com.ft.plugin

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Base64
import bjm.fastjson.JSON
import bjm.fastjson.JSONObject
import com.jalvivel.foundation.utils.CheckSimulator
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.ping.TcpPing
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import java.net.URLDecoder

class TSRNSystemToolsComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): TSRNSystemToolsPackage {
        return TSRNSystemToolsPackage()
    }

    override fun moduleName(): String? {
        return "TSRNSystemToolsComponent"
    }

    override fun bundleName(): String? {
       return null
    }

    //检查是否运行在模拟器上
    fun doSimulator() {
        //生成CallBack方法并回调
        val gameProxyTool = gameProxyTool()
        // 是否模拟器
        val isSimulator: Boolean = CheckSimulator.isSimulator(context)
        // The answer is carried only by the event kind: success means an emulator was detected and
        // fail means it was not. Both use the "doSimulator" name and an empty string payload.
        gameProxyTool?.run {
            if (isSimulator) {
                val json = this.createEventWithSuccess("doSimulator", "").toString()
                this.callUnity(json)
            } else {
                val json = this.createEventWithFail("doSimulator", "").toString()
                this.callUnity(json)
            }
        }
    }

    //启动其他App[或者URL Scheme]
    fun doLaunchApp(params: Params) {
        val launchUrl: String = params.getString("launchUrl")
        Debugger.debug("doLaunchApp,url$launchUrl")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl))
        try {
            // With no activity the intent is dropped, and this handler never sends a callback in
            // either case.
            activity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles the url's scheme.
            e.printStackTrace()
        }
    }

    //退出游戏
    fun doExitApp() {
        Debugger.debug("doExitApp")
        // The `!!` requires `projectTool()` to be non-null; otherwise a NullPointerException is
        // thrown before exit.
        val projectTool = ToolHelper.projectTool()!!
        projectTool.exitGame()
    }

    //检查链接能否打开App
    fun doCheckLinkCanOpenApp(params: Params) {
        try {
            val url: String = params.getString("appLinks")
            Debugger.debug("doCheckLinkCanOpenApp,appLinks$url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // `resolveActivity` returns the handling component or null. A null activity also gives
            // null, so `canOpen` becomes false and is sent as the string "0"; a match is sent as
            // "1".
            val resolveInfo = activity?.packageManager?.let { intent.resolveActivity(it) }
            val canOpen = resolveInfo != null

            //生成CallBack方法并回调
            val gameProxyTool = gameProxyTool()
            gameProxyTool?.run {
                val data = JSONObject()
                data.put("canOpen", if (canOpen) "1" else "0")
                val json = this.createEventWithSuccess("doCheckLinkCanOpenApp", data, "").toString()
                this.callUnity(json)
            }
        } catch (e: java.lang.Exception) {
            val gameProxyTool = gameProxyTool()
            gameProxyTool?.run {
                val data = JSONObject()
                data.put("canOpen", "0")
                val json = this.createEventWithSuccess("doCheckLinkCanOpenApp", data, "").toString()
                this.callUnity(json)
            }
        }
    }

    //简单数据持久化
    fun doPersistentData(params: Params) {
        // The `host` label lets the inner `gameProxyTool` scope pass the activity to `SpUtil` as
        // its context. With no activity, neither get nor set runs.
        activity?.run host@{
            // The "opreation" key selects "getData" or "setData". Any other value does nothing and
            // sends no callback.
            val opreation = params.getString("opreation")
            if ("getData" == opreation)  {
                //生成CallBack方法并回调
                val gameProxyTool = gameProxyTool()
                gameProxyTool?.run {
                    val data = JSONObject()
                    val key = params.getString("keyStr")
                    // A key that was never stored reads back as the empty-string default.
                    data.put("backValue", SpUtil.getStringValue(this@host, key, ""))
                    val json = this.createEventWithSuccess("doPersistentData", data, "").toString()
                    this.callUnity(json)
                }
            }else if ("setData" == opreation){
                // Storing sends no callback to the caller.
                SpUtil.setStringValue(this@host, params.getString("keyStr"), params.getString("valueStr"))
            }
        }
    }

    //获取App跳转时外部传入的参数
    private var webToGameJumpData: JSONObject? = null

    override fun onCreate(activity: Activity, params: Params) {
        handleWebToGameOpenURL(activity.intent?.data)
    }

    fun doGetFtJumpAppParams(params: Params) {
        //生成CallBack方法并回调
        val gameProxyTool = gameProxyTool()
        gameProxyTool?.run {
            val dataObject = webToGameJumpData
            // Null or empty jump data is sent as an empty string rather than an empty object, so
            // the payload type differs between the two cases.
            val data = if (dataObject == null || dataObject.isEmpty()) {
                ""
            } else {
                dataObject
            }
            val json = this.createEventWithSuccess("doGetFtJumpAppParams", data, "").toString()
            this.callUnity(json)
        }
    }
    private fun handleWebToGameOpenURL(url: Uri?) {
        if (url != null) {
            Debugger.info(" GeneralComponent handleWebToGameOpenURL uri :" + url)
            // The marker is matched anywhere in the URL text, not only as a query key. If it
            // appears only elsewhere, `getQueryParameter` gives null and the clipboard branch
            // runs.
            if (url.toString().contains("ftJumpApp")) {
                val base64Data = url.getQueryParameter("ftJumpApp")
                if (base64Data.isNullOrEmpty()) {
                    // The clipboard fallback requires `appTool()` to be non-null and treats its
                    // content as a query string of the same form.
                    if (!appTool()!!.clipboardContent.isNullOrEmpty()) {
                        webToGameJumpData = parseQueryToJson(
                            appTool()!!.clipboardContent
                        )
                    }
                    Debugger.info(" GeneralComponent handleWebToGameOpenURL getClipboardContent :" + webToGameJumpData)
                } else {
                    // The parameter is decoded with `Base64.DEFAULT` and turned into a String
                    // using Kotlin's default UTF-8. The result is then parsed as a query string.
                    webToGameJumpData = parseQueryToJson(String(Base64.decode(base64Data, Base64.DEFAULT))
                    )
                    Debugger.info(" GeneralComponent handleWebToGameOpenURL jumpData :" + webToGameJumpData)
                }
            }

        }

    }

    /**
     * Splits on "&" and then on "=", keeping only pairs with exactly one "=" and URL-decoding the
     * value. For example "a=1&b=x%20y&c&d=1=2" gives {"a":"1","b":"x y"}. A repeated key keeps its
     * last value, and an empty string gives an empty object.
     */
    private fun parseQueryToJson(queryString: String): JSONObject {
        val jsonObject = JSONObject()
        val params = queryString.split("&")
        for (param in params) {
            val keyValue = param.split("=")
            if (keyValue.size == 2) {
                jsonObject.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"))
            }
        }
        return jsonObject
    }

    //tcpPing
    fun doTcpPingExt(params: Params) {
        try {
            val domain = params.getString("domain")
            val port = params.getString("port")
            val count = params.getString("count")
            val timeout = params.getString("timeout")
            val interval = params.getString("interval")

            Debugger.debug("doTcpPingExt,param:$params")
            // An empty domain returns with no callback at all.
            if (domain.isEmpty()) {
                return
            }
            // Empty strings fall back to port 80, count 10, timeout 5000 and interval 100. A
            // non-numeric string makes `toInt` throw, which the catch below reports as a fail
            // event.
            TcpPing.start(
                domain,
                if (port.isEmpty()) 80 else port.toInt(),
                if (count.isEmpty()) 10 else count.toInt(),
                if (timeout.isEmpty()) 5000 else timeout.toInt(),
                if (interval.isEmpty()) 100 else interval.toInt(),
                { s ->
                    Debugger.debug("doTcpPingExt,write:$s")
                },
                { result ->
                    Debugger.debug("doTcpPingExt,complete:" + JSON.toJSONString(result))
                    // 按20ms分段统计各区间的次数，超过400ms计入最后一段
                    val rtts = IntArray(20)
                    if (result.rtts != null) {
                        for (rtt in result.rtts) {
                            // Each round-trip time is bucketed by (rtt-1)/20 with integer
                            // division. For example 1 to 20 goes to bucket 0, 45 goes to bucket 2
                            // (44/20), and 381 to 400 go to bucket 19. Values above 400 are forced
                            // into 19, and zero or negative values clamp to 0.
                            var index = 0
                            if (rtt > 400) {
                                index = 19
                            } else {
                                index = (rtt - 1) / 20
                                if (index < 0) {
                                    index = 0
                                }
                            }
                            rtts[index]++
                        }
                    }
                    // The histogram is copied into `pingTimes` and set on the result before
                    // serialization, so it appears in the JSON sent back.
                    val pingTimes = IntArray(20)
                    for (i in 0..19) {
                        pingTimes[i] = rtts[i]
                    }
                    result.pingTimes = pingTimes
                    //生成CallBack方法并回调
                    val gameProxyTool = gameProxyTool()
                    gameProxyTool?.run {
                        val data = JSONObject()
                        // The result is round-tripped through a JSON string into a mutable
                        // `JSONObject` so the raw `rtts` list can be removed. This leaves the
                        // histogram and the other fields.
                        val resultJson = JSON.parseObject(JSON.toJSONString(result))
                        resultJson.remove("rtts")
                        data.put("result", resultJson)
                        val json = this.createEventWithSuccess("doTcpPingExt", data, "").toString()
                        this.callUnity(json)
                    }
                }
            )
        } catch (e: Exception) {
            //生成CallBack方法并回调
            val gameProxyTool = gameProxyTool()
            gameProxyTool?.run {
                val data = JSONObject()
                data.put("result", "")
                val json = this.createEventWithFail("doTcpPingExt", data, "").toString()
                this.callUnity(json)
            }
        }
    }
}
