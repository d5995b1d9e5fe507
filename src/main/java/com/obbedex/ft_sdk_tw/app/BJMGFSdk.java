/*
 * The game's single entry point to the account SDK: setup, login and exit dialogs, the floating
 * dock, Facebook and Google sign-in and sharing, and the customer-service screen. The public
 * initSdk asks for storage permissions and, whatever the result, calls interruptInit.
 * interruptInit writes the settings into the static AppInfoData, starts the Facebook and Google
 * helpers, then calls the private initSdk, which registers this object on the EventBus. After
 * that, SDK-wide events reach onEventMainThread, which forwards each one to the game's listener
 * and then updates the dock, the login flags or the process. Login state lives in the shared
 * BJMGFSDKTools singleton, and login and tryChange do nothing until the init-success event (15)
 * has set mIsSdkInit.
 */
package com.obbedex.ft_sdk_tw.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.jalvivel.cs.app.CSHelper;
import com.jalvivel.cs.model.entity.CSConfig;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.bean.PayOrderData;
import com.jalvivel.foundation.config.EnvConstants;
import com.jalvivel.foundation.event.AccountEvent;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.event.SdkListenter;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.tools.PayTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.LanguageUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.utils.Utility;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.fb.FBHelper;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.app.tools.DockTypeTools;
import com.obbedex.ft_sdk_tw.model.entity.UserData;
import com.obbedex.ft_sdk_tw.presenter.init.impl.InitSDKPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.dock.DockManagerBeta;
import com.obbedex.ft_sdk_tw.utils.AccountSDUtil;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SdkUtils;
import com.obbedex.ft_sdk_tw.utils.SpUtil;
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookFriendsUtil;
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookLoginUtil;
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookShareUtil;
import com.obbedex.ft_sdk_tw.utils.facebook.FriendListCallBack;
import com.obbedex.ft_sdk_tw.widget.ExitDialog;
import com.dratetor.sdkpermission.EasyPermission;
import com.dratetor.sdkpermission.PermissionResultCallBack;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.Locale;

/**
 * SDK 主程序入口.
 */
public class BJMGFSdk {
    /**
     * Lock object for the double-checked creation in getDefault.
     */
    private static final Object block = new Object();
    private final String TAG = BJMGFSdk.class.getSimpleName();
    /**
     * Request code used when event 6 opens the Wi-Fi settings screen; onActivityResult has no case
     * for it, so the return from settings is only logged.
     */
    private final int NETWORK_REQUESTCODE = 100;
    /**
     * Activity captured by interruptInit; dialogs, the dock, Facebook calls and exitApp all use
     * it. login, tryChange and quit build their dialogs from this field, not from their context
     * argument, and it is null until init runs.
     */
    public Activity activity;
    /**
     * 是否拖停靠 for dockmanager
     */
    public static boolean isDockTo = false;
    public boolean ISGOOGLEPLUSLOGIN = false;//是否使用Google+登录
    public boolean ISGOOGLENEEDINIT = true;//是否或需要初始化Google 服务
    /**
     * Handlers for this bus are the two onEventMainThread methods; registration happens in the
     * private initSdk and is removed in closeSdk.
     */
    EventBus eventBus = EventBus.getDefault();
    /**
     * Last callback given to share, shareFBImage or inviteFriend; onActivityResult passes it on
     * for the share request codes, so each new call replaces the one before.
     */
    FacebookCallback mFacebookCallback;

    /**
     * 单例模式.
     */
    private static BJMGFSdk instance;
    private PayOrderData payOrderData;
    private PayTools payTools = PayTools.getInstance();
    private BJMGFSDKTools tools = BJMGFSDKTools.getInstance();
    /**
     * Created along with the SDK, but attached to the activity only when createDock runs on event
     * 15; after that, open and close follow the user's online state.
     */
    private DockManagerBeta dockManager = new DockManagerBeta();
    /**
     * Game listener that gets the id and number of every BJMGFSdkEvent before this class handles
     * it.
     */
    private SdkListenter mSdkListenter;
    /**
     * Changed only by setGameLoginStatus and kept apart from the game-login flag on BJMGFSDKTools.
     */
    private Boolean IsGameLoggedIn = false;//此值代表游戏登录成功，设置为true
    /**
     * Fixed at 2 and only read through getType.
     */
    private int type = 2;
    /**
     * Set to true only when event 15 (init success) arrives; login and tryChange return early
     * while it is false.
     */
    private boolean mIsSdkInit = false;
    /**
     * 试玩账号后缀.
     */
    public static final String TRY_LOGIN_PASSPORT_POSTFIX = "@t";

