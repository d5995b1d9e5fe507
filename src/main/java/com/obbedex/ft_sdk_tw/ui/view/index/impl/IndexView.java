/*
 * Builds the first login-choice page of the SDK dialog, offering register, existing-account login,
 * guest play, Facebook login and Google login. setView wires each entry: register and login push a
 * new page onto the PageManager. Guest play and the Facebook and Google sign-in results show a
 * progress dialog and hand off to the account presenter, which reports back through showSuccess or
 * showError. The back icon leads to the saved-account list, and it is shown only when at least one
 * saved account exists.
 */
package com.obbedex.ft_sdk_tw.ui.view.index.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltador.collect.config.ViewConstants;
import com.zaltador.collect.tools.AcquisitionTools;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.index.IIndexView;
import com.obbedex.ft_sdk_tw.ui.view.login.impl.AccountLoginListView;
import com.obbedex.ft_sdk_tw.ui.view.login.impl.AccountLoginView;
import com.obbedex.ft_sdk_tw.ui.view.register.AccountRegisterView;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SdkDialogUtils;
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookLoginUtil;
import com.obbedex.ft_sdk_tw.widget.FacebookLoginButton;

public class IndexView extends BaseDialogPage implements IIndexView {
    private final String TAG = "IndexView";
    /**
     * Holds the token from the latest successful Facebook login, which is also handed to
     * BJMGFSDKTools.
     */
    AccessToken mAccessToken;
    private IAccountPresenter accountPresenter;
    private Button mAccountRegisterBtn;
    private Button mAccountLoginBtn;
    private RelativeLayout mRlTryPlay;
    private LoginButton loginButton;
    private FacebookLoginButton facebookButton;
    private RelativeLayout mRlGooglePlusPlay;
    private Button mGooglePlay;

    private RelativeLayout mGooglePlay_rl;
    private TextView google_login_tv;

    private Activity activity;

