/*
 * Account-and-password login page shown inside the SDK dialog. The constructor reads the last
 * saved user name, and onCreateView fills it in and wires the back, register, forgot-password and
 * login controls. Register and forgot-password push new pages onto the PageManager. setView can
 * replace the name from one-shot stored flags and creates the presenter, so it must run before the
 * login button is clicked. The presenter reports back through showError, showSuccess and
 * resumeView, each of which ends the progress spinner the login click started.
 */
package com.obbedex.ft_sdk_tw.ui.view.login.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.account.findpwd.impl.FindPasswordPage;
import com.obbedex.ft_sdk_tw.ui.view.index.impl.IndexView;
import com.obbedex.ft_sdk_tw.ui.view.login.IResumeVIew;
import com.obbedex.ft_sdk_tw.ui.view.register.AccountRegisterView;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.ft_sdk_tw.utils.BJMInputFilter;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SpUtil;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

public class AccountLoginView extends BaseDialogPage implements IBaseView, IResumeVIew {
    private ClearEditText mAccountEditText;
    private ClearEditText mPwdEditText;
    private RelativeLayout mRegisterTextView;// 注册帐号
    private RelativeLayout mForgetTextView; //找回密码
    private Button mAccountLoginButton; //登录按钮
    private LinearLayout mBackLayout;
    private EventBus eventBus = EventBus.getDefault();
    IAccountPresenter iAccountPresenter;
    private final String TAG = "AccountLoginView";
    // 短信登录的参数最大超时30S
    protected final int Max_Timeout = 30 * 1000;
    //  一键登录周期性6秒检测是否有短信能进行校验
    protected final int One_Key_Check_Perid_Time = 6 * 1000;
    /**
     * Holds the name saved under "userAccount" in the "loginUser" preferences; it is an empty
     * string when nothing was saved, so the field is filled with empty text in that case.
     */
    private String userAccount;

    public AccountLoginView(Context c, PageManager manager,
                            BJMGFDialog bjmDialog) {
        super(ReflectResourceId.getLayoutId(c,
                "bjmgf_sdk_account_login_page"), c, manager, bjmDialog);
        //填充用户名
        SharedPreferences sharedPreferences = c.getSharedPreferences("loginUser",Context.MODE_PRIVATE);
        userAccount = sharedPreferences.getString("userAccount","");


    }

