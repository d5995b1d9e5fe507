/*
 * Runs the launch splash and privacy-policy flow through PolicySplashSDK and passes its results to
 * the game and to other components. onCreate picks the policy links from params and builds a
 * PolicySplashConfig from the language, the channel and the splash images it finds. It then starts
 * the SDK with this object as the listener. The SDK calls back policyResult, which resumes
 * creation of the other components and tells the game, and splashResult, which closes the splash.
 * In landscape the density is lowered while policy pages show and restored from defaultDpi
 * afterwards.
 */
package sdk.proxy.component

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast

import bjm.fastjson.JSONObject

import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.jalvivel.foundation.utils.Utility
import com.dratetor.event.task.ExecRunnable
import com.dratetor.event.task.ThreadExecutors
import com.dratetor.event.task.ThreadToken
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.helper.ComponentEventHelper
import com.dratetor.router.helper.ComponentHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.CollectionProtocol
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.protocol.function.ToutiaoProtocol
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params
import com.yysg.PolicySplashConfig
import com.yysg.PolicySplashListener
import com.yysg.PolicySplashSDK
import com.yysg.SplashTypeEnum
import com.yysg.util.Logger
import com.yysg.util.Tools

class SplashComponent : ExtendServiceComponent(), SplashProtocol, PolicySplashListener {

    //是否关闭启动
    private var splashComplete = false
    /**
     * Set when the game asks to close the splash or when the splash ends;
     * closeSplashAndSendMessageToGame acts only once this and splashComplete are both true.
     */
    private var gameCallClose = false

    /**
     * Filled by policyResult and forwarded to the game by showPrivatePolicy; it stays an empty
     * object until then and is reset in onDestroy.
     */
    private var gameCallbackPolicyInfoObject = JSONObject()

    //当前语言
    private var language = ""

    /**
     * Overwritten in onCreate with the real density before setApplicationDisplay lowers it;
     * recoverDefaultDPI writes this value back.
     */
    private var defaultDpi = 360

    /**
     * Holds the official and pre-release policy links under the keys onCreate gives them;
     * afterInit sends it as JSON to checkComponentParams.
     */
    private val pluginParams = JSONObject()

    /**
     * Nonzero while a beforeLogin check is pending; sendSomeMessageToProxy resets it to 0.
     */
    private var clickIndex = 0

