/*
 * Bridges the account screens and the account model: each public request method hands its
 * arguments to an AccountModelImpl with this object as the callback, and onSuccess/onError later
 * turn the server reply into session state, saved accounts, EventBus events and view calls.
 * onSuccess parses the reply as a BackResultBean and branches on the numeric request type, so the
 * shared view must implement whichever extra view interface that branch casts to. Login, register
 * and change-password first store the plain password in a field, because the reply does not carry
 * it and the success branch copies it into the saved PassPort.
 */
package com.obbedex.ft_sdk_tw.presenter.account.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IAuthView;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.model.IAccountModel;
import com.obbedex.ft_sdk_tw.model.entity.BackResultBean;
import com.obbedex.ft_sdk_tw.model.impl.AccountModelImpl;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.ui.view.account.findpwd.ISendEmailView;
import com.obbedex.ft_sdk_tw.ui.view.account_center.IGetAccountInfo;
import com.obbedex.ft_sdk_tw.ui.view.account_center.IGetVerifyCodeView;
import com.obbedex.ft_sdk_tw.ui.view.login.IAccountLoginListView;
import com.obbedex.ft_sdk_tw.ui.view.login.IResumeVIew;
import com.obbedex.ft_sdk_tw.utils.AccountSDUtil;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.ft_sdk_tw.utils.AccountUtil;
import com.obbedex.ft_sdk_tw.utils.SpUtil;
import com.obbedex.ft_sdk_tw.utils.WarnUtil;
import com.obbedex.http.callback.BaseResultCallbackListener;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 账号相关 Presenter 实现类
 */
public class AccountPresenterImpl implements IAccountPresenter, BaseResultCallbackListener {

    private final String TAG = "AccountPresenterImpl";
    private IAccountModel iAccountModel;
    Context context;
    // 当前展示的view
    private int viewFlag = 0;

    EventBus eventBus = EventBus.getDefault();
    private IBaseView iBaseView;


    /**
     * Set by login before the request and read only by the type 8 branch, so overlapping logins
     * keep just the last password given.
     */
    private String tempPwd = "";
    /**
     * New password stored by changeAccountPwd, later written into the PassPort saved by the type
     * 15 branch.
     */
    private String updatetempPwd="";
    /**
     * Password stored by registerAccount and copied into the new account's PassPort by the type 3
     * branch.
     */
    private String registerPwd = "";
    private String mBindEmail = "";

    /**
     * Every request sent from this presenter uses the same AccountModelImpl and reports back to
     * the single view given here.
     */
    public AccountPresenterImpl(Context context, IBaseView iBaseView) {
        iAccountModel = new AccountModelImpl();
        this.iBaseView = iBaseView;
        this.context = context;
    }

