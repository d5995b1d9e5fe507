/*
 * Lets an account from another platform set a password. Submitting requires a non-empty password,
 * shows a progress dialog and asks the presenter to set it. On failure the dialog is dismissed and
 * the message is toasted, and the user stays on the page. On success it saves the current
 * passport's getPp() value in preferences, clears the activity's open-dock flag, closes the page
 * and logs the user out of the SDK. The back arrow always returns to the previous page.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.utils.SpUtil;

public class DockSettingPwdPage extends BaseActivityPage implements
        IBaseView {

    private EditTextWithVisPwdFullScreen mPwdEditText;
    private Button mOkButton;

    private RelativeLayout mBackLayout = null;

    private IAccountPresenter iAccountPresenter;

    public DockSettingPwdPage(Context context, PageManager manager, BJMGFActivity activity) {
        super(R.layout.bjmgf_sdk_dock_account_settingpwd, context, manager, activity);

    }

    @Override
    public void onCreateView(View rootView) {

        mBackLayout = (RelativeLayout) rootView.findViewById(R.id.bjmgf_sdk_float_account_manager_bindemail_backLlId);
        mOkButton = (Button) rootView.findViewById(R.id.bjmgf_sdk_float_account_manager_settingpwd_btnfinish);
        mPwdEditText = (EditTextWithVisPwdFullScreen) rootView.findViewById(R.id.bjmgf_sdk_float_account_manager_settingpwd_edtpwd);

        // The presenter is created with this page as its view, so its results come back through
        // showError and showSuccess below.
        iAccountPresenter = new AccountPresenterImpl(context, DockSettingPwdPage.this);

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                manager.previousPage();

            }
        });

        mOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; any other rule on the password is left to the
                // presenter.
                if (TextUtils.isEmpty(mPwdEditText.getEditText())) {
                    ToastUtil.showMessage(context, getString("bjmgf_sdk_login_dialog_passwordInputHintStr"));
                    return;
                }

                showProgressDialog();

                // The progress dialog stays up until the presenter calls showError or showSuccess,
                // and both of those dismiss it.
                iAccountPresenter.settingPwdForOtherPlatform(context, mPwdEditText.getEditText());

            }
        });

        super.onCreateView(rootView);
    }

    @Override
    public void setView() {

    }

    @Override
    public void showError(String msg) {


        dismissProgressDialog();

        ToastUtil.showMessage(context, msg);

    }

    @Override
    public void showSuccess() {


        dismissProgressDialog();

        // Records getPp() of the current passport under "MODIFY_PASSWORD_USER_NAME" before logout,
        // while the current passport is still the one that set the password.
        SpUtil.setStringValue(context, "MODIFY_PASSWORD_USER_NAME", BaseSdkTools.getInstance().getCurrentPassPort().getPp());

        // Cleared before quit() and logout, so the flag is already false when the page closes.
        activity.setNeedOpenDock(false);

        quit();

        // Logout runs after the page has quit, so the session ends only once the page is gone.
        BJMGFSdk.getDefault().logout(context);

    }
}