    @Throws(PackageManager.NameNotFoundException::class)
    override fun onCreate(activity: Activity, params: Params) {
        projectInfo().connectMicroPackage = false
        // Read before setApplicationDisplay changes the configuration, otherwise the lowered value
        // would be saved and later restored.
        defaultDpi = context.resources.configuration.densityDpi

        // The first element of each pair is the official link and the second the pre-release link.
        // A null appTool falls back to p1/p2, just as useSdkJson returning false does; with
        // useSdkJson true, the keys depend on whether a ToutiaoProtocol component is registered.
        val (offLink, preLink) = appTool()?.run {
            if (useSdkJson()) {
                if (ComponentPool.getInstance()
                        .getComponent(ToutiaoProtocol::class.java.canonicalName ?: "") is ToutiaoProtocol
                ) {
                    params.getString("toutiaoxyLinkOfficial") to params.getString("toutiaoxyLinkPre")
                } else {
                    params.getString("xyLinkOfficial") to params.getString("xyLinkPre")
                }
            } else {
                params.getString("p1") to params.getString("p2")
            }
        } ?: (params.getString("p1") to params.getString("p2"))

        pluginParams.put("预发布地址", preLink)
        pluginParams.put("正式地址", offLink)


        //横屏样式不一样的处理
        setApplicationDisplay()

        val policySplashConfig = PolicySplashConfig()
        language = projectInfo().area

        // True is treated as landscape here and in both density methods.
        val isLandscape: Boolean = screenTool()!!.screenOrientation()

        //开屏数据
        val localImageSplashes: MutableList<String> = ArrayList()

        // The !! throws if channelComponent is null or returns a null list.
        if (isLandscape) {
            localImageSplashes.addAll(
                ComponentPool.getInstance().channelComponent?.landscapeSplash()!!
            )
        } else {
            localImageSplashes.addAll(
                ComponentPool.getInstance().channelComponent?.portraitSplash()!!
            )
        }

        // Drawables found in the package are appended after the channel's own images.
        localImageSplashes.addAll(loadPackSystemConfigSplash())

        policySplashConfig.language = language
        policySplashConfig.channelName = projectInfo().channel
        policySplashConfig.sdkVersion = projectInfo().sdkVersion
        Logger.d("当前游戏语言：$language")
        if ("cn" == language) {
            //获取当前环境
            val isPro = "" == activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
                .getString("policyEvn", "")
            Logger.d("当前环境:$isPro")
            // Uses offLink when the stored policyEvn value is missing or empty; any other stored
            // value selects preLink.
            policySplashConfig.policyUrl = if (isPro) offLink else preLink
            policySplashConfig.policyBackgroundImageName = "policy_bg"
            policySplashConfig.splashTimeout = 10
            val channel: String = policySplashConfig.channelName
            // Channels whose name contains this substring get the longer image delay.
            if (channel.contains("4399")) {
                policySplashConfig.imageSplashDelay = 2500
            } else {
                policySplashConfig.imageSplashDelay = 1000
            }
            //魔云打包区分
            policySplashConfig.isMicroCloudPackage = projectInfo().isMicroCloudPackage

            // With images present the type is IMAGE, and the delay rises to 6000 when sdkVersion
            // starts with "sh", or otherwise when the is_banshu meta-data reads "1".
            if (localImageSplashes.size > 0) {
                policySplashConfig.typeEnum = SplashTypeEnum.IMAGE
                //是否为版署版本
                if (!projectInfo().sdkVersion.startsWith("sh")) {
                    val isBanshu = Utility.getAppMetaData(activity, "is_banshu")
                    if ("1" == if (isBanshu != null) isBanshu.toString() else null) {
                        //6秒后自动关闭
                        policySplashConfig.imageSplashDelay = 6000
                    }
                } else {
                    policySplashConfig.imageSplashDelay = 6000
                }

            } else {
                // Reached only when no image was found; if the channel component still yields none
                // the type is VIDEO, otherwise ALL, with a video file chosen by orientation.
                if (isLandscape) {
                    localImageSplashes.addAll(
                        ComponentPool.getInstance().channelComponent?.landscapeSplash()!!
                    )
                } else {
                    localImageSplashes.addAll(
                        ComponentPool.getInstance().channelComponent?.portraitSplash()!!
                    )
                }
                policySplashConfig.typeEnum =
                    if (localImageSplashes.isEmpty()) SplashTypeEnum.VIDEO else SplashTypeEnum.ALL
                policySplashConfig.videoName = if (isLandscape) "logo_l.mp4" else "logo_p.mp4"
            }
        } else {
            // Outside "cn" the policy step is switched off, only images are shown, and no
            // policyUrl is set.
            policySplashConfig.isPolciySwitch = false
            policySplashConfig.typeEnum = SplashTypeEnum.IMAGE
        }

        policySplashConfig.imageList = localImageSplashes

        // Passing this as the listener routes policyResult and splashResult back into this class.
        PolicySplashSDK.getInstance().initSDK(activity, policySplashConfig, this)

        // If start throws, splashComplete is set so that a later u3dCloseSplash still sends the
        // finish event to the game.
        try {
            PolicySplashSDK.getInstance().start()
        } catch (e: Exception) {
            e.printStackTrace()
            splashComplete = true
        }
    }

    override fun onPause() {
        PolicySplashSDK.getInstance().onPause()
    }

    override fun onResume() {
        PolicySplashSDK.getInstance().onResume()
    }

    /**
     * Resets the flags, the policy info and the plugin params; language, clickIndex and defaultDpi
     * keep their values.
     */
    override fun onDestroy() {
        gameCallbackPolicyInfoObject = JSONObject()

        splashComplete = false
        gameCallClose = false

        pluginParams.clear()
    }


    /**
     * Reports whatever onCreate collected; after onDestroy the reported object is empty.
     */
    fun afterInit() {
        ToolHelper.checkTool()?.checkComponentParams(
            "闪屏插件",
            pluginParams.toJSONString()
        )
    }