    /**
     * Handles a reply whose code is 0 by running the branch for its request type; a type with no
     * branch does nothing and calls no view method. A non-zero code goes to the error handling
     * below. Any exception, such as a failed parse, a missing JSON key, or a view that lacks the
     * interface a branch casts to, ends in the outer catch, which logs it and shows its message
     * through showError.
     */
    @Override
    public void onSuccess(Object result, int type, String requestUrlPath) {
        try {
            LogProxy.d(TAG, "response:" + result.toString());
            BackResultBean backResultBean = JSON.parseObject((String) result, BackResultBean.class);
            // type 为请求类型，按类型分发处理结果
            if (backResultBean.getCode() == 0) {
                if (type == 8) {//账号登陆
                    PassPort tempPassport = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    tempPassport.setPassWord(tempPwd);
                    // Clears the stored expired-session marker that the 10001 branch sets to "1".
                    SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","");
                    BaseSdkTools.getInstance().setCurrentPassPort(tempPassport);
                    BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
                    // Removing by uid before saving keeps a single stored entry per uid, which now
                    // includes the password typed at login.
                    AccountUtil.remove(context, tempPassport.getUid());
                    AccountUtil.saveAccount(context, tempPassport.getUid(), JSON.toJSONString(tempPassport));
                    eventBus.post(new BJMGFSdkEvent(3, "5"));
                    iBaseView.showSuccess();
                } else if (type == 9 || type == 65) {
                    // Types 9 and 65 reply with a PassPort that has no password, and no password
                    // was stored before these requests.
                    PassPort tempPassport = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    BaseSdkTools.getInstance().setCurrentPassPort(tempPassport);
                    BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
                    // 本地已保存该账号时沿用其保存的密码
                    if (AccountUtil.getPassportByUid(context, tempPassport.getUid()) != null) {
                        tempPassport.setPassWord(AccountUtil.getPassportByUid(context, tempPassport.getUid()).getPassWord());
                    }
                    AccountUtil.remove(context, tempPassport.getUid());
                    AccountUtil.saveAccount(context, tempPassport.getUid(), JSON.toJSONString(tempPassport));
                    eventBus.post(new BJMGFSdkEvent(3, "2"));
                    iBaseView.showSuccess();
                } else if (type == 51) {//FaceBook登录
                    LogProxy.i(TAG, "facebook login success");
                    PassPort passport = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","");

                    BaseSdkTools.getInstance().setCurrentPassPort(passport);
                    BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
                    AccountUtil.remove(context, passport.getUid());
                    // Unlike the account login, the raw reply object is saved without
                    // re-serializing, so no password is added to the stored entry.
                    AccountUtil.saveAccount(context, passport.getUid(), backResultBean.getObj().toString());
                    // These flags record which third-party login is active; the Google branch
                    // below sets them the other way round.
                    BJMGFSDKTools.getInstance().ISFACEBOOKLOGIN = true;
                    BJMGFSdk.getDefault().ISGOOGLEPLUSLOGIN = false;
                    BJMGFSdk.getDefault().ISGOOGLENEEDINIT = false;
                    // If posting an event throws here, showSuccess is skipped and the exception is
                    // only logged, so the view gets neither success nor error.
                    try {
                        // An empty isFirst posts only the "18" event; otherwise event 10 is posted
                        // before the "11" event.
                        if (TextUtils.isEmpty(passport.getIsFirst())) {
                            eventBus.post(new BJMGFSdkEvent(3, "18"));
                        } else {
                            eventBus.post(new BJMGFSdkEvent(10));
                            eventBus.post(new BJMGFSdkEvent(3, "11"));

                        }
                        iBaseView.showSuccess();
                    } catch (Exception ex) {
                        LogProxy.e(TAG, ex.getMessage());
                    }
                } else if (type == 3) {//注册新用户
                    // Same save sequence as account login, with the password taken from
                    // registerPwd; event 10 is posted before the "1" event.
                    PassPort passport = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    passport.setPassWord(registerPwd);
                    SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","");

                    BaseSdkTools.getInstance().setCurrentPassPort(passport);
                    BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
                    AccountUtil.remove(context, passport.getUid());
                    AccountUtil.saveAccount(context, passport.getUid(), JSON.toJSONString(passport));
                    eventBus.post(new BJMGFSdkEvent(10));
                    eventBus.post(new BJMGFSdkEvent(3, "1"));
                    iBaseView.showSuccess();
                } else if (type == 59) {
                    ((IGetVerifyCodeView) iBaseView).sendVerifyCodeSuccess();
                } else if (type == 15) {//修改密码
                    // Replaces the current passport and the saved entry so the stored password
                    // matches the new one. The online status and events are left unchanged.
                    PassPort changePassport = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    changePassport.setPassWord(updatetempPwd);
                    BaseSdkTools.getInstance().setCurrentPassPort(changePassport);
                    AccountUtil.remove(context, changePassport.getUid());
                    AccountUtil.saveAccount(context, changePassport.getUid(), JSON.toJSONString(changePassport));
                    iBaseView.showSuccess();
                } else if (type == 16) {
                    // Reads bindEmail and unSetPwd from the reply object; a missing key throws and
                    // is reported through the outer catch.
                    JSONObject jsonObject = new JSONObject(backResultBean.getObj());
                    String email = jsonObject.getString("bindEmail");
                    boolean hasPassword = true;
                    String unSetPwd = jsonObject.getString("unSetPwd");
                    // unSetPwd "1" reports no password, so hasPassword is false; any other value,
                    // for example "0", gives true.
                    if (unSetPwd.equals("1")) {
                        hasPassword = false;
                    } else {
                        hasPassword = true;
                    }
                    ((IGetAccountInfo) iBaseView).showAccountInfo(email, hasPassword);
                } else if (type == 10) {
                    iBaseView.showSuccess();
                } else if (type == 45) {
                    iBaseView.showSuccess();
                } else if (type == 43) {
                    // Same pattern as the Facebook and Google branches: events "17" for an empty
                    // isFirst, otherwise event 10 followed by "6". No password is set and the
                    // expired marker is not cleared.
                    PassPort tempPassport = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    BaseSdkTools.getInstance().setCurrentPassPort(tempPassport);
                    BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
                    AccountUtil.remove(context, tempPassport.getUid());
                    AccountUtil.saveAccount(context, tempPassport.getUid(), JSON.toJSONString(tempPassport));
                    try {
                        if (TextUtils.isEmpty(tempPassport.getIsFirst())) {
                            eventBus.post(new BJMGFSdkEvent(3, "17"));
                        } else {
                            eventBus.post(new BJMGFSdkEvent(10));
                            eventBus.post(new BJMGFSdkEvent(3, "6"));
                        }
                        iBaseView.showSuccess();
                    } catch (Exception ex) {
                        LogProxy.e(TAG, ex.getMessage());
                    }
                } else if (type == 44) {
                    // After saving, this branch also refreshes the account list kept by
                    // AccountSDUtil and clears the try-play warning before posting event 42 with
                    // "7".
                    PassPort tryPassport = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    BaseSdkTools.getInstance().setCurrentPassPort(tryPassport);
                    AccountUtil.remove(context, tryPassport.getUid());
                    AccountUtil.saveAccount(context, tryPassport.getUid(), backResultBean.getObj().toString());
                    AccountSDUtil.getInstance().updateAccountList(context);
                    BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
                    WarnUtil.clearTryWarn(context);
                    eventBus.post(new BJMGFSdkEvent(42, "7"));
                    iBaseView.showSuccess();
                } else if (type == 46) {
                    // The reply object must hold an emailKey, which is passed straight to the
                    // send-email view.
                    JSONObject jsonObject = new JSONObject(backResultBean.getObj());
                    ((ISendEmailView) iBaseView).showSendEmailSuccess(jsonObject.getString("emailKey"));

                } else if (type == 52) {//GooglePlus登录
                    LogProxy.i(TAG, "GOOGLE login success");

                    // Mirrors the Facebook branch but marks a Google login and asks for Google
                    // init, with events "19" or 10 then "12".
                    PassPort passport = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","");

                    BaseSdkTools.getInstance().setCurrentPassPort(passport);
                    BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
                    AccountUtil.remove(context, passport.getUid());
                    AccountUtil.saveAccount(context, passport.getUid(), backResultBean.getObj().toString());
                    BJMGFSDKTools.getInstance().ISFACEBOOKLOGIN = false;
                    BJMGFSdk.getDefault().ISGOOGLEPLUSLOGIN = true;
                    BJMGFSdk.getDefault().ISGOOGLENEEDINIT = true;
                    try {
                        if (TextUtils.isEmpty(passport.getIsFirst())) {
                            eventBus.post(new BJMGFSdkEvent(3, "19"));
                        } else {
                            eventBus.post(new BJMGFSdkEvent(10));
                            eventBus.post(new BJMGFSdkEvent(3, "12"));

                        }
                        iBaseView.showSuccess();
                    } catch (Exception ex) {
                        LogProxy.e(TAG, ex.getMessage());
                    }
                } else if (type == 63 || type == 64) {
                    iBaseView.showSuccess();
                }
            } else {
                //表示toke失效
                if (backResultBean.getCode() == 10001) {
                    BJMGFSDKTools.getInstance().isShowUserName = true;
                    SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","1");
                    SpUtil.setStringValue(context,"CURRENT_USERA_TOKEN","");
                    ((IAuthView) iBaseView).tokenExpired(backResultBean.getMsg());
                } else if (backResultBean.getCode() == 25317) {//25317为需要恢复账号的code
                    // For type 64 a resume-required code is shown as a plain error. For other
                    // types the resumeKey from the reply is given to the resume view, which can
                    // pass it back through resumeAccount.
                    if (type != 64) {
                        JSONObject resumObj = new JSONObject(backResultBean.getObj());
                        String resumeKey = resumObj.getString("resumeKey");
                        ((IResumeVIew) iBaseView).resumeView(resumeKey);
                    } else {
                        iBaseView.showError(backResultBean.getMsg());
                    }
                } else {
                    iBaseView.showError(backResultBean.getMsg());
                }
                // Every non-zero code is reported with category "3" after the view call. It runs
                // only if that call did not throw, because both share the outer try.
                AcquisitionTools.getInstance().collectNetWorkError(context,requestUrlPath,"3",String.valueOf(backResultBean.getCode()),backResultBean.getMsg());
            }
        } catch (Exception ex) {
            LogProxy.e(TAG, ex.getMessage());
            iBaseView.showError(ex.getMessage());
        }
    }

