/*
 * Shows a waiting screen and, after a one-second delay, either logs in automatically with the
 * first saved account or sends the user to a login page. setView hides the back button and calls
 * autoLogin, which posts the check on a Handler. A passed check calls the account presenter, whose
 * result comes back through showSuccess, showError or tokenExpired; a failed check goes to
 * setAccountLoginPage. That method reads preference flags and the local account list to choose the
 * next page and replaces the top of the page stack through the PageManager. goAutoLogin fills uid
 * and userName, which tokenExpired later uses to drop the account.
 */
package com.obbedex.ft_sdk_tw.ui.view.login.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.index.impl.IndexView;
import com.obbedex.ft_sdk_tw.ui.view.login.IResumeVIew;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.ft_sdk_tw.utils.AccountUtil;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SpUtil;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

/**
 * 登陆初始化界面 判断自动登陆是否可用
 */
public class LoginInitView extends BaseDialogPage implements IBaseView, IResumeVIew {

    /**
     * setAutologinView shows the text and progress bar and hides the update area and the single
     * button, so these are all looked up in onCreateView before any of that runs.
     */
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private LinearLayout mUpdateLinearLayout;

    private Button mButtonByOne;

    /**
     * Created in onCreateView and used only by resumeView to restore an account, so resumeView
     * relies on onCreateView having run first.
     */
    IAccountPresenter iAccountPresenter;

    /**
     * Built with no Looper argument, so the delayed auto-login check runs on the looper of the
     * thread that constructed this page.
     */
    private Handler handler = new Handler();

    /**
     * Filled by goAutoLogin from the first saved account and read by tokenExpired; both stay null
     * if auto-login never started.
     */
    private String uid;
    private String userName;

    /** 当前类的tag值。 */
    private final String TAG = "LoginInitView";

    /**
     * Kept only to pass on to each IndexView this page opens.
     */
    private Activity activity;
    public LoginInitView(Context context, PageManager manager, BJMGFDialog dialog,Activity activity) {
        // The layout is found by resource name through ReflectResourceId rather than through an R
        // constant.
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_init_page"), context, manager, dialog);
        this.activity = activity;
    }

    @Override
    public void onCreateView(View view) {
        // The presenter is given this page as its view, so presenter results come back through
        // showError, tokenExpired, showSuccess and resumeView below.
        iAccountPresenter = new AccountPresenterImpl(context, this);

        mTextView = (TextView) view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_init_dialog_textView"));
        mProgressBar = (ProgressBar) view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_init_dialog_progressBar"));
        mButtonByOne = (Button) view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_init_dialog_BtnByone"));
        mUpdateLinearLayout = (LinearLayout) view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_init_dialog_updateLinearLayout"));
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        // The back button is hidden because this is the entry page of the login flow and is
        // replaced through clearTopPage rather than popped.
        hideBack();
        autoLogin();
    }