    /**
     * 隐私政策结果
     */
    override fun policyResult(policyInfo: JSONObject) {

        Logger.d("隐私政策结束。")
        // Kept so showPrivatePolicy can send it to the game later.
        gameCallbackPolicyInfoObject = policyInfo

        //继续初始化
        ComponentHelper.dispatchBeforeOnCreateUnlessSplash()
        // The before-create dispatch runs first, then create, for every component except the
        // splash; only after that does sendEventToGame(1) restore the density and send
        // policyResult.
        ComponentHelper.dispatchOnCreateUnlessSplash()

        //通知游戏
        sendEventToGame(1)
    }

    /**
     * 加载原生配置的闪屏
     */
    private fun loadPackSystemConfigSplash(): List<String> {
        val splashList: MutableList<String> = ArrayList()

        // A drawable id above zero means the resource exists in the package.
        if (reflectTool()!!.getDrawableId("bjm_splash") > 0) {
            splashList.add("bjm_splash")
        }

        // 从 bjm_splash_2 起依次查找，直到缺失为止
        var i = 2
        // With bjm_splash_2 and bjm_splash_3 present but bjm_splash_4 missing, the loop adds two
        // names and stops, so a bjm_splash_5 would not be found.
        while (reflectTool()!!.getDrawableId("bjm_splash_$i") > 0) {
            splashList.add("bjm_splash_$i")
            i++
        }
        return splashList
    }

    /**
     * Both are empty; the splash is shown and closed only through PolicySplashSDK.
     */
    override fun showSplash(second: Float) {}
    override fun dissmissSplash() {}

    private fun closeSplashAndSendMessageToGame() {
        Logger.d("关闭闪屏:" + gameCallClose + ":" + splashComplete)
        // If the game closes first, gameCallClose is true but splashComplete is false, so nothing
        // happens until splashResult sets both.
        if (gameCallClose && splashComplete) {
            sendEventToGame(0)
            PolicySplashSDK.getInstance().closeSplash()
        }
    }


    override fun splashResult(status: Boolean, errMsg: String?) {
        Logger.i("闪屏播放结束 status:$status errMsg:$errMsg")
        // Both flags are set here, so the splash closes and the game is notified as soon as the
        // splash ends, without waiting for u3dCloseSplash(), which then does nothing.
        splashComplete = true
        gameCallClose = true
        closeSplashAndSendMessageToGame()
        // A failed splash is reported to the collection component when one is registered; the
        // nullable cast turns a missing component into no report.
        if (!status) {
            try {
                val collectionProtocol: CollectionProtocol? = ComponentPool.getInstance()
                    .getComponent(CollectionProtocol::class.java.canonicalName ?: "") as? CollectionProtocol
                val collectInfo = CollectInfo()
                collectInfo.askType = "128"
                collectInfo.url = "splashVideo"
                collectInfo.errorInfo = errMsg ?: ""
                collectionProtocol?.networkError(collectInfo)
            } catch (notFoundComponentException: NotFoundComponentException) {
                notFoundComponentException.printStackTrace()
            }
        }
    }

    /**
     * Sends the stored policy info to Unity as doShowPrivacyPage, then as event_agree_show,
     * wrapped in a success event when isYc is true and sent raw otherwise.
     */
    fun showPrivatePolicy() {
        val protocol = gameProxyTool()
        if (protocol != null) {
            protocol.callUnity(
                protocol.createEventWithSuccess(
                    "doShowPrivacyPage",
                    gameCallbackPolicyInfoObject,
                    "doShowPrivacyPage"
                ).toString()
            )
            if (projectInfo().isYc) {
                protocol.onProxyToGame(
                    "event_agree_show",
                    protocol.createEventWithSuccess("event_agree_show", gameCallbackPolicyInfoObject, "")
                )
            } else {
                protocol.onProxyToGame("event_agree_show", gameCallbackPolicyInfoObject)
            }
        }
    }

    /**
     * u3d关闭闪屏
     */
    fun u3dCloseSplash() {
        Logger.d("游戏调用关闭闪屏")
        // A non-empty isSimulateUpdatePatch field clears connectMicroPackage before the close
        // logic runs.
        val status =
            ProxyPool.getInstance().getField("isSimulateUpdatePatch") as String?
        if (status?.isNotEmpty() == true) {
            projectInfo().connectMicroPackage = false
        }
        // Once the splash has ended it is closed and the game told already: nothing is sent twice.
        if (gameCallClose && splashComplete) return
        // If the splash has not ended yet, this only records the request and closing waits for
        // splashResult.
        gameCallClose = true
        closeSplashAndSendMessageToGame()
    }