    /**
     * Both constructors inflate the same layout, which is resolved by name at runtime through
     * ReflectResourceId.
     */
    public IndexView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_splash_page"), context, manager, dialog);

    }

    public IndexView(Context context, PageManager manager, BJMGFDialog dialog, Activity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_splash_page"), context, manager, dialog);
        this.activity = activity;

    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        isDisplayBackIcon();
    }

    /**
     * 是否显示back图标
     */
    private void isDisplayBackIcon() {
        // backView is inherited from the base page and looked up by name. When the layout lacks
        // it, no listener is attached, but showBack or hideBack below still runs.
        backView = getView("bjmgf_sdk_back");
        if (backView != null) {

            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 返回到登录列表
                    AccountLoginListView loginListView = new AccountLoginListView(context, manager, dialog);
                    // Uses clearTopPage with a fresh list page rather than addPage, which the
                    // register and login buttons use, so returning does not stack another page on
                    // top.
                    manager.clearTopPage(loginListView);
                }
            });

        }

        //判断是否隐藏返回
        if (AccountSharePUtils.getAll(context).size() > 0) {
            showBack();
        } else {
            hideBack();
        }
    }

    @Override
    public void setView() {
        // Back is hidden during setup. isDisplayBackIcon decides its final visibility from the
        // saved accounts.
        hideBack();
        mAccountRegisterBtn = (Button) getView("bjmgf_sdk_splash_register_btn");
        mAccountLoginBtn = (Button) getView("bjmgf_sdk_splash_haved_btn");
        // The presenter gets this page as its view so that results come back through showSuccess
        // and showError. It must exist before any click handler or login callback calls it.
        accountPresenter = new AccountPresenterImpl(context, this);
        mRlTryPlay = (RelativeLayout) getView("bjmgf_sdk_account_login_tryTextViewId");
        mGooglePlay_rl = (RelativeLayout) getView("bjmgf_sdk_google_login");
        google_login_tv = (TextView) getView("bjmgf_sdk_google_login_text");
        // The Google row needs two flags: isGoogleLoginShow here and isShowGoogleIcon further
        // down. If either is false, the row ends up GONE.
        boolean isGoogleLoginShow = BJMGFSDKTools.getInstance().isGoogleLoginShow();
        if (isGoogleLoginShow) {
            mGooglePlay_rl.setVisibility(View.VISIBLE);
        } else {
            mGooglePlay_rl.setVisibility(View.GONE);
        }


        mAccountRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountRegisterView registerView = new AccountRegisterView(context, manager, dialog);
                manager.addPage(registerView);
            }
        });
        mAccountLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginView loginView = new AccountLoginView(context, manager, dialog);
                manager.addPage(loginView);
            }
        });

        // Binds the Facebook button and registers mFacebookCallback before the user can tap it.
        initFBWithLogin();

        mRlTryPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This progress dialog stays up until the presenter answers through showSuccess or
                // showError.
                showProgressDialog();
                accountPresenter.tryPlay(context);
            }
        });

        mGooglePlay_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is styled as selected before sign-in starts. A failed sign-in reverts it
                // through un_SelectGooleLogin.
                SelectGooleLogin();
                initGoogleWithLogin();
            }
        });

        if (!BJMGFSdk.getDefault().isShowGoogleIcon) {
            mGooglePlay_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Selected style: alternate background drawable and white label text, both resolved by
     * resource name.
     */
    public void SelectGooleLogin() {
        mGooglePlay_rl.setBackgroundResource(ReflectResourceId.getDrawableId(context, "google_login_un_bg"));
        google_login_tv.setTextColor(context.getResources().getColor(ReflectResourceId.getColorId(context, "bjmgf_sdk_white")));

    }

    /**
     * Restores the default background and unselected text colour, undoing SelectGooleLogin.
     */
    public void un_SelectGooleLogin() {
        mGooglePlay_rl.setBackgroundResource(ReflectResourceId.getDrawableId(context, "google_login_bg"));
        google_login_tv.setTextColor(context.getResources().getColor(ReflectResourceId.getColorId(context, "bjmgf_sdk_google_login_unselect")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the dialog cancelable again each time this page resumes, even though canBack
        // returns false.
        dialog.setCancelable(true);
    }

    @Override
    public void showError(String error) {
        // Both the SDK-wide and the page-level progress dialogs are closed, because either one may
        // be showing.
        SdkDialogUtils.dismissProgressDialog();
        dismissProgressDialog();
        ToastUtil.showMessage(context, error);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        SdkDialogUtils.dismissProgressDialog();
        openWelcomePage();

    }

    @Override
    public void initFBWithLogin() {
        facebookButton = (FacebookLoginButton) getView("bjmgf_sdk_splash_facebook_login");
        FacebookLoginUtil.getInstance().init(context, facebookButton, mFacebookCallback);
    }

    @Override
    public void initGoogleWithLogin() {

        // Sign-in is started with the activity stored on BJMGFSdk, not with this page's context.
        GoogleHelpSDK.getInstance().googleLogin(BJMGFSdk.getDefault().getActivity(), googleLoginCallBack);
    }

    /**
     * Only the two Google sign-in outcomes do anything here; the game-login callbacks are left
     * empty.
     */
    GoogleLoginCallBack googleLoginCallBack = new GoogleLoginCallBack() {

        @Override
        public void onGoogleLoginSuccess(String loginInfo) {
            showProgressDialog();
            // The sign-in result string is passed unchanged to the presenter. Its reply arrives in
            // showSuccess or showError.
            accountPresenter.requestGooglePlayLogin(context, loginInfo, false);
        }

        @Override
        public void onGoogleLoginFail(String errorMsg) {
            un_SelectGooleLogin();
            dismissProgressDialog();
        }

        @Override
        public void onGameLoginSuccess() {

        }

        @Override
        public void onGameLoginFail(String errorMsg) {

        }
    };

    /**
     * Facebook login outcomes. Only success moves on to the presenter. Error and cancel just log,
     * and cancel also records a collection event.
     */
    FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult result) {
            Log.i(TAG, "login success");
            mAccessToken = result.getAccessToken();
            // The token object is stored on BJMGFSDKTools, while only its string form is sent to
            // the presenter.
            BJMGFSDKTools.getInstance().setFBAccessToken(mAccessToken);
            Log.i(TAG, "accessToken uid = " + mAccessToken.getUserId());
            showProgressDialog();
            accountPresenter.requestFacebookLogin(context, mAccessToken.getToken(), false);
        }

        @Override
        public void onError(FacebookException e) {
            // No progress dialog has been opened on this path, so nothing needs dismissing.
            e.printStackTrace();
            Log.i(TAG, "login error");
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "login cancel");
            // Reports the cancel through AcquisitionTools with fixed codes and an empty detail
            // field.
            AcquisitionTools.getInstance().collectNetWorkError(context,
                    "callfacebooklogin", "98", "",
                    ViewConstants.sdk_event_Facebook_cancel);
        }
    };


    @Override
    public boolean canBack() {
        // Returning false stops back navigation from leaving this page.
        return false;
    }
}
