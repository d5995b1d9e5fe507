/*
 * Routes the app's analytics reports through one shared ProxyCollect, using a single process-wide
 * instance from getInstance. Most collect methods log and forward directly. Context-based event
 * and game-start reporting in the domestic environment, which is also assumed when no environment
 * is set, is gated on a review flag delivered by setGameReviewStatus. Game-start events that
 * arrive before that flag can be held in a locked queue, which setGameReviewStatus drains: they
 * are reported if review status is off and discarded if it is on. Pause and resume calls record
 * timing so that a resume more than 30 seconds later resends the last start data saved by
 * collectStart.
 */
package com.zaltador.collect;

import android.app.Activity;
import android.content.Context;

import com.zaltador.collect.builder.CollectBuilder;
import com.zaltador.collect.config.LocalEnvConstants;
import com.zaltador.collect.config.NetWorkEnvConstants;
import com.zaltador.collect.info.impl.ActivateInfo;
import com.zaltador.collect.info.impl.CheckDomainResultInfo;
import com.zaltador.collect.info.impl.CreateInfo;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.GameDownloadInfo;
import com.zaltador.collect.info.impl.GameLoginInfo;
import com.zaltador.collect.info.impl.GameStartInfo;
import com.zaltador.collect.info.impl.NetWorkConsumeInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;
import com.zaltador.collect.info.impl.SDKLoginInfo;
import com.zaltador.collect.info.impl.StartInfo;
import com.zaltador.collect.info.impl.UserDefinedInfo;
import com.zaltador.collect.proxy.ProxyCollect;
import com.zaltador.collect.utils.Utils;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZaltadorCollect {
    private final static String TAG = ZaltadorCollect.class.getName();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ZaltadorCollect _instance;
    /**
     * Read by isDomesticLocalEnv; while this is null the domestic review gating applies.
     */
    public LocalEnvConstants localEnvConstants;
    public NetWorkEnvConstants netWorkEnvConstants;
    public CollectBuilder mCollectBuilder;
    private boolean isCloudGameEnv;

    /**
     * 是否打开游戏行为开关
     */
    public boolean isOpenGameBehaviour = false;
    /**
     * 是否打开补丁下载开关(默认打开)
     */
    public boolean isOpenSdkPatchDownload = true;
    /**
     * 是否打开上传图片和文件的开关
     */
    public boolean isOpenUploadImageAndFile = true;

    //日志上传开关
    public boolean isOpenMainXlogSwitch = false;
    /**
     * 打开游戏行为采集（来自于用户行为初始化接口）
     */
    public boolean isOpenBehaviourSwitchForInitApi = false;
    /**
     * 内部页面事件（用来实现游戏内用户行为）模块和sdk本身控制内容模块
     */
    //配置的页面（多个页面用 “ | ”隔开）
    public String sdkSelfEventPages = "";
    //配置的接口
    public String sdkSelfEventRequestApies = "";
    /**
     * 行为采集是否打开控制开关
     */
    public boolean isOpenCollect = true;

    /**
     * Wall-clock milliseconds of the latest onPause. It starts at 0, so a resume with no earlier
     * pause sees an interval equal to the current time, but nothing is resent because isOnPause is
     * still false.
     */
    private long pauseTimer;

    /**
     * Set by onPause and cleared only when onResume resends start data, so a second long resume
     * without a new pause does not resend again.
     */
    private boolean isOnPause;

    /**
     * Returned by getVersion and written to the log by both init overloads.
     */
    private String _version = "3.1.0.11";  //version code
    /**
     * Event reporting in this class goes through this single proxy instance.
     */
    private ProxyCollect proxy = new ProxyCollect();

    /**
     * Written only under the queue's lock in setGameReviewStatus and never reset to false here, so
     * once it is set, game-start events stop queueing for the rest of the process.
     */
    private boolean isGameReviewStatusReady; // 游戏审核开关是否已收到
    /**
     * Also serves as the lock object that guards the ready flag.
     */
    private final List<PendingGameStart> pendingGameStartQueue = new ArrayList<>(); // 游戏开始事件待处理队列
    /**
     * False by default, so domestic game starts are reported at once unless
     * setGameStartAuditQueueEnabled(true) is called.
     */
    private boolean isGameStartAuditQueueEnabled; // 审核开关未收到时是否需要队列化

    private ZaltadorCollect() {

    }

    public boolean isCloudGameEnv() {
        return isCloudGameEnv;
    }

    public void setCloudGameEnv(boolean cloudGameEnv) {
        isCloudGameEnv = cloudGameEnv;
    }

    /**
     * The first null check skips locking once the instance exists. The second check, under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static ZaltadorCollect getInstance() {
        if (_instance == null) {
            synchronized (ZaltadorCollect.class) {
                if (_instance == null) {
                    _instance = new ZaltadorCollect();
                }
            }
        }
        return _instance;
    }

    /**
     * 设置是否启用“游戏开始事件”审核队列（是否需要等到审核开关下发后再决定上报）。
     * 注意：该队列仅作用于游戏开始事件，关闭时清空已有队列。
     */
    public void setGameStartAuditQueueEnabled(boolean enabled) {
        isGameStartAuditQueueEnabled = enabled;
        // Queued entries are discarded unreported rather than flushed. Enabling the queue leaves
        // any existing entries as they are.
        if (!enabled) {
            clearPendingGameStarts();
        }
    }

    /**
     * 提供给外部的 setter
     */
    public void setGameReviewStatus(boolean status) {
        LogProxy.d(TAG,"collect setGameReviewStatus");
        // Set before the ready flag and before the flush, so flushPendingGameStarts makes its
        // drop-or-report decision from this value.
        AppInfoData.isGameReviewStatus = status;
        synchronized (pendingGameStartQueue) {
            isGameReviewStatusReady = true;
        }
        // After the ready flag is set, collectGameStart no longer queues: it checks the flag again under the
        // queue's lock. The flush therefore drains all that was queued before this call.
        flushPendingGameStarts();
    }

    public boolean isNewPureJSCollect() {
        return isNewPureJSCollect;
    }

    public void setNewPureJSCollect(boolean newPureJSCollect) {
        isNewPureJSCollect = newPureJSCollect;
    }

    private boolean isNewPureJSCollect = false;

    /**
     * 私有的 collectEvent，供非国内环境以及国内环境审核开关已准备好时复用。
     */
    private void collectEventInfo(Context context, EventInfo info) {
        proxy.collectEvent(context, info);
    }

    /**
     * 判断当前环境是否为国内（未设置时视为国内）。
     */
    private boolean isDomesticLocalEnv() {
        // Example: before setLocalEnvConstants is called, the field is null and this returns true.
        // collectEvent(Context) therefore drops events until setGameReviewStatus has been called.
        return localEnvConstants == null || localEnvConstants == LocalEnvConstants.DOMESTIC;
    }

    public LocalEnvConstants getLocalEnvConstants() {
        return localEnvConstants;
    }

    public void setLocalEnvConstants(LocalEnvConstants localEnvConstants) {
        this.localEnvConstants = localEnvConstants;
    }

    public NetWorkEnvConstants getNetWorkEnvConstants() {
        return netWorkEnvConstants;
    }

    public void setNetWorkEnvConstants(NetWorkEnvConstants netWorkEnvConstants) {
        this.netWorkEnvConstants = netWorkEnvConstants;
    }

    public void collectActivate(Activity activity, ActivateInfo activateInfo) {
        LogProxy.d(TAG, "activate collect.....");
        proxy.collectActivate(activity, activateInfo);
    }

    public void collectActivate(Context context, ActivateInfo activateInfo) {
        LogProxy.d(TAG, "activate collect.....");
        proxy.collectActivate(context, activateInfo);
    }

    public void collectStart(Activity activity, StartInfo startInfo) {
        LogProxy.d(TAG, "start collect....." + "," + JSON.toJSONString(startInfo));
        proxy.collectStart(activity, startInfo);
        // Saved after reporting so onResume can resend the same start data after a long pause.
        // Each call replaces the previously saved data.
        Utils.startInfo = startInfo;
    }

    public void collectStart(Context context, StartInfo startInfo) {
        LogProxy.d(TAG, "start collect....." + "," + JSON.toJSONString(startInfo));
        proxy.collectStart(context, startInfo);
        Utils.startInfo = startInfo;
    }

    public void collectCreateRole(Context context, CreateInfo createInfo) {
        LogProxy.d(TAG, "create role collect.....");
        proxy.collectCreateRole(context, createInfo);
    }

    public void collectCreateRole(Activity activity, CreateInfo createInfo) {
        LogProxy.d(TAG, "create role collect.....");
        proxy.collectCreateRole(activity, createInfo);
    }

    public void collectGameLogin(Activity activity, GameLoginInfo gameLogin) {
        LogProxy.d(TAG, "game login collect.....");
        proxy.collectGameLogin(activity, gameLogin);
    }

    public void collectGameLogin(Context context, GameLoginInfo gameLogin) {
        LogProxy.d(TAG, "game login collect.....");
        proxy.collectGameLogin(context, gameLogin);
    }

    public void collectSDKLogin(Activity activity, SDKLoginInfo sdkLoginInfo) {
        LogProxy.d(TAG, "sdk login collect.....");
        proxy.collectSDKLogin(activity, sdkLoginInfo);
    }

    public void collectSDKLogin(Context context, SDKLoginInfo sdkLoginInfo) {
        LogProxy.d(TAG, "sdk login collect.....");
        proxy.collectSDKLogin(context, sdkLoginInfo);
    }

    public void collectSDKLogin(Activity activity, SDKLoginInfo sdkLoginInfo, String accountName) {
        LogProxy.d(TAG, "sdk login collect.....");
        // Overwrites the account name on the caller's own info object before reporting, so the
        // caller sees the change too.
        sdkLoginInfo.setAccountName(accountName);
        proxy.collectSDKLogin(activity, sdkLoginInfo);
    }

    public void collectSDKLogin(Context context, SDKLoginInfo sdkLoginInfo, String accountName) {
        LogProxy.d(TAG, "sdk login collect.....");
        sdkLoginInfo.setAccountName(accountName);
        proxy.collectSDKLogin(context, sdkLoginInfo);
    }

    public void collectUserDefined(Activity activity, UserDefinedInfo userDefinedInfo) {
        proxy.collectUserDefined(activity, userDefinedInfo);
    }

    public void collectUserDefined(Context context, UserDefinedInfo userDefinedInfo) {
        proxy.collectUserDefined(context, userDefinedInfo);
    }

    /**
     * Forwards without the review gating that the Context overload below applies.
     */
    public void collectEvent(Activity activity, EventInfo eventInfo) {
        LogProxy.d(TAG, "event collect.....");
        proxy.collectEvent(activity, eventInfo);
    }

    /**
     * 通用 Context 版本事件上报：国内环境在审核开关未准备好或审核状态开启时直接丢弃。
     */
    public void collectEvent(Context context, EventInfo eventInfo) {
        LogProxy.d(TAG, "event collect.....");
        // Non-domestic environments skip all review checks.
        if (!isDomesticLocalEnv()) {
            collectEventInfo(context, eventInfo);
            return;
        }
        // Events that arrive before the review flag are dropped, not queued; only game-start
        // events have a queue.
        if (!isGameReviewStatusReady) {
            LogProxy.d(TAG, "collectEvent review status not ready, return");
            return;
        }
        // While AppInfoData.isGameReviewStatus is true, every domestic Context event is dropped
        // here.
        if (AppInfoData.isGameReviewStatus) {
            LogProxy.d(TAG, "collectEvent review status open ,return");
            return;
        }
        collectEventInfo(context, eventInfo);
    }

    public void collectNetWorkError(Activity activity, NetWorkErrorInfo netWorkErrorInfo) {
        LogProxy.d(TAG, "checkdomain network exception collect,interface.....");
        proxy.collectNetWorkError(activity, netWorkErrorInfo);
    }

    public void collectNetWorkError(Context context, NetWorkErrorInfo netWorkErrorInfo) {
        LogProxy.d(TAG, "checkdomain network exception collect,interface.....");
        proxy.collectNetWorkError(context, netWorkErrorInfo);
    }

    public void collectNetWorkConsume(Activity activity, NetWorkConsumeInfo netWorkConsumeInfo) {
        proxy.collectNetWorkConsumeTime(activity, netWorkConsumeInfo);
    }

    public void collectNetWorkConsume(Context context, NetWorkConsumeInfo netWorkConsumeInfo) {
        proxy.collectNetWorkConsumeTime(context, netWorkConsumeInfo);
    }

    /**
     * 游戏开始时间采集，完全由 ZaltadorCollect getInstance的属性来决定是否收集。
     */
    public void collectGameStart(Context context, GameStartInfo gameStartInfo) {
        //非国内版本时，直接走统计
        if (!isDomesticLocalEnv()) {
            // Outside the domestic environment, game starts are never queued or dropped.
            collectGameStartInfo(context, gameStartInfo);
            return;
        }
        //国内版本：仅当显式开启“游戏开始队列化”并且审核开关尚未准备好时才入队，否则按常规流程处理
        if (isGameStartAuditQueueEnabled && !isGameReviewStatusReady) {
            synchronized (pendingGameStartQueue) {
                if (!isGameReviewStatusReady) {
                    // Storing the application context means a queued entry does not keep the
                    // calling Activity referenced while it waits.
                    pendingGameStartQueue.add(new PendingGameStart(getApplicationContext(context), gameStartInfo));
                    LogProxy.d(TAG, "gamestart review status not ready, enqueue");
                    return;
                }
            }
        }
        // 审核状态开启时，直接丢弃
        if (isGameStartAuditQueueEnabled && AppInfoData.isGameReviewStatus) {
            LogProxy.d(TAG, "gamestart review status open, return");
            return;
        }
        collectGameStartInfo(context, gameStartInfo);
    }

    /**
     * collectGameStart 的内部实现，可被队列化流程反复复用。
     */
    private void collectGameStartInfo(Context context, GameStartInfo gameStartInfo) {
            // Direct reports and queued ones drained by flushPendingGameStarts both pass through
            // here, so each report is logged as JSON at this point.
            LogProxy.d(TAG, "gamestart collect....." + "," + JSON.toJSONString(gameStartInfo));
            proxy.collectGameStart(context, gameStartInfo);
    }

    /**
     * 审核开关下发后处理待处理事件：审核状态关闭则全部上报，开启则直接丢弃。
     */
    private void flushPendingGameStarts() {
        List<PendingGameStart> pendingSnapshot;
        //先拿到此刻的快照并清空原队列
        synchronized (pendingGameStartQueue) {
            // An empty queue returns early, so a later repeat call to setGameReviewStatus does
            // nothing here.
            if (pendingGameStartQueue.isEmpty()) {
                return;
            }
            // The queue is copied and cleared under the lock, and reporting happens outside it.
            // This keeps proxy calls from holding the lock that collectGameStart needs.
            pendingSnapshot = new ArrayList<>(pendingGameStartQueue);
            pendingGameStartQueue.clear();
        }
        // Example: three queued starts with review status true are all discarded. With false, all
        // three are reported in the order they arrived.
        if (AppInfoData.isGameReviewStatus) {
            LogProxy.d(TAG, "gamestart review status open, drop pending events:" + pendingSnapshot.size());
            return;
        }
        LogProxy.d(TAG, "gamestart review status close, flush pending events:" + pendingSnapshot.size());
        for (PendingGameStart pending : pendingSnapshot) {
            collectGameStartInfo(pending.context, pending.info);
        }
    }

    /**
     * 在功能被关闭时同步清理已有待发事件。
     */
    private void clearPendingGameStarts() {
        synchronized (pendingGameStartQueue) {
            pendingGameStartQueue.clear();
        }
    }

    /**
     * 优先返回 Application Context，取不到时返回原 Context。
     */
    private Context getApplicationContext(Context context) {
        if (context == null) {
            return null;
        }
        // Falls back to the caller's context if getApplicationContext yields null.
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }

    /**
     * gamedownload not need to add hide review status
     */
    public void collectGameDownload(Context context, GameDownloadInfo gameDownloadInfo) {
        // Only the exact meta-data value "1" turns this off; any other value, including null, lets
        // reporting go ahead.
        if ("1".equals(Utility.getMetaDataString(context, "isCloseGameDownloadCollect"))) {
            return;
        }
        LogProxy.d(TAG, "gamedownload collect....." + "," + JSON.toJSONString(gameDownloadInfo));
        proxy.collectGameDownload(context, gameDownloadInfo);
    }

    public void collectSdkPatchDownload(Context context, GameDownloadInfo gameDownloadInfo) {
        // Defaults to true. Reports through the same proxy call as collectGameDownload, but
        // without the meta-data check.
        if (!isOpenSdkPatchDownload) {
            return;
        }
        LogProxy.d(TAG, "sdk patchdownload collect....." + "," + JSON.toJSONString(gameDownloadInfo));
        proxy.collectGameDownload(context, gameDownloadInfo);
    }

    public void collectUploadImageAndLog(Activity activity, File file, File logFile) {
        // Defaults to true; when it is false, neither file is passed on.
        if (!isOpenUploadImageAndFile) {
            return;
        }
        LogProxy.d(TAG, "uploadImageAndFile collect....");
        proxy.collectUploadImageAndLog(activity, file, logFile);
    }

    public void collectSdkBehaviour(Context context, Map<String, String> params) {
        LogProxy.d(TAG, "sdkBehaviour collect.....");
    }

    public void collectDomainInfo(Context context, CheckDomainResultInfo checkDomainInfo) {
        LogProxy.d(TAG, "DomainInfo collect.....");
        proxy.collectCheckDomain(context, checkDomainInfo);
    }

    public void checkDomain(Context context, String isOpenCheckDomain, String checkDomainList, String version) {
        LogProxy.d(TAG, "open checkdomain.....");
        Utils.checkDomainV2(context, isOpenCheckDomain, checkDomainList, version);
    }

    public void checkDomainV2(Context context, String isOpenCheckDomain, String checkDomainList, String version) {
        LogProxy.d(TAG, "open checkdomain v2.....");
        // On first start, isOpenCheckDomain is forced to "1" whatever the caller passed. checkDomain
        // above passes it through unchanged.
        if (Utils.isFirstStart(context)) {
            isOpenCheckDomain = "1";
        }
        Utils.checkDomainV2(context, isOpenCheckDomain, checkDomainList, version);
    }

    public void onPause(Activity activity) {
        LogProxy.d(TAG, "ZaltadorCollect on Pause");
        // Both onPause overloads behave the same way; the Activity or Context argument is not
        // used.
        isOnPause = true;
        pauseTimer = System.currentTimeMillis();
    }

    public void onPause(Context context) {
        LogProxy.d(TAG, "ZaltadorCollect on Pause");
        isOnPause = true;
        pauseTimer = System.currentTimeMillis();
    }

    public void onResume(Activity activity) {
        LogProxy.d(TAG, "ZaltadorCollect on Resume");
        long nowTimer = System.currentTimeMillis();
        // Example: a pause at 1,000,000 ms and a resume at 1,040,000 ms give 40,000, which is
        // above 30,000, so start data is resent if collectStart has run. A resume at 1,020,000 ms
        // only logs.
        long interval = nowTimer - pauseTimer;
        if (interval > 30000) {
            LogProxy.d(TAG, "大于30s");
            if (Utils.startInfo != null && isOnPause) {
                isOnPause = false;
                LogProxy.d(TAG, "需要重新插入启动数据");
                // A new process id taken from the resume time is set before the start data is
                // resent.
                Utils.processId = String.valueOf(nowTimer);
                // Calls the proxy directly instead of collectStart, so Utils.startInfo is not
                // replaced.
                proxy.collectStart(activity, Utils.startInfo);
            }
            return;
        }
        LogProxy.d(TAG, "小于30s");
    }

    /**
     * Same logic as the Activity overload, resending through the Context proxy call.
     */
    public void onResume(Context context) {
        LogProxy.d(TAG, "ZaltadorCollect on Resume");
        long nowTimer = System.currentTimeMillis();
        long interval = nowTimer - pauseTimer;
        if (interval > 30000) {
            LogProxy.d(TAG, "大于30s");
            if (Utils.startInfo != null && isOnPause) {
                isOnPause = false;
                LogProxy.d(TAG, "需要重新插入启动数据");
                Utils.processId = String.valueOf(nowTimer);
                proxy.collectStart(context, Utils.startInfo);
            }
            return;
        }
        LogProxy.d(TAG, "小于30s");
    }

    public String getVersion() {
        return _version;
    }

    public void collectGameBehaviour(Context context, Map<String, String> params) {
    }

    public void onDestroy(Activity activity) {

    }

    public void onDestroy(Context context) {

    }

    public void init(Context context, String gcState) {
        // Reads the flag through the shared instance. Nothing is built when collection is switched
        // off.
        if (!ZaltadorCollect.getInstance().isOpenCollect) {
            return;
        }
        LogProxy.d(TAG, "ft_collect version:" + _version);
        Utils.checkExistActiveDataFromLocal(context);
        // Each call replaces mCollectBuilder. The per-app lists come from BaseDomainUtility and
        // the app id from AppInfoData, both read at call time.
        mCollectBuilder = new CollectBuilder.Builder()
                .setContext(context)
                .setAppId(AppInfoData.getAppId())
                .gameBehaviourCollect(BaseDomainUtility.getInstance().getIsOpenBehaviourGameList(context))
                .gameDownloadCollect(BaseDomainUtility.getInstance().getCloseGameDownloadCollectAppList(context))
                .gameStartCollect(BaseDomainUtility.getInstance().getCloseGameStartCollectAppList(context))
                .uploadImageAndLogFile(BaseDomainUtility.getInstance().getUploadImageAndLogFileList(context))
                .sdkPatchDownloadCollect(BaseDomainUtility.getInstance().getSdkPatchDownloadList(context))
                .build();
    }

    public void init(Context context, String mainXlog
        , String behaviourForInit, String sdkSelfEventPages, String gameBehavioueSdk, String gameStartUpload, String downloadCollectForSDK
        , String currentAppId, String xlogTimeTask) {
        //if init collect false ,return

        if (!ZaltadorCollect.getInstance().isOpenCollect) {
            return;
        }
        LogProxy.d(TAG, "ft_collect version:" + _version);

        LogProxy.d(TAG, "mainxlog:" + mainXlog + ","
            + "behaviour for init:" + behaviourForInit + ","
            + "sdk behaviour:" + sdkSelfEventPages + ","
            + "game behaviour:" + gameBehavioueSdk
            + "game start:" + gameStartUpload
            + "game download:" + downloadCollectForSDK
            + "," + "current AppId:" + currentAppId
            + ","
            + "xlogtimetask:" + xlogTimeTask);
    }

    /**
     * 队列化的游戏开始事件容器，缓存Context以便后续真正上报。
     */
    private static class PendingGameStart {
        /**
         * Holds the context chosen by getApplicationContext when the entry was queued; it is used
         * when the flush reports the entry.
         */
        private final Context context;
        private final GameStartInfo info;

        private PendingGameStart(Context context, GameStartInfo info) {
            this.context = context;
            this.info = info;
        }
    }
}