    /**
     * 监测到退出事件
     */
    override fun sdkLogoutFinish() {
        Debugger.info("监测到登出事件，当前语言：$language")
        // The logout flag is written only for "cn"; beforeLogin reads it on the next login.
        if ("cn" == language) {
            Debugger.info("隐私政策插件：登出完成")
            spTool()?.setString("logoutStatus", "1")
        }
    }

    fun beforeLogin(): String? {
        // Outside "cn" it returns "" with no policy check; otherwise a call made while a check is
        // pending returns "1" without scheduling another.
        if (language != "cn") return ""
        if (clickIndex != 0) return "1"
        clickIndex++
        Debugger.info("隐私政策插件：游戏登录")
        // Runs on the UI token because it may open the policy page and change the display density.
        ThreadExecutors.run(object : ExecRunnable {
            override fun execute() {
                val logoutStatus =
                    spTool()?.getString("logoutStatus", "") ?: ""
                Debugger.info("切换账号标识：$logoutStatus")
                if ("1" == logoutStatus) {
                    Logger.d("切换账号后显示隐私弹窗")
                    // Density is lowered before the page opens; recoverDefaultDPI runs only on the
                    // agreement path.
                    setApplicationDisplay()
                    PolicySplashSDK.getInstance()
                        .openPolicyPage { status, _ ->
                            Debugger.info("打开隐私协议弹窗结果：$status")
                            // Only an agreement, now or before, clears the logout flag to "0".
                            if (status == PolicySplashSDK.AGREE || status == PolicySplashSDK.AGREED_BEFORE) {
                                recoverDefaultDPI()
                                sendSomeMessageToProxy(true)
                                spTool()?.setString("logoutStatus", "0")
                            } else {
                                sendSomeMessageToProxy(false)
                            }
                        }
                } else {
                    Debugger.info("没有登出标识，继续走登录流程")
                    sendSomeMessageToProxy(true)
                }
            }
        }, ThreadToken.UI)
        return "1"
    }

    /**
     * Resetting clickIndex lets the next beforeLogin start a new check.
     */
    private fun sendSomeMessageToProxy(status: Boolean) {
        clickIndex = 0
        Debugger.info("发送隐私协议状态：$status")
        //发送当前打开协议状态
        val jsonObject = JSONObject()
        jsonObject["eventName"] = "openPolicyEventResult"
        val obj = JSONObject()
        obj["status"] = if (status) "1" else "0"
        jsonObject["eventData"] = obj
        val answer = ComponentEventHelper.eventHandler(
            "controllEvent",
            jsonObject.toJSONString()
        )
        // True when stringTool is null or the handler's answer is empty; only then does this
        // method log in or handle the refusal itself.
        if (stringTool()?.isEmpty(answer.toString()) != false) {
            if (status) {
                ComponentPool.getInstance().channelComponent?.login()
                //登录后清除标识
                SpUtil.setStringValue(context, "ISBANSHUFIRST", "")
            } else {
                val isPreviewEnv = AppInfoData.isPreviewEnv
                val list: List<String> = mutableListOf(
                    "hwy_android_qqn2",
                    "hwy_android_tx",
                    "hwy_android_tx",
                    "qqn2",
                    "qqn1",
                    "qq"
                )
                val channel = projectInfo().channel
                Logger.d("当前渠道名称：$channel")
                Logger.d(list.contains(channel))
                // On refusal the game exits for the banshu/exit-logic case or a listed channel;
                // otherwise a toast is shown and ISBANSHUFIRST is set to "1", which the agreement
                // path clears.
                if (Tools.isBanshuOrOppoExitLogic(context, projectInfo().sdkVersion, channel)
                    || list.contains(channel)
                ) {
                    ToolHelper.projectTool()?.exitGame()
                } else {
                    Toast.makeText(context, "需要您同意后，我们才可以为您提供服务~", Toast.LENGTH_LONG).show()
                    //标记此刻是游戏进程杀死
                    SpUtil.setStringValue(context, "ISBANSHUFIRST", "1")
                }
            }
        }
    }


