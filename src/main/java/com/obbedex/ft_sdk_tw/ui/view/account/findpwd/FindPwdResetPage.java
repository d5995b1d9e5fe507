/*
 * Ends password recovery. The constructor receives the verified code and emailKey from the earlier
 * steps. onCreateView checks the new password locally before the reset request, and success or
 * back both return the page stack to the page tagged "login". The presenter is created in setView
 * and is used only when the button is tapped.
 */
package com.obbedex.ft_sdk_tw.ui.view.account.findpwd;

import android.content.Context;
import android.view.View;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/**
 * Last step of password recovery: the new password goes with the checked code and emailKey
 * (request 10). Then the flow returns to the login's first page.
 */
public class FindPwdResetPage extends BaseDialogPage implements IBaseView {

    /**
     * Verification code from the previous step, sent back unchanged with the new password.
     */
    private final String code;
    /**
     * Identifies the recovery request that the mailed code belongs to.
     */
    private final String emailKey;
    private EditTextWithVisPwdFullScreen mPwdEditText;
    private IAccountPresenter accountPresenter;

    public FindPwdResetPage(Context context, PageManager manager, BJMGFDialog dialog, String code, String emailKey) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_find_password_reset_page"), context, manager, dialog);
        this.code = code;
        this.emailKey = emailKey;
    }

    @Override
    public void onCreateView(View contentView) {
        mPwdEditText = (EditTextWithVisPwdFullScreen) contentView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_find_pwd_reset_pwdEditTextId"));
        // Listeners are set before super.onCreateView.
        contentView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_find_pwd_reset_btnId")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account name argument is null because this page has no account name;
                // checkPassword returns an error text, or null when the password passes.
                String error = AccountAndPassportRuleHelper.INSTANCE.checkPassword(null, mPwdEditText.getEditText());
                if (error != null) {
                    ToastUtil.showMessage(context, error);
                    return;
                }
                showProgressDialog();
                // The answer comes back through showSuccess or showError on this page.
                accountPresenter.emailResetPsw(context, code, emailKey, mPwdEditText.getEditText());
            }
        });
        super.onCreateView(contentView);
    }

    @Override
    public void setView() {
        accountPresenter = new AccountPresenterImpl(context, this);
    }

    @Override
    public void goBack() {
        // Back abandons the flow and drops to the login page instead of the previous step, so the
        // used code is not offered again.
        manager.backToTopPage("login");
    }

    @Override
    public void showError(String message) {
        dismissProgressDialog();
        // The extra true flag goes to ToastUtil as given; the other pages here call it without the
        // flag.
        ToastUtil.showMessage(context, message, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        ToastUtil.showMessage(context, getString("bjmgf_sdk_find_password_reset_success"));
        // Success pops every page above "login", so the player can sign in with the new password.
        manager.backToTopPage("login");
    }
}
