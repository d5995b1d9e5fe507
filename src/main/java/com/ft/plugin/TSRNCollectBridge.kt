/*
 * Native module that React Native code uses to feed analytics events to ZaltadorCollect. Calls
 * flow one way: JavaScript first calls the setters, which store session and role strings in
 * private fields (some also copy them into AppInfoData). Later it calls the event methods. Each
 * event method builds a fresh info object, fills it from its own arguments, the stored fields and
 * the app version from ToolHelper, then hands it with the React application context to
 * ZaltadorCollect.getInstance(). Nothing checks that the setters ran first, so call order on the
 * JS side decides what each event carries.
 */
package com.ft.plugin

import com.zaltador.collect.ZaltadorCollect
import com.zaltador.collect.config.LocalEnvConstants
import com.zaltador.collect.info.impl.ActivateInfo
import com.zaltador.collect.info.impl.CreateInfo
import com.zaltador.collect.info.impl.EventInfo
import com.zaltador.collect.info.impl.GameDownloadInfo
import com.zaltador.collect.info.impl.GameLoginInfo
import com.zaltador.collect.info.impl.GameStartInfo
import com.zaltador.collect.info.impl.NetWorkErrorInfo
import com.zaltador.collect.info.impl.SDKLoginInfo
import com.zaltador.collect.info.impl.StartInfo
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jalvivel.foundation.bean.AppInfoData
import com.dratetor.router.extra.gen.component.projectToolComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Language

class TSRNCollectBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * All of these fields start as "" and change only through the setters below. Any event sent
     * before the matching setter runs reports empty strings for those values.
     */
    private var ftAccountID: String = ""
    private var ftChannelCode: String = ""
    private var ftAdID: String = ""
    private var ftThirdSdkVersion: String = ""
    private var ftAccountName: String = ""
    private var ftServerID: String = ""
    private var ftRoleID: String = ""
    private var ftRoleName: String = ""
    private var ftRoleLevel: String = ""
    private var ftRoleProfession: String = ""
    private var ftUnionID: String = ""
    private var ftUnionName: String = ""
    private var ftProductID: String = ""
    private var ftGameLanguage: String = ""
    private var ftSDKUuid: String = ""
    private var ftGameRegion: String = ""
    private var ftAppsFlyerID: String = ""
    private var ftRoleGender: String = ""
    private var realNameAuthType: String = ""

    val TAG = "Collect"
    /**
     * React Native registers the module under this string, so JavaScript must use exactly this
     * name to reach it.
     */
    override fun getName(): String {
        return "TSRNCollectBridge"
    }

    @ReactMethod
    fun setGameReviewStatus( status : Boolean){
        Debugger.info("collect setGameReviewStatus")
        // AppInfoData is shared, static state, so the flag is visible outside this module even
        // when ZaltadorCollect is not told.
        AppInfoData.isGameReviewStatus = status
        // The review flag always goes into AppInfoData. ZaltadorCollect is told only when the project
        // area matches CN, ignoring case.
        if (Language.CN.equals(projectToolComponent.projectInfo().area, true)) {
            Debugger.info("FtCollection init,mainland delay event report")
            ZaltadorCollect.getInstance().setGameReviewStatus(status)
        }
    }

    @ReactMethod
    fun setGameStartAuditQueueEnabled(enabled: Boolean) {
        Debugger.info("collect setGameStartAuditQueueEnabled: " + enabled)
        // Passed straight through. No copy is kept here, so a later call simply overrides the
        // earlier value inside ZaltadorCollect.
        ZaltadorCollect.getInstance().setGameStartAuditQueueEnabled(enabled)
    }

    //激活
    @ReactMethod
    fun activateCollectEvent() {
        Debugger.info("oldcollect activate")
        val activateInfo = ActivateInfo()
        activateInfo.advertisementId = ftAdID
        activateInfo.productId = ftProductID
        activateInfo.sdkChannelCode = ftChannelCode
        activateInfo.setSDKVersion(ftThirdSdkVersion)
        // The safe call leaves appVersion null when appTool() returns null, instead of throwing.
        activateInfo.appVersion = ToolHelper.appTool()?.appVersionName
        activateInfo.setAppflyerId(ftAppsFlyerID)
        // Every event uses the React application context, not an Activity, so reporting works even
        // with no screen attached.
        ZaltadorCollect.getInstance().collectActivate(getReactApplicationContext(), activateInfo)
    }

    //启动
    @ReactMethod
    fun startCollectEvent() {
        Debugger.info("oldcollect collectStart")
        val startInfo = StartInfo()
        startInfo.setSDKVersion(ftThirdSdkVersion)
        startInfo.adId = ftAdID
        startInfo.appVersion = ToolHelper.appTool()?.appVersionName
        ZaltadorCollect.getInstance().collectStart(getReactApplicationContext(), startInfo)
    }

    @ReactMethod
    fun  sdkLoginWithLoginTypeEvent(loginType : String) {
        // The whole build sits inside try. If anything throws, such as the !! on appTool() meeting
        // null, the stack trace is printed and no SDK login event is sent.
        try {
            Debugger.info("sdk login finish info,sdkversion："+ftThirdSdkVersion)
            val sdkLoginInfo = SDKLoginInfo()
            sdkLoginInfo.sdkVersion = ftThirdSdkVersion
            sdkLoginInfo.loginType = loginType
            sdkLoginInfo.userId = ftAccountID
            // Unlike activate and start, this uses !!, so a null appTool() raises here and the
            // catch below handles it.
            sdkLoginInfo.appVersion = ToolHelper.appTool()!!.appVersionName
            sdkLoginInfo.productId = ftProductID
            sdkLoginInfo.adId = ftAdID
            sdkLoginInfo.sdkChannel = ftChannelCode
            // The environment constant is compared by identity. In DOMESTIC, extend E5 carries
            // ftChannelCode; in any other environment it carries ftAppsFlyerID. For example,
            // channel "c1" and ID "af9" give "c1" in DOMESTIC and "af9" otherwise.
            if (ZaltadorCollect.getInstance().getLocalEnvConstants() === LocalEnvConstants.DOMESTIC) //国内版
            {
                sdkLoginInfo.setExtendE5(ftChannelCode)
            } else  //国际版
            {
                sdkLoginInfo.setExtendE5(ftAppsFlyerID)
            }
            ZaltadorCollect.getInstance().collectSDKLogin(getReactApplicationContext(), sdkLoginInfo)
        }catch (e:Exception){
          e.printStackTrace()
        }

    }


    @ReactMethod
    fun createRoleCollectEvent() {
        Debugger.info("create role finish info ")
        val createInfo = CreateInfo()
        createInfo.userId = ftAccountID
        createInfo.serverId = ftServerID
        createInfo.roleId = ftRoleID
        createInfo.adId = ftAdID
        createInfo.setRoleGender(ftRoleGender)
        createInfo.setSdkVersion(ftThirdSdkVersion)
        createInfo.setAppflyerId(ftAppsFlyerID)
        ZaltadorCollect.getInstance().collectCreateRole(getReactApplicationContext(), createInfo)
    }



    //游戏登录
    @ReactMethod
    fun gameLoginCollectEvent() {
        Debugger.info("game login finish info ")
        val gameloginInfo = GameLoginInfo()
        gameloginInfo.userId = ftAccountID
        // Game login always reports the fixed login type "8", whatever loginType was passed to
        // sdkLoginWithLoginTypeEvent earlier.
        gameloginInfo.loginType = "8"
        gameloginInfo.serverId = ftServerID
        gameloginInfo.roleId = ftRoleID
        gameloginInfo.unionId = ftUnionID
        gameloginInfo.unionName = ftUnionName
        gameloginInfo.roleLevel = ftRoleLevel
        gameloginInfo.sdkVersion = ftThirdSdkVersion
        gameloginInfo.roleProfession = ftRoleProfession
        gameloginInfo.adId = ftAdID

        // region when set, otherwise the real-name auth type
        gameloginInfo.setExtendE3(ftGameRegion.takeIf { it.isNotEmpty() } ?: realNameAuthType)
        // ftAppsFlyerID is never null, so this always passes it through, "" included.
        gameloginInfo.setExtendE5(ftAppsFlyerID.takeIf { it.isNotEmpty() } ?: "")
        ZaltadorCollect.getInstance().collectGameLogin(getReactApplicationContext(), gameloginInfo)
    }



    /**
     * The six caller strings are nullable and copied unchanged. errorInfo has no parameter and is
     * always sent as "". The stored account, server, role, ad, product, channel and SDK values are
     * added after them.
     */
    @ReactMethod
    fun gamePatchDownloadCollectEventType(eventType :String?,patchId :String?,processState :String?,
                                                         errorCode :String?,url :String?,extraParams :String?
    ) {
        Debugger.info("game downloadpatch finish info ")
        val gameDownloadInfo = GameDownloadInfo()
        gameDownloadInfo.eventType = eventType
        gameDownloadInfo.patchId = patchId
        gameDownloadInfo.processState = processState
        gameDownloadInfo.errorCode = errorCode
        gameDownloadInfo.errorInfo = ""
        gameDownloadInfo.url = url
        gameDownloadInfo.extraParams = extraParams
        gameDownloadInfo.setAdId(ftAdID)
        // The !! here has no surrounding try, unlike the SDK variant below.
        gameDownloadInfo.setAppVersion(ToolHelper.appTool()!!.getAppVersionName())
        gameDownloadInfo.setProductId(ftProductID)
        gameDownloadInfo.setSdkChannel(ftChannelCode)
        gameDownloadInfo.setUserId(ftAccountID)
        gameDownloadInfo.setSdkVersion(ftThirdSdkVersion)
        gameDownloadInfo.setServerId(ftServerID)
        gameDownloadInfo.setRoleId(ftRoleID)
        ZaltadorCollect.getInstance().collectGameDownload(getReactApplicationContext(), gameDownloadInfo)
    }

    /**
     * Builds the same GameDownloadInfo payload as the game patch method but reports it through
     * collectSdkPatchDownload. The body is wrapped in try/catch, so a failure only prints a stack
     * trace.
     */
    @ReactMethod
    fun sdkPatchDownloadCollectEventType(eventType :String?,patchId :String?,processState :String?,
                                                      errorCode :String?,url :String?,extraParams :String?
    ) {
        try {
            Debugger.info("sdk downloadpatch finish info ")
            val sdkDownloadInfo = GameDownloadInfo()
            sdkDownloadInfo.eventType = eventType
            sdkDownloadInfo.patchId = patchId
            sdkDownloadInfo.processState = processState
            sdkDownloadInfo.errorCode = errorCode
            sdkDownloadInfo.errorInfo = ""
            sdkDownloadInfo.url = url
            sdkDownloadInfo.extraParams = extraParams
            sdkDownloadInfo.setAdId(ftAdID)
            sdkDownloadInfo.setAppVersion(ToolHelper.appTool()!!.appVersionName)
            sdkDownloadInfo.setProductId(ftProductID)
            sdkDownloadInfo.setSdkChannel(ftChannelCode)
            sdkDownloadInfo.setUserId(ftAccountID)
            sdkDownloadInfo.setSdkVersion(ftThirdSdkVersion)
            sdkDownloadInfo.setServerId(ftServerID)
            sdkDownloadInfo.setRoleId(ftRoleID)
            ZaltadorCollect.getInstance().collectSdkPatchDownload(getReactApplicationContext(), sdkDownloadInfo)
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Despite its name, this builds a GameStartInfo and reports it through collectGameStart.
     * Unlike the download methods, errorInfo comes from the caller.
     */
    @ReactMethod
    fun gameResumeCollectEventType(eventId :String?,startUpType :String?,errorCode :String?,
                                                    errorInfo :String?,url :String?,extraParams :String?
    ) {
        Debugger.info("game startprocess finish info ")
        val gameStartInfo = GameStartInfo()
        gameStartInfo.eventId = eventId
        gameStartInfo.startUpType = startUpType
        gameStartInfo.errorCode = errorCode
        gameStartInfo.errorInfo = errorInfo
        gameStartInfo.url = url
        gameStartInfo.extraParams = extraParams
        gameStartInfo.setAdId(ftAdID)
        gameStartInfo.setAppVersion(ToolHelper.appTool()?.appVersionName)
        gameStartInfo.setProductId(ftProductID)
        gameStartInfo.setSdkChannel(ftChannelCode)
        gameStartInfo.setUserId(ftAccountID)
        gameStartInfo.setSdkVersion(ftThirdSdkVersion)
        gameStartInfo.setServerId(ftServerID)
        gameStartInfo.setRoleId(ftRoleID)
        ZaltadorCollect.getInstance().collectGameStart(getReactApplicationContext(), gameStartInfo)
    }

    //网络链接错误
    @ReactMethod
    fun netWorkErrorWithErrorUrlEvent(errorUrl : String?, errorCode : String?, errorInfo : String?, accessType : String?) {
        Debugger.info("collectError finish info")
        val networkErrorInfo = NetWorkErrorInfo()
        // The caller's argument names map to different field names: accessType to askType,
        // errorUrl to askUrl, and errorInfo to errorMsg.
        networkErrorInfo.askType = accessType
        networkErrorInfo.askUrl = errorUrl
        networkErrorInfo.errorCode = errorCode
        networkErrorInfo.errorMsg = errorInfo

        networkErrorInfo.sdkVersion = ftThirdSdkVersion
        networkErrorInfo.sdkChannel = ftChannelCode
        networkErrorInfo.adId = ftAdID
        networkErrorInfo.userId = ftAccountID

        // Server and role IDs come from the last setters called, so an error raised before role
        // selection carries "" or an earlier role.
        networkErrorInfo.serverId = ftServerID
        networkErrorInfo.roleId = ftRoleID
        ZaltadorCollect.getInstance().collectNetWorkError(getReactApplicationContext(), networkErrorInfo)
    }

    //事件点击
    @ReactMethod
    fun eventClickedWithModuleID(moduleID : String, pageID : String, buttonID : String?, extraParams : String?, ppi : String?, url : String?) {
        // moduleID and pageID are declared non-null, while the other four arguments may be null
        // and are copied as given.
        Debugger.info("collectevent finish info ")
        val eventInfo = EventInfo()
        eventInfo.sdkVersion = ftThirdSdkVersion
        eventInfo.userId = ftAccountID
        eventInfo.sdkChannelCode = ftChannelCode
        eventInfo.pd = ftProductID
        eventInfo.ep = pageID
        eventInfo.ed = moduleID
        eventInfo.eb = buttonID
        eventInfo.ppi = ppi
        eventInfo.au = url
        // extraParams is written to two fields, eone and extraParams, so both carry the same
        // value.
        eventInfo.eone = extraParams
        eventInfo.extraParams = extraParams
        eventInfo.adId = ftAdID
        eventInfo.serverId = ftServerID
        eventInfo.roleId = ftRoleID
        ZaltadorCollect.getInstance().collectEvent(getReactApplicationContext(), eventInfo)
    }


    @ReactMethod
    fun setAppsFlyerUID(afID : String) {
        // ftAppsFlyerID is read by activate, create-role and game login, and by SDK login outside
        // the DOMESTIC environment.
        ftAppsFlyerID = afID
    }

    @ReactMethod
    fun setCollectRoleGender(roleGender: String) {
        // Only createRoleCollectEvent reads the stored gender.
        ftRoleGender = roleGender
    }

    @ReactMethod
    fun modDidEnterBackground() {
    }

    @ReactMethod
    fun modWillEnterForeground() {
    }

    @ReactMethod
    fun setCollectGameLanguage(language : String) {
        ftGameLanguage = language
    }

    @ReactMethod
    fun setCollectSDKUuid(uuid : String) {
        ftSDKUuid = uuid
        // The UUID is also written to AppInfoData, so code outside this module sees it.
        AppInfoData.setUuid(uuid)
    }

    @ReactMethod
    fun setCollectAccountID(accountID : String) {
        // Read as userId by most event methods, so it must be set after login and before those
        // events fire.
        ftAccountID = accountID
    }

    @ReactMethod
    fun setCollectProductID(productID : String) {
        ftProductID = productID
    }

    @ReactMethod
    fun setCollectChannelCode(channelCode : String) {
        ftChannelCode = channelCode
    }

    @ReactMethod
    fun setCollectAdID(adID : String) {
        ftAdID = adID
    }

    @ReactMethod
    fun setCollectThirdSdkVersion(sdkVersion : String) {
        // Every event method here reads ftThirdSdkVersion. It is also pushed into AppInfoData for
        // code outside this module.
        ftThirdSdkVersion = sdkVersion
        AppInfoData.setSdkVersion(sdkVersion)
    }

    @ReactMethod
    fun setCollectAccountName(accountName : String) {
        ftAccountName = accountName
    }

    @ReactMethod
    fun setCollectServerID(serverID : String) {
        ftServerID = serverID
    }

    @ReactMethod
    fun setCollectRoleID(roleID : String) {
        // Read as roleId by create role, game login, the download, start, network-error and click
        // events.
        ftRoleID = roleID
    }

    @ReactMethod
    fun setCollectRoleLevel(roleLevel : String) {
        ftRoleLevel = roleLevel
    }

    @ReactMethod
    fun setCollectRoleProfession(roleProfession : String) {
        ftRoleProfession = roleProfession
    }

    @ReactMethod
    fun setCollectUnionID(unionID : String) {
        ftUnionID = unionID
    }

    @ReactMethod
    fun setCollectUnionName(unionName : String) {
        ftUnionName = unionName
    }

    @ReactMethod
    fun setRealNameAuthType(realNameAuthType : String) {
        // Only game login reads this, as the extend E3 fallback when ftGameRegion is "".
        this.realNameAuthType = realNameAuthType
    }

    @ReactMethod
    fun setGameRegion(gameRegion : String) {
        // A non-empty region takes precedence over realNameAuthType in game login's extend E3.
        ftGameRegion = gameRegion
    }

    @ReactMethod
    fun assisTantLoginWithServerID(serverID : String) {
        // Writes the same field as setCollectServerID, so whichever of the two is called last
        // decides the serverId in later events.
        ftServerID = serverID
    }



    @ReactMethod
    fun setCollectConfig(configParam: ReadableMap) {
    }

    @ReactMethod
    fun setCollectRequestURLType(type: String) {
    }

    @ReactMethod
    fun setCollectSDKIsOnZhiFuState(State: String) {
    }

    @ReactMethod
    fun setGameFriendInitParams(initParams: ReadableMap) {
    }

    @ReactMethod
    fun setGameFriendFirstClientParams(firstClientParams: ReadableMap) {
    }

    @ReactMethod
    fun reportShopItemsCurrency(paramsStr: String) {
    }
}