    /**
     * 返回当前通行证末尾的试玩后缀部分.
     */
    public static String getTryPassportPostfix() {
        // The current passport must be set and hold at least two characters, or this line or the
        // substring below throws.
        String pp = BaseSdkTools.getInstance().getCurrentPassPort().getPp();
        // Takes as many trailing characters as the suffix has, so a passport "abc@t" gives "@t"
        // and "abcde" gives "de".
        return pp.substring(pp.length() - TRY_LOGIN_PASSPORT_POSTFIX.length(), pp.length());
    }

    /**
     * 构造私有
     */
    private BJMGFSdk() {
        // Sets the log prefix once, when the singleton is first built.
        LogProxy.setPrefixName("BJMGFSdk");
        payTools = PayTools.getInstance();
        LogProxy.i(TAG, "BJMGFSdk created");
    }

    /**
     * 单例方法.
     *
     * @return sdk
     */
    public static BJMGFSdk getDefault() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads from each building one.
        if (instance == null) {
            synchronized (block) {
                if (instance == null) {
                    instance = new BJMGFSdk();
                }
            }
        }
        return instance;
    }

    public static void setDebugMode(boolean isDebug) {
        // Static, so the game can switch logging on before getDefault is ever called.
        LogProxy.setDebugMode(isDebug);
    }

    /**
     * Created at the end of interruptInit; onActivityResult uses it for the Facebook login code,
     * so init must have run before that result arrives.
     */
    private CallbackManager callbackManager;

    /**
     * Must be called before initSdk, because interruptInit reads the flag to decide whether to
     * start Google login; logout reads it too, to decide whether to sign out of Google.
     */
    public void setIsShowGoogleLoginIcon(boolean isShowGoogleIcon) {
        this.isShowGoogleIcon = isShowGoogleIcon;
    }

    /**
     * is show google login icon
     */
    public boolean isShowGoogleIcon;

    public boolean isShowDeleteAccount;

    /**
     * 账户事件：事件 5、6 转交给 onActivityResult 处理.
     *
     * @param accountEvent the account event
     */
    public void onEventMainThread(AccountEvent accountEvent) {
        // Only account events 5 and 6 carry activity results to forward; any other id is ignored
        // here.
        int eventId = accountEvent.getEventID();
        if (eventId != 5 && eventId != 6) {
            return;
        }
        // Sends the request code, result code and intent through the same dispatch the game uses
        // from its own onActivityResult.
        onActivityResult(accountEvent.getRequestCode(), accountEvent.getResultCode(), accountEvent.getData());
    }

    /**
     * The Sdk event.
     *
     * @param sdkEvent the sdk event
     */
    public void onEventMainThread(BJMGFSdkEvent sdkEvent) {
        // The listener is told before the switch below, so a case that ends the process (2 or 5)
        // still lets the game see the event first.
        LogProxy.i(TAG, "BJMGFSdkEvent " + sdkEvent.getEventId() + "eventValue:" + sdkEvent.getEventNum());
        if (mSdkListenter != null) {
            mSdkListenter.onBJMGFEvent(sdkEvent.getEventId(), sdkEvent.getEventNum());
        }

        switch (sdkEvent.getEventId()) {
            case 2: //exit app
                exitApp();
                break;
            case 5: //exit game
                // Removes the dock before the process is killed.
                dockManager.removeDock();
                exitApp();
                break;
            case 3: //login success
                LogProxy.i(TAG, "APP_LOGIN_SUCCESS");
                // 更新本地玩家登录列表.
                AccountSDUtil.getInstance().updateAccountList(dockManager.getActivity());

                break;
            case 30: //token expired
                LogProxy.i(TAG, "token_expired");
                // logout posts event 8 when a user was online, so a token-expiry event also runs
                // the switch-account case.
                logout(activity);
                break;
            case 7: //login fail
                LogProxy.i(TAG, "APP_LOGIN_FAIL");
                break;
            case 4: //sdk close
                LogProxy.i(TAG, "close dock");
                // Clears the Facebook token and all login flags before logout, so logout finds no
                // online user only if the shared status was already cleared.
                clearFacebookInfo();
                tools.ISFACEBOOKLOGIN = false;
                tools.setGameLoginStatus(false);
                ISGOOGLEPLUSLOGIN = false;
                dockManager.closeDock();
                logout(activity);
                break;
            case 10: //register success
                tools.isRegister = true;
                LogProxy.i(TAG, "register success");
                break;
            case 8: //switch account
                LogProxy.i(TAG, "switch account");
                // Resets the same Facebook, Google and game-login flags as case 4 and closes the
                // dock, but does not call logout again.
                clearFacebookInfo();
                tools.ISFACEBOOKLOGIN = false;
                tools.setGameLoginStatus(false);
                ISGOOGLEPLUSLOGIN = false;
                dockManager.closeDock();
                break;
            case 21: //app restart
                LogProxy.i(TAG, "App restart ");
                break;
            case 15: //init success
                LogProxy.d(TAG, "App init Success");
                // Marks init done first, so login and tryChange work from now on, then builds the
                // dock.
                mIsSdkInit = true;
                createDock();
                break;
            case 14: //welcome show
                LogProxy.d(TAG, "welcome show");
                dockManager.openDock();
                break;
            case 19: //recharge success
                LogProxy.i(TAG, "recharge success");
                break;
            case 20: //recharge fail
                LogProxy.i(TAG, "recharge fail");
                break;
            case 16: //recharge perfect data
                LogProxy.i(TAG, "recharge perfect data");
                // Shows the SDK's try-account conversion dialog, passing 200 and the current
                // dialog field.
                SdkUtils.showTryChangeDialog(activity, 200, bjmgfDialog);
                break;
            case 46: //get first prefs
                LogProxy.i(TAG, "get first  prefs");
                break;
            case 6: //network settings
                // Skipped when no activity was captured, because there is nothing to start the
                // settings screen from.
                if (activity != null) {
                    activity.startActivityForResult((new Intent(Settings.ACTION_WIFI_SETTINGS)), NETWORK_REQUESTCODE);
                }
                break;
            case 43: //facebook login success
                LogProxy.i(TAG, "facebook login success");
                break;
            case 13: //check unread message
                // The dock is told only when the shared tools report an offline-message flag.
                if (tools.getOfflineMsgFlag()) {
                    dockManager.notifyMessage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Most recent SDK dialog, replaced by each login, tryChange and quit; interruptInit checks
     * whether it already has type 1 so it does not open a second one.
     */
    private BJMGFDialog bjmgfDialog;

    /**
     * Init sdk.
     *
     * @param activity          欲插入dock的Activity
     * @param gameId            gameId
     * @param appKey            appKey
     * @param channel           渠道id
     * @param screenOrientation 屏幕方向
     */
    private void initSdk(final Activity activity, final String gameId, final String appKey, String channel, int screenOrientation) {
        // Runs after interruptInit has filled AppInfoData, so the presenter below sees the new
        // settings.
        this.activity = activity;
        checkUuid();
        new InitSDKPresenterImpl(activity, null).initSDK(activity);
        // The isRegistered check stops a second init from registering this object twice;
        // registration is also skipped while a user is online.
        if (!tools.isCurrUserStatusOnLine() && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }


    /**
     * Init sdk.
     *
     * @param test      the test
     * @param userInner 1 for debug,0 for produce
     */
    public void initSdk(final Activity activity, String appId, String appKey, String adcode, boolean test, String channel, int screenOrientation, SdkListenter sdkListenter, int userInner, int isInReview, int sdkType, int wapRecharge, int platform, String pgameCode) {

        // All three permission outcomes call interruptInit with the same arguments, so setup goes
        // on whether storage access is granted, refused or refused with a rationale.
        BaseSdkTools.getInstance().setPermission(EasyPermission.with(activity, new PermissionResultCallBack() {
            @Override
            public void onBasicPermissionSuccess() {
                interruptInit(activity, appId, appKey, adcode, test, channel, screenOrientation, sdkListenter, userInner, isInReview, sdkType, wapRecharge, platform, pgameCode);
            }

            @Override
            public void onBasicPermissionFailed() {

                interruptInit(activity, appId, appKey, adcode, test, channel, screenOrientation, sdkListenter, userInner, isInReview, sdkType, wapRecharge, platform, pgameCode);
            }

            @Override
            public void onBasicPermissionFailedNeedRational() {
                interruptInit(activity, appId, appKey, adcode, test, channel, screenOrientation, sdkListenter, userInner, isInReview, sdkType, wapRecharge, platform, pgameCode);
            }
        }));
        // Asks for read and write external storage; the callback set above runs once the request
        // completes.
        BaseSdkTools.getInstance().getPermission()
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .code(3158).request();
    }

    public void interruptInit(final Activity activity, String appId, String appKey, String adcode, boolean test, String channel, int screenOrientation, SdkListenter sdkListenter, int userInner, int isInReview, int sdkType, int wapRecharge, int platform, String pgameCode) {
        // Saves the activity and listener before anything else, since the steps below and later
        // events use them.
        this.activity = activity;
        this.mSdkListenter = sdkListenter;
        setGameCode(pgameCode);
        AppInfoData.setAppSecret("YOUR_APP_SECRET");
        AppInfoData.setPlatformId(adcode);
        AppInfoData.setGameVersion(AppInfoData.gameVersion);
        AppInfoData.setChannel(channel);
        AppInfoData.setScreenOrientation(screenOrientation);
        AppInfoData.setAppId(appId);
        AppInfoData.setAppKey(appKey);
        AppInfoData.setProductId(pgameCode);
        // userInner 1 picks the test server; any other value picks production.
        setServerEnvAndLocalLanguage(userInner);
        AccountAndPassportRuleHelper.INSTANCE.init(activity);
        // Account and passport rules always use the "tw" language here, whatever the device
        // locale.
        AccountAndPassportRuleHelper.INSTANCE.setLanguage("tw");
        DockTypeTools.getInstance().setType(sdkType);
        BJMGFSDKTools.getInstance().setWapRecharge(wapRecharge);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FBHelper.getDefaultInstance().init();
        // Google login is started only if setIsShowGoogleIcon(true) was called before init.
        if (isShowGoogleIcon) {
            GoogleHelpSDK.getInstance().initGoogleLogin(activity);
        }
        LogProxy.i(TAG, "sdktype =" + sdkType + ",appId= " + appId + " appkey = " + appKey + "productId = " + pgameCode + "wapRecharge= " + wapRecharge + "platform= " + platform + "channel=" + channel + "adcode=" + AppInfoData.adCode + "sdkversion =" + AppInfoData.getVersion());
        // Comes after the settings and third-party setup, so the presenter and event registration
        // start from a full configuration.
        initSdk(activity, appId, appKey, channel, screenOrientation);
        // Opens the type-1 dialog only when no user is online and the current dialog is not
        // already that type, so repeated init does not stack them.
        if (!BJMGFSDKTools.getInstance().isCurrUserStatusOnLine() && !BJMGFSDKTools.getInstance().checkDialogType(bjmgfDialog, 1)) {
            bjmgfDialog = new BJMGFDialog(activity, activity, 1);
            bjmgfDialog.show();
        }
        // A new Facebook callback manager replaces any earlier one each time init runs.
        callbackManager = CallbackManager.Factory.create();
        // 获取账号列表.
        AccountSDUtil.getInstance().initAccountInfo(activity);
    }

    /**
     * Enter game.
     *
     * @param serverId     serverId
     * @param serverName   serverName
     * @param roleId       roleId
     * @param roleName     roleName
     * @param roleLevel    roleLevel
     * @param partyId      party Id
     * @param partyName    party Name
     * @param professionId 角色专业id
     */
    public void enterGame(String serverId, String serverName, String roleId, String roleName, String roleLevel, String partyId, String partyName, String professionId) {
        // Role data saved here is read back later by openCustomService when it builds the
        // customer-service config.
        AppGameInfo.getInstance().setServerId(serverId);
        AppGameInfo.getInstance().setServerName(serverName);
        AppGameInfo.getInstance().setRoleId(roleId);
        AppGameInfo.getInstance().setRoleName(roleName);
        AppGameInfo.getInstance().setUnionId(partyId);
        AppGameInfo.getInstance().setRoleLevel(roleLevel);
        AppGameInfo.getInstance().setUnionName(partyName);
        AppGameInfo.getInstance().setProfessionId(professionId);
        LogProxy.d(TAG, "entergame " + ",server Name = " + serverName + "serverID = " + serverId + "roleId =" + roleId + "roleName=" + roleName + "roleLevel=" +
                roleLevel + "partyId = " + partyId + "partyName=" + partyName + "professionId =" + professionId);
        // Sets the game-login flag on the shared tools; logout, the close and switch events and
        // logoutOnlySDK clear it again.
        BJMGFSDKTools.getInstance().setGameLoginStatus(true);
    }

    /**
     * Update role info.
     *
     * @param roleLevel the role level
     */
    public void updateRoleInfo(String roleLevel) {
        // Only the level changes; server and role fields keep the values from enterGame.
        AppGameInfo.getInstance().setRoleLevel(roleLevel);
    }

    /**
     * 显示停靠.
     */
    private void createDock() {
        // The same activity serves as both context and host for the dock view.
        dockManager.createDock(activity, activity);

        // The dock is shown only for an online user; for anyone else it starts closed.
        if (BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            dockManager.openDock();
        } else {
            dockManager.closeDock();
        }

    }

    /**
     * 获取停靠管理器.
     */
    public DockManagerBeta getDockManager() {
        return dockManager;
    }

    /**
     * 设置环境根据是否是debug模式
     *
     * @param testValue 服务器环境
     */
    private void setServerEnvAndLocalLanguage(int testValue) {
        // Example: 1 gives TEST, while 0 or 2 give PRODUCE.
        AppInfoData.setGlobalEnv(testValue == 1 ? EnvConstants.TEST : EnvConstants.PRODUCE);// 1测试  0正式
        AppInfoData.setLanguage("tw");

    }


    /**
     * Sdk exit.
     *
     * @param activity 显示退出对话框的Activity
     */
    public void sdkExit(final Activity activity) {
        // Texts come from string resources looked up by name through SdkUtils.
        final ExitDialog dialog = new ExitDialog(activity);
        dialog.setTitle(SdkUtils.getString(activity, "bjmgf_sdk_login_out_quitGameBtnStr"));
        dialog.setMessage(SdkUtils.getString(activity, "bjmgf_sdk_login_out_quitBtnStr"));
        dialog.setPositiveButton(SdkUtils.getString(activity, "bjmgf_sdk_dock_dialog_btn_ok_str"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Posts event 5, whose handler removes the dock and calls exitApp; exitApp
                        // is also called directly just below.
                        eventBus.post(new BJMGFSdkEvent(5));
                        dialog.dismiss();
                        exitApp();
                    }
                });
        dialog.setNegativeButton(SdkUtils.getString(activity, "bjmgf_sdk_dock_dialog_btn_cancel_str"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }


    /**
     * Activity on start .
     *
     * @see Activity#onStart()
     */
    public void onStart() {
        LogProxy.d(TAG, "bjmgfsdk onstart");
    }

    /**
     * Activity on stop .
     *
     * @see Activity#onStop()
     */
    public void onStop() {
        LogProxy.d(TAG, "bjmgf sdk onstop");
    }


    /**
     * 退出程序
     */
    private void exitApp() {
        // Unregisters from the bus first, so no events are handled while the app is shutting down.
        closeSdk();
        if (activity != null) {
            activity.finish();
        }
        // Kills the process once the activity has been asked to finish; System.exit follows as a
        // second way to end it.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Login.
     *
     * @param context 插入账户的Activity
     */
    public void login(Context context) {
        LogProxy.i(TAG, "login start ");
        // Nothing happens until event 15 has marked the SDK as set up.
        if (!mIsSdkInit) {
            return;
        }
        // The login dialog (type 7) opens only for a user who is not online, and a quick second
        // tap is ignored.
        if (!Utility.isFastDoubleClick() && !BJMGFSDKTools.getInstance().isCurrUserStatusOnLine) {
            bjmgfDialog = new BJMGFDialog(activity, activity, 7);
            bjmgfDialog.show();
        }
    }


    public void facebookLogin() {
        LogProxy.i(TAG, "facebookLogin : ");
        // Prepares the Facebook login helper with the saved activity and no callbacks, then starts
        // the login.
        FacebookLoginUtil.getInstance().init(activity, null, null);
        FacebookLoginUtil.getInstance().loginFacebook();
    }

    public void setIsOpenAppCheckUpdate(boolean isUpdate) {
        BJMGFSDKTools.getInstance().setIsOpenAppCheckUpdate(isUpdate);
    }

    /**
     * 试玩转正使用，由游戏调用
     *
     * @param context 需要转正的Activity
     */
    public void tryChange(Context context) {
        if (!mIsSdkInit) {
            return;
        }
        // The reverse of login: the conversion dialog (type 8) opens only while a user is online.
        if (!Utility.isFastDoubleClick() && BJMGFSDKTools.getInstance().isCurrUserStatusOnLine) {
            bjmgfDialog = new BJMGFDialog(activity, activity, 8);
            bjmgfDialog.show();
        }
    }

    /**
     * 游戏退出
     *
     * @param context 退出页面Activity context
     */
    public void quit(Context context) {
        // No init check here, so the quit dialog (type 2) can open before setup is done; only a
        // quick second tap is blocked.
        if (Utility.isFastDoubleClick()) {
            return;
        }

        bjmgfDialog = new BJMGFDialog(activity, activity, 2);
        bjmgfDialog.show();

    }

    /**
     * 用户注销
     *
     * @param context 页面Activity
     */
    public void logout(Context context) {
        LogProxy.d(TAG, "sdk is logout");
        // Session data is cleared only when a user is online; the Facebook and Google sign-out
        // below runs in every case.
        if (BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false);
            BJMGFSDKTools.getInstance().setCurrUserData(null);
            BaseSdkTools.getInstance().setCurrentPassPort(null);
            tools.setGameLoginStatus(false);
            AppGameInfo.getInstance().clearCurrGameInfo();
            // Empties the saved user token so it is not reused at the next start.
            SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", "");// 玩家注销则置空
            // Event 8 reaches onEventMainThread, which resets the Facebook, Google and game-login
            // flags and closes the dock.
            eventBus.post(new BJMGFSdkEvent(8));
            dockManager.closeDock();
        }
        BJMGFSDKTools.getInstance().setFBAccessToken(null);
        LoginManager.getInstance().logOut();
        if (isShowGoogleIcon) {
            GoogleHelpSDK.getInstance().signOut();
        }
        tools.ISFACEBOOKLOGIN = false;
        ISGOOGLEPLUSLOGIN = false;
        // Unlike the close and switch events, logout also clears the Google-init flag.
        ISGOOGLENEEDINIT = false;
        clearFacebookInfo();
    }


    /**
     * 打开LSH邀请页面
     *
     * @param context 页面所在Activity
     */
    public void openLshInvite(Context context) {
        // The invite dialog (type 11) needs a game login on the shared tools; otherwise a message
        // from string resources is shown.
        if (BJMGFSDKTools.getInstance().isGameLogin()) {
            new BJMGFDialog(context, activity, 11).show();
        } else {
            ToastUtil.showMessage(context, context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_game_login_need")));
        }
    }

    /**
     * 打开LSH奖励领取
     *
     * @param context 页面所在Activity
     */
    public void openLshPrize(Context context) {
        // Same game-login check as openLshInvite, but opens dialog type 12.
        if (BJMGFSDKTools.getInstance().isGameLogin()) {
            new BJMGFDialog(context, activity, 12).show();
        } else {
            ToastUtil.showMessage(context, context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_game_login_need")));
        }
    }




    /*-------------------------------------客服信息调用----------------------------------------------------------*/

    /**
     * 打开客服页面,客服show之前调用该方法，
     */
    public void openCustomService(Activity activity) {
        // Returns after a toast when no user is online, so the service screen never opens without
        // a logged-in user.
        if (!tools.isCurrUserStatusOnLine) {
            Toast.makeText(activity, activity.getResources().getString(ReflectResourceId.getStringId(activity, "ft_intl_sdk_please_login_first")), Toast.LENGTH_SHORT).show();
            return;
        }

        // Static flag read by BJMGFActivity; it is set before the service screen is opened.
        BJMGFActivity.canLandscape = true;//打开客服的时候，强制大厅页面横屏
        //帮助中心版本
        String faqVersion = BaseDomainUtility.getInstance().getFAQVersion(activity);
        //帮助中心
        String faqDomain = BaseDomainUtility.getInstance().getFAQDomain(activity);
        //客服
        String customeServiceDomain = BaseDomainUtility.getInstance().getCustomeServiceDomain(activity);
        // 选区
        String serverName = AppGameInfo.getInstance().getServerName();
        //角色名称
        String roleName = AppGameInfo.getInstance().getRoleName();
        //选区ServerId
        String serverId = AppGameInfo.getInstance().getServerId();
        //角色ID
        String roleId = AppGameInfo.getInstance().getRoleId();
        //游戏id
        String appId = AppInfoData.getAppId();
        // Null or empty role and server values become "", so the config never gets null for these
        // four fields.
        String serverNameText = serverName;
        if (TextUtils.isEmpty(serverNameText)) {
            serverNameText = "";
        }
        String serverIdText = serverId;
        if (TextUtils.isEmpty(serverIdText)) {
            serverIdText = "";
        }
        String roleNameText = roleName;
        if (TextUtils.isEmpty(roleNameText)) {
            roleNameText = "";
        }
        String roleIdText = roleId;
        if (TextUtils.isEmpty(roleIdText)) {
            roleIdText = "";
        }
        PassPort currentPassPort = BaseSdkTools.getInstance().getCurrentPassPort();
        // Without a passport, both user id and passport become "".
        String userId = currentPassPort == null ? "" : currentPassPort.getUid();
        String passport = currentPassPort == null ? "" : currentPassPort.getPp();
        // Switches the resources to the Taiwan locale; the config built below reads its locale
        // from the same resources, so it gets the locale set here.
        LanguageUtil.resetLanguage(activity, Locale.TAIWAN);
        //------------------将当前语言设置为共享参数----------------------
        String language = "tw";
        // Saves the language under the shared key for screens that read it later.
        SpUtil.setStringValue(activity, "SP_LANGUAGE_KEY", language);
        //角色信息查询Url
        String requestGameServerAndRoleUrl = BaseDomainUtility.getInstance().getQueryRoleUrl(activity);

        // The hot-question list is shown only when the domain setting equals "1" exactly.
        boolean isShowHotQuestion = "1".equals(BaseDomainUtility.getInstance().getHotQuestionType(activity));
        // Resets the image picker's orientation setting before the service screen can open it.
        SelectionSpec.getInstance().orientation = -1;
        // Builds the config from domain settings, AppInfoData and the role data saved by
        // enterGame, marked as overseas.
        CSConfig csConfig = new CSConfig.Builder().faqUrl(faqDomain).faqVer(faqVersion).gameId(appId).passport(passport).productId(AppInfoData.getProductId()).requestGameServerAndRoleUrl(requestGameServerAndRoleUrl)
                .sdkId(AppInfoData.getChannel()).sdkVersion(AppInfoData.getVersion()).userId(userId).roleId(roleIdText).roleName(roleNameText).serverId(serverIdText).serverName(serverNameText).isOversea(true)
                .isShowHotQuestion(isShowHotQuestion).serviceCustomDomain(customeServiceDomain).local(activity.getResources().getConfiguration().locale).build();
        LogProxy.i(TAG, "csconfig:" + CSConfig.getInstance().toString());
        LogProxy.i("Change_Language", "openCustomService local=" + activity.getResources().getConfiguration().locale);
        CSHelper.openCustomerService(activity);
    }

    public String getGameCode() {
        return mGameCode;
    }

    /**
     * Filled from pgameCode in interruptInit, which also stores it as the product id.
     */
    public void setGameCode(String gameCode) {
        this.mGameCode = gameCode;
    }

    private String mGameCode;

    /*-------------------------------------客服信息调用----------------------------------------------------------*/

    public void onPause(Activity activity) {
        LogProxy.i(TAG, "onPause");
        // The dock is hidden on pause and reopened on resume only while a user is online; when
        // offline it stays as it was.
        if (BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            dockManager.hideDock();
        }

    }

    public void onResume(Activity activity) {
        LogProxy.i(TAG, "onResume");
        if (BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            dockManager.openDock();
        }
    }

    public void onDestroy(Activity activity) {
        LogProxy.i(TAG, "onDestroy");
    }

    private void checkUuid() {
    }

    public void closeSdk() {
        // Called by exitApp before the process ends; after this, no bus events reach this object.
        eventBus.unregister(this);
    }

    /**
     * Fn share.
     * 显示FB分享的内容，通过回调显示分享的内容在客服的fragment上显示出来
     *
     * @param shareLinkContent 分享链接
     * @param facebookCallback the facebook callback
     */
    public void share(String shareLinkContent, FacebookCallback facebookCallback) {
        // Keeps the callback so onActivityResult can hand the share result to it later.
        this.mFacebookCallback = facebookCallback;
        LogProxy.d(TAG, "call facebook share ,contentUrl:" + shareLinkContent);
        FBHelper.getDefaultInstance().share(activity, shareLinkContent, facebookCallback);
    }

    /**
     * Fn share.
     * 显示FB分享的内容，通过回调显示分享的内容在客服的fragment上显示出来
     *
     * @param sharePhotoContent 分享图片地址
     * @param facebookCallback  the facebook callback
     */
    public void shareFBImage(String sharePhotoContent, FacebookCallback facebookCallback) {
        this.mFacebookCallback = facebookCallback;
        LogProxy.d(TAG, "call facebook shareFBImage ,contentUrl:" + sharePhotoContent);

        FBHelper.getDefaultInstance().sharePhoto(sharePhotoContent, activity, facebookCallback);
    }

    public void inviteFriend(String appLinkUrl, String previewImageUrl, FacebookCallback facebookCallback) {
        // A quick repeat call is dropped before the callback is replaced.
        if (Utility.isFastDoubleClick()) {
            return;
        }

        LogProxy.d(TAG, "call invite" + ",appLink = " + appLinkUrl
                + ",imageUrl = " + previewImageUrl);

        this.mFacebookCallback = facebookCallback;
        FBHelper.getDefaultInstance().inviteFriend(activity, appLinkUrl, previewImageUrl, facebookCallback);

    }

    /**
     * 发送Facebook的获取好友列表请求.
     *
     * @param sendRequestCallBack 请求的回调callback
     */
    public void sendFrindListRequest(FriendListCallBack sendRequestCallBack) {
        // The helper gets the saved activity and the callback before the request is sent.
        FacebookFriendsUtil.getInstance().setCallBack(activity, sendRequestCallBack);
        FacebookFriendsUtil.getInstance().sendRequestToGetFriendList();
    }


    /**
     * 是否使用Google+登录 直接传递 true 或 false 参数进来，跳转Google+ Login界面使用参数中为true为开启.
     *
     * @param isUseGoogleLogin the is use google login
     */
    public void isGoogleLogin(boolean isUseGoogleLogin) {
        // Only saves the choice on the shared tools; the Google login screens read it.
        BJMGFSDKTools.getInstance().setGoogleLoginShow(isUseGoogleLogin);
    }

    /**
     * 获取FB CallbackManager使用
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * OnActivityResult 方法，使用注意： 这里开启四个回调码 ，直接 返回就好，SDK自己处理 Google+ Login/FB Login/FB Share.
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The game must forward its own activity results here; codes outside the cases below are
        // only logged.
        LogProxy.i(TAG, "onActivityResult : requestCode = " + requestCode + "; resultCode = " + resultCode);
        switch (requestCode) {
            case 64206: //like Facebook login
                // Only valid after init, since callbackManager is created in interruptInit.
                callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
            case 64207: //facebook分享回调码
            case 64213: //facebook分享图片的回调码
                // Both share codes use the callback saved by the most recent share or invite call.
                FacebookShareUtil.getInstance().onActivityResult(requestCode, resultCode, data, mFacebookCallback);
                break;
            case 9001: //Google+ Login回调码
                GoogleHelpSDK.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 注销Google+ 账户并通知SDK关闭
     */
    public void logoutOnlySDK() {
        // Signs out of Google and clears the local and shared flags before posting event 4, so the
        // logout that event 4 triggers finds no online user: it skips the token and session
        // clearing and event 8, and only does the Facebook and Google sign-out.
        LogProxy.i(TAG, "logout only sdk");
        loginOutGoogle();
        setGameLoginStatus(false);
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false);
        BJMGFSDKTools.getInstance().setGameLoginStatus(false);
        eventBus.post(new BJMGFSdkEvent(4));
    }

    /**
     * google+ singout login.
     */

    public void loginOutGoogle() {
        GoogleHelpSDK.getInstance().signOut();
    }


    /**
     * 设置游戏登录状态，是否处于登录状态，true/false.
     *
     * @param IsGameLoggedIn the is game logged in
     */
    public void setGameLoginStatus(Boolean IsGameLoggedIn) {
        // Changes only this object's flag, not the game-login state on BJMGFSDKTools.
        this.IsGameLoggedIn = IsGameLoggedIn;
    }

    /**
     * 设置实名信息认证
     *
     * @param userPersonalData UserData the user personal data
     */
    public void setUserPersonalData(UserData userPersonalData) {
        this.userPersonalData = userPersonalData;
    }

    /**
     * 获取实名信息认证
     */
    public UserData getUserPersonalData() {
        return userPersonalData;
    }

    private UserData userPersonalData;

    public boolean isFacebookLogin() {
        // True only while the shared tools hold a Facebook access token; logout and
        // clearFacebookInfo set it back to null.
        return BJMGFSDKTools.getInstance().getFBAccessToken() != null;

    }

    // clears the cached Facebook access token
    public void clearFacebookInfo() {
        BJMGFSDKTools.getInstance().setFBAccessToken(null);
    }

    public int getType() {
        return type;
    }

    public void GooglePlusIncrement(String achievement_id, int steps) {
    }

    public void GooglePlusUnlock(String achievement_id) {
    }

    public void openAchievements() {
    }

    public void showLeaderboard(String leaderboard_id) {
    }

    public void sendLeaderboardScore(String leaderboard_id, long score) {
    }

    /**
     * Null until initSdk has saved the game's activity.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setServerAndRole(String serverID, String serverName, String roleID, String gamePlayer, String gpPlayerLevel) {
    }
}