    /**
     * 开始主动打开隐私政策页面
     */
    fun openPolicyPage(params: Params) {
        // Agreement now or before yields a success doOpenPolicyPage event and any other status a
        // failure, sent through callUnity.
        PolicySplashSDK.getInstance().openPolicyPage { status, _ ->
            //游戏
            val dataObject: JSONObject = if (status == PolicySplashSDK.AGREE || status == PolicySplashSDK.AGREED_BEFORE) {
                gameProxyTool()!!
                    .createEventWithSuccess("doOpenPolicyPage", "")
            } else {
                gameProxyTool()!!
                    .createEventWithFail("doOpenPolicyPage", "")
            }
            gameProxyTool()?.run {
                callUnity(dataObject.toString())
            }

            //通用事件通知
            if (projectInfo().isYc) {
                val gameEvent: JSONObject = if (status == PolicySplashSDK.AGREE || status == PolicySplashSDK.AGREED_BEFORE) {
                    //成功
                    gameProxyTool()!!
                        .createEventWithSuccess("event_open_policy_page", "")
                } else {
                    //失败
                    gameProxyTool()!!
                        .createEventWithFail("event_open_policy_page", "")
                }
                gameProxyTool()?.run {
                    onProxyToGame("event_open_policy_page", gameEvent)
                }
            } else {
                val gameEvent = JSONObject()
                gameEvent["status"] = if (status == PolicySplashSDK.AGREE || status == PolicySplashSDK.AGREED_BEFORE) "1" else "0"
                gameProxyTool()?.run {
                    onProxyToGame("event_open_policy_page", gameEvent)
                }
            }
        }
    }

    /**
     * True only when the channel is exactly cx_android or cx_googleplay; a null channel gives
     * false.
     */
    private fun isDontSendonSdkSplashFinishedEvent(): Boolean {
        Debugger.info("channel:" + projectInfo().channel)
        return projectInfo().channel?.equals(
            "cx_android"
        ) == true
                || projectInfo().channel?.equals("cx_googleplay") == true
    }

    /**
     * 通知闪屏结束
     */
    private fun sendEventToGame(type: Int) {
        val gameEvent: JSONObject
        // Type 0 means the splash has finished and sends nothing for the suppressed channels; any
        // other type, such as the 1 from policyResult, restores the density and sends
        // policyResult.
        if (type == 0) {
            if (!isDontSendonSdkSplashFinishedEvent()) {
                //通知父工程闪屏播放完毕
                gameProxyTool()!!.onProxyToEngine("onSdkSplashFinished")
                gameEvent =
                    gameProxyTool()!!
                        .createEventWithSuccess("sdkSplashFinished", "")
                gameProxyTool()!!.callUnity(gameEvent.toString())
            }
        } else {
            //恢复之前的dpi
            recoverDefaultDPI()
            //给游戏发送策略更新事件
            gameEvent = gameProxyTool()!!
                .createEventWithSuccess("policyResult", "")
            gameProxyTool()!!.callUnity(gameEvent.toString())
        }
    }

    /**
     * 设置当前应用程序显示信息
     */
    private fun setApplicationDisplay() {
        // Only in landscape: 320 becomes 260, 480 becomes 440, and anything above 540 becomes 500.
        // The changed configuration belongs to the context's resources and is then applied to the
        // activity's resources.
        if (ToolHelper.screenTool()?.screenOrientation() == true) {
            val configuration = context.resources.configuration
            Logger.d("当前DPI:" + configuration.densityDpi)
            if (configuration.densityDpi <= 360) {
                configuration.densityDpi = configuration.densityDpi - 60
            } else if (configuration.densityDpi in 361..540) {
                configuration.densityDpi = configuration.densityDpi - 40
            } else {
                configuration.densityDpi = 500
            }
            activity?.resources?.updateConfiguration(
                configuration,
                activity?.resources?.displayMetrics
            )
        }
    }

    /**
     * 恢复默认dpi
     */
    private fun recoverDefaultDPI() {
        // Writes back the density captured in onCreate, again only in landscape.
        if (ToolHelper.screenTool()?.screenOrientation() == true) {
            val configuration = context.resources.configuration
            configuration.densityDpi = defaultDpi
            activity?.resources?.updateConfiguration(
                configuration,
                activity?.resources?.displayMetrics
            )
        }
    }
}