    /**
     * 自动登陆
     */
    private void autoLogin(){
        //设置自动登陆的页面显示
        setAutologinView();
        //延迟一秒后判断是否自动登陆
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The choice between auto-login and the page router is made only once the
                // one-second delay has passed.
                boolean result = BJMGFSDKTools.getInstance().isAutoLogin(context);
                if(result) {
                    goAutoLogin();
                }else {
                    setAccountLoginPage();
                }
            }
        }, 1000);
    }

    private void goAutoLogin() {

        // This local presenter shadows the field; because it also gets this page as its view, its
        // callbacks still land here.
        IAccountPresenter iAccountPresenter = new AccountPresenterImpl(context, this);
        //token
        String token = AccountSharePUtils.getLocalAccountList(context).get(0).getToken();
        // Every value comes from index 0, so the local account list must hold at least one entry
        // when auto-login is chosen.
        userName = AccountSharePUtils.getLocalAccountList(context).get(0).getPp();
        uid = AccountSharePUtils.getLocalAccountList(context).get(0).getUid();
        //自动登陆
        iAccountPresenter.autoLogin(context,0,TextUtils.isEmpty(token) ? "" : token);
    }

    //================================================================================
    // set views   自动登陆和错误处理页面 设置UI的方法
    //================================================================================
    /**
     * 设置自动登陆页面
     */
    private void setAutologinView(){
        mTextView.setText(ReflectResourceId.getStringId(context,"bjmgf_sdk_init_dialog_autologin"));
        mProgressBar.setVisibility(View.VISIBLE);
        mButtonByOne.setVisibility(View.GONE);
        mUpdateLinearLayout.setVisibility(View.GONE);
    }

    /**
     * 设置账号登陆页面
     */
    private void setAccountLoginPage() {
        // The checks run in a fixed order and the first one that matches opens its page and
        // returns. The try-change flag comes first, then the expired-passport flag, then the
        // modify-password name, and last the plain account list.
        try {
            // Value "1" means a one-shot request: the flag is cleared before AccountLoginView
            // opens, so the next visit falls through to the later checks.
            if(SpUtil.getStringValue(context,"try_change_flag","").equals("1")){
                SpUtil.setStringValue(context,"try_change_flag","");
                AccountLoginView accountLoginView = new AccountLoginView(context,manager,dialog);
                manager.clearTopPage(accountLoginView);
                return;
            }
            if(!SpUtil.getStringValue(context,"CURR_PASSPORT_IS_EXPIRED","").equals("")){//过期不为空代表有个pp过期了
                if(AccountSharePUtils.getLocalAccountList(context).size() > 0){
                    // The expired entry is chosen by clickPositionForExpired; an index outside the
                    // list throws, and the catch below then clears the flag and opens IndexView.
                    String pp = AccountSharePUtils.getLocalAccountList(context).get(BJMGFSDKTools.getInstance().clickPositionForExpired).getPp();
                    if(TextUtils.isEmpty(pp)){
                        SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","");
                        IndexView indexView = new IndexView(context,manager,dialog,activity);
                        manager.clearTopPage(indexView);
                        return;
                    }
                    // Names that contain any of the markers @t, @gg, @fb or @wt, or the localized
                    // try-role name, go to IndexView. For example "abc@fb" opens IndexView, while
                    // "abc" opens AccountLoginView and leaves the expired flag set.
                    if (pp.contains("@t") ||
                            pp.contains("@gg") ||
                            pp.contains("@fb") ||
                            pp.contains("@wt") ||
                            pp.contains(context.getString(ReflectResourceId.getStringId(context,"bjmgf_sdk_account_role_try_name")))){
                        SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","");
                        IndexView indexView = new IndexView(context,manager,dialog,activity);
                        manager.clearTopPage(indexView);
                        return;
                    }else {
                        AccountLoginView accountLoginView = new AccountLoginView(context,manager,dialog);
                        manager.clearTopPage(accountLoginView);
                        return;
                    }
                }else {
                    SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","");
                    IndexView indexView = new IndexView(context,manager,dialog,activity);
                    manager.clearTopPage(indexView);
                    return;
                }
            }

            // Unlike the expired flag, this stored name is never cleared here, so it keeps
            // steering every later visit until other code resets it.
            if(!SpUtil.getStringValue(context,"MODIFY_PASSWORD_USER_NAME","").equals("")){
                String pp = SpUtil.getStringValue(context,"MODIFY_PASSWORD_USER_NAME","");
                if (pp.contains("@t") ||
                        pp.contains("@gg") ||
                        pp.contains("@fb") ||
                        pp.contains("@wt") ||
                        pp.contains(context.getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_account_role_try_name")))) {
                    IndexView indexView = new IndexView(context, manager, dialog,activity);
                    manager.clearTopPage(indexView);
                    return;
                } else {
                    AccountLoginView accountLoginView = new AccountLoginView(context,manager,dialog);
                    manager.clearTopPage(accountLoginView);
                    return;
                }
            }

            // With no pending flags, saved accounts open the account list page, and an empty store
            // opens IndexView.
            if(AccountSharePUtils.getLocalAccountList(context).size() > 0){
                AccountLoginListView accountLoginListView = new AccountLoginListView(context,manager,dialog);
                manager.clearTopPage(accountLoginListView);
            }else{
                IndexView indexView = new IndexView(context,manager,dialog,activity);
                manager.clearTopPage(indexView);
            }
        }catch (Exception e){
            e.printStackTrace();
            SpUtil.setStringValue(context,"CURR_PASSPORT_IS_EXPIRED","");
            IndexView indexView = new IndexView(context,manager,dialog,activity);
            manager.clearTopPage(indexView);
        }

    }

    @Override
    public void showError(String errMsg) {
        dismissProgressDialog();
        // The Facebook login session is ended and the stored current-user token is cleared, so the
        // next launch does not reuse the failed login.
        LoginManager.getInstance().logOut();
        dialog.dismiss();
        SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", "");
        ToastUtil.showMessage(context, errMsg, true);
    }

    @Override
    public void tokenExpired(String errMsg) {
        // The page is quit before the account is removed and the SDK logged out.
        quit();
        dismissProgressDialog();
        // userName is set only by goAutoLogin. Only names that contain "@" are removed from local
        // storage by uid: "abc@fb" is removed, "abc" is kept.
        if(userName.indexOf("@")>-1){
            AccountUtil.remove(context,uid);
        }
        ToastUtil.showMessage(context, errMsg, true);
        BJMGFSdk.getDefault().logout(context);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        openWelcomePage();
    }

    @Override
    public void resumeView(final String resumeKey) {
        // The dialog text and button labels come from R constants, unlike the reflected lookups
        // used elsewhere on this page.
        TipsDialogUtil.getInstance().showBaseDialog(context,
                context.getString(R.string.bjmgf_sdk_warn_title_short),
                context.getString(R.string.bjmgf_sdk_account_delete_account_resumecontent),
                context.getString(R.string.bjmgf_sdk_dock_dialog_btn_ok_str),
                context.getString(R.string.bjmgf_sdk_dock_dialog_btn_cancel_str));
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void negativeChoice() {
                // This choice sends resumeKey to the presenter to restore the account, and the
                // result comes back through this page's callbacks.
                iAccountPresenter.resumeAccount(context,resumeKey);
            }
            @Override
            public void postiveChoice() {
                // The other choice skips restoring and runs the normal page routing again.
                setAccountLoginPage();
            }
        });
    }
}