    /**
     * Transport failures show the network-exception view whatever the request type, then report
     * the failure code. A view without INetExceptionView or a null exception lands in the catch,
     * which only prints the stack trace.
     */
    @Override
    public void onError(Call call, String code, Exception exception, int type, String requestUrlPath) {
        try{
            LogProxy.d(TAG, "current network error,msg:" + exception.getMessage());
            ((INetExceptionView) iBaseView).showNetExceptionView();
            AcquisitionTools.getInstance().collectNetWorkError(context,requestUrlPath,"3",code,exception.getMessage());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The password is stored first, because the type 8 success branch needs it after the reply
     * arrives.
     */
    @Override
    public void login(Context context, String userName, String psw) {
        tempPwd = psw;
        iAccountModel.login(context, userName, psw, this);
    }

    /**
     * Each try-play request asks BaseSdkTools for a new try key rather than reusing one.
     */
    @Override
    public void tryPlay(Context context) {
        iAccountModel.tryLogin(context, BaseSdkTools.getInstance().getNewTryKey(context), this);
    }

    /**
     * Only the token is sent; viewFlag is kept in this presenter.
     */
    @Override
    public void autoLogin(Context context, int viewFlag, String token) {
        this.viewFlag = viewFlag;
        iAccountModel.autoLogin(context, token, this);
    }

    /**
     * Expects at least one locally saved account and treats the first list entry as the current
     * one when filling the account list view.
     */
    @Override
    public void loadAccountList(Context context) {
        List<PassPort> passPorts = AccountSharePUtils.getLocalAccountList(context);
        PassPort currPassPort = passPorts.get(0);
        ((IAccountLoginListView) iBaseView).loadingAccountList(passPorts, currPassPort);
    }

    @Override
    public void requestFacebookLogin(Context context, String fbToken, boolean flag) {
        iAccountModel.requestFacebookLogin(context, fbToken, flag, this);
    }

    /**
     * Same flow as Facebook login, but the model method takes the callback before the flag.
     */
    @Override
    public void requestGooglePlayLogin(Context context, String googleInfo, boolean flag) {
        iAccountModel.requestGoogleLogin(context, googleInfo, this, flag);
    }


    /**
     * The password is kept so the type 3 success branch can store it with the new account.
     */
    @Override
    public void registerAccount(Context context, String userName, String registerPwd, String bindMail) {
        this.registerPwd = registerPwd;
        iAccountModel.registerAccount(context, userName, registerPwd, bindMail, this);
    }


    @Override
    public void emailFindPsw(Context context, String account) {
        iAccountModel.emailFindPsw(context, account, this);
    }

    @Override
    public void emailResetPsw(Context context, String vertfyCode, String emailKey, String newPwd) {
        iAccountModel.emailResetPsw(context, vertfyCode, emailKey, newPwd, this);
    }

    @Override
    public void getAccountInfo(Context context) {
        iAccountModel.getAccountInfo(context, this);
    }

    /**
     * Only the new password is kept; the old one is sent once for the server check.
     */
    @Override
    public void changeAccountPwd(Context context, String oldPwd, String newPwd) {
        this.updatetempPwd = newPwd;
        iAccountModel.changeAccountPwd(context, oldPwd, newPwd, this);
    }


    @Override
    public void confirmAccountBindEmailVerifyCode(Context context, String email) {
        iAccountModel.confirmAccountBindEmailVerifyCode(context, email, this);
    }

    @Override
    public void accountBindEmail(Context context, String verifyCode, String email, String pwd) {
        iAccountModel.accountBindEmail(context, verifyCode, email, pwd, this);
    }


    @Override
    public void tryChange(Context context, String newName, String newPSW) {
        iAccountModel.tryChange(context, newName, newPSW, this);
    }

    @Override
    public void settingPwdForOtherPlatform(Context context, String pwd) {
        iAccountModel.settingPwdForOtherPlatform(context, pwd, this);
    }

    @Override
    public void deleteAccount(Context context, String type, String token) {
        iAccountModel.deleteAccount(context, type, token, this);
    }

    /**
     * The resumeKey normally comes from the 25317 reply handled in onSuccess.
     */
    @Override
    public void resumeAccount(Context context, String resumeKey) {
        iAccountModel.resumeAccount(context, resumeKey, this);
    }
}