    @Override
    public void onCreateView(View v) {
        mBackLayout = (LinearLayout) v.findViewById(ReflectResourceId.getViewId(context,"bjmgf_sdk_back"));
        mRegisterTextView = (RelativeLayout) getView("bjmgf_sdk_account_register");
        mForgetTextView = (RelativeLayout) getView("bjmgf_sdk_account_login_forgetTextViewId");
        mAccountLoginButton = (Button) getView("bjmgf_sdk_account_login_buttonId");
        mAccountEditText = (ClearEditText) getView(
                "bjmgf_sdk_account_login_nameEditTextId");

        mPwdEditText = (ClearEditText) getView(
                "bjmgf_sdk_account_login_passwordEditTextId");

        if(userAccount != null){
            mAccountEditText.setEditText(userAccount);
        }

        // setView later attaches another listener to the view it fetches by the same
        // "bjmgf_sdk_back" id; whichever listener is set last on that view is the one that runs.
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.backToTopPage();
            }
        });

        mRegisterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountRegisterView registerView = new AccountRegisterView(context,manager,dialog);
                manager.addPage(registerView);
            }
        });

        //忘记密码
        mForgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindPasswordPage findPasswordPage = new FindPasswordPage(context,manager,dialog);
                manager.addPage(findPasswordPage);
            }
        });

        //登录按钮
        mAccountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account is checked before the password, so only the first empty field is
                // reported; the presenter is called only when both fields have text.
                if (StringUtility.isEmpty(mAccountEditText.getEditText())) {
                    showError(getString("bjmgf_sdk_login_dialog_accountInputHintStr"));
                } else if (StringUtility.isEmpty(mPwdEditText.getEditText())) {
                    showError(getString("bjmgf_sdk_login_dialog_passwordInputHintStr"));
                } else {
                    // The spinner stays up until the presenter calls showError or showSuccess,
                    // both of which dismiss it.
                    showProgressDialog();
                    iAccountPresenter.login(context, mAccountEditText.getEditText(), mPwdEditText.getEditText());
                }
            }
        });

        // 添加验证过滤器
        mAccountEditText.getEdit().setFilters(
                new InputFilter[] { new BJMInputFilter() });
        super.onCreateView(v);
    }
    @Override
    public void setView() {
        // Only the value "1" counts as expired, and the flag is cleared only when local accounts
        // exist. The index comes from BJMGFSDKTools: with three stored accounts and position 2,
        // the third account's getPp value is entered.
        if (SpUtil.getStringValue(context, "CURR_PASSPORT_IS_EXPIRED", "").equals("1")) {
            if (AccountSharePUtils.getLocalAccountList(context)
                    .size() > 0) {
                SpUtil.setStringValue(context, "CURR_PASSPORT_IS_EXPIRED", "");
                mAccountEditText.setEditText(AccountSharePUtils.getLocalAccountList(context)
                        .get(BJMGFSDKTools.getInstance().clickPositionForExpired).getPp());
            }
        }
        // The name left by the password-change flow is used once and then cleared, so it is not
        // filled in again on a later visit.
        if (!TextUtils.isEmpty(SpUtil.getStringValue(context, "MODIFY_PASSWORD_USER_NAME", ""))) {
            mAccountEditText.setEditText(SpUtil.getStringValue(context, "MODIFY_PASSWORD_USER_NAME", ""));
            SpUtil.setStringValue(context, "MODIFY_PASSWORD_USER_NAME", "");
        }

        // This runs after the steps above, so when several stored names are set, this one is the
        // one left in the field.
        if (!SpUtil.getStringValue(context, "GHOST_CHANGE_AUTH_USER_NAME", "").equals("")) {
            mAccountEditText.setEditText(SpUtil.getStringValue(context, "GHOST_CHANGE_AUTH_USER_NAME", ""));
            SpUtil.setStringValue(context, "GHOST_CHANGE_AUTH_USER_NAME", "");
        }

        // Once a name is present, focus moves to the password so the user can type it straight
        // away.
        if (mAccountEditText.getEditText().length() != 0) {
            mPwdEditText.requestFocus();
        }

        // The login click listener set in onCreateView uses this presenter, so a click before this
        // line would find it null.
        iAccountPresenter = new AccountPresenterImpl(context, this);
        backView = getView("bjmgf_sdk_back");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearTopPage replaces the page stack with a fresh index page rather than just
                // popping this page.
                IndexView indexView = new IndexView(context, manager, dialog);
                manager.clearTopPage(indexView);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Cancelling the dialog is allowed again each time this page comes back to the front.
        dialog.setCancelable(true);
    }
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void showError(String msg) {
        // Also reached from the empty-field checks, where no spinner was shown, so the dismiss
        // call must cope with having no spinner.
        dismissProgressDialog();
        ToastUtil.showMessage(context,msg,true);
    }


    @Override
    public void goBack() {
        // Unlike the back button in setView, this passes the SDK's current activity to the index
        // page.
        IndexView indexView = new IndexView(context, manager, dialog, BJMGFSdk.getDefault().getActivity());
        manager.clearTopPage(indexView);
    }


    private void openWelcome(){
        dismissProgressDialog();
        openWelcomePage();
    }
    /**
     * openWelcome dismisses the spinner again before opening the welcome page.
     */
    @Override
    public void showSuccess() {
        dismissProgressDialog();

        openWelcome();
    }
    @Override
    public void resumeView(final String resumeKey) {
        // Shows a confirm dialog for an account that can be resumed. resumeKey is captured by the
        // listener below so it can be passed to the presenter once the user chooses.
        TipsDialogUtil.getInstance().showBaseDialog(context, context.getString(R.string.bjmgf_sdk_warn_title_short),
                context.getString(R.string.bjmgf_sdk_account_delete_account_resumecontent),
                context.getString(R.string.bjmgf_sdk_dock_dialog_btn_ok_str),
                context.getString(R.string.bjmgf_sdk_dock_dialog_btn_cancel_str));
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void negativeChoice() {
                // Only this choice asks the presenter to resume the account; the other choice just
                // ends the spinner.
                iAccountPresenter.resumeAccount(context, resumeKey);
            }

            @Override
            public void postiveChoice() {
                dismissProgressDialog();

            }
        });
    }

    /**
     * Shows a toast through the context that delivers the broadcast, not the page's own context.
     */
    private BroadcastReceiver receiverMessage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.showMessage(context,getString("bjmgf_sdk_receiveMessageSuccessedStr"));

        }
    };
}
