/*
 * Registers a new account. setView binds the three inputs and the button, checks the fields in a
 * fixed order, then passes the request to AccountPresenterImpl. The presenter answers through the
 * IBaseView callbacks showError or showSuccess. A progress dialog is shown just before the
 * request, and each callback dismisses it.
 */
package com.obbedex.ft_sdk_tw.ui.view.register;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.utils.BJMInputFilter;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

/** A new account: name, password and an optional email to bind (request 3). */
public class AccountRegisterView extends BaseDialogPage implements IBaseView {

    private ClearEditText mAccountEditText;
    private ClearEditText mPwdEditText;
    private ClearEditText mEmailEditText;
    private IAccountPresenter iAccountPresenter;

    public AccountRegisterView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_account_register_page"), context, manager, dialog);
    }

    @Override
    public void setView() {
        mAccountEditText = (ClearEditText) getView("bjmgf_sdk_register_nameEditTextId");
        mPwdEditText = (ClearEditText) getView("bjmgf_sdk_register_passwordEditTextId");
        mEmailEditText = (ClearEditText) getView("bjmgf_sdk_register_emailEditTextId");
        // Only the name field gets the input filter. Password and email are left unfiltered here.
        mAccountEditText.getEdit().setFilters(new InputFilter[]{new BJMInputFilter()});
        // The presenter holds this page as its view. It is created in setView, before any tap can
        // reach the listener that uses it.
        iAccountPresenter = new AccountPresenterImpl(context, this);
        Button register = (Button) getView("bjmgf_sdk_register_buttonId");
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-field checks come first and show the field's hint text as the message.
                // The rule checks run only when both name and password are filled.
                if (StringUtility.isEmpty(mAccountEditText.getEditText())) {
                    showError(getString("bjmgf_sdk_login_dialog_accountInputHintStr"));
                } else if (StringUtility.isEmpty(mPwdEditText.getEditText())) {
                    showError(getString("bjmgf_sdk_login_dialog_passwordInputHintStr"));
                } else {
                    // Name and email are trimmed, but the password is passed exactly as typed, so
                    // its spaces count.
                    String name = mAccountEditText.getEditText().trim();
                    String email = mEmailEditText.getEditText().trim();
                    // The rules run in order (account, then password, then email), and each runs
                    // only if the earlier ones passed, so the first failure is the one shown. For
                    // example, a valid name with a bad password shows the password message, and
                    // the email is never checked.
                    String error = AccountAndPassportRuleHelper.INSTANCE.checkAccount(name);
                    if (error == null) {
                        error = AccountAndPassportRuleHelper.INSTANCE.checkPassword(name, mPwdEditText.getEditText());
                    }
                    // Email is optional. An email that is empty after trimming skips the mail rule
                    // and is sent as an empty string.
                    if (error == null && !email.isEmpty()) {
                        error = AccountAndPassportRuleHelper.INSTANCE.checkMail(email);
                    }
                    if (error != null) {
                        // showError also calls dismissProgressDialog here, although no progress
                        // dialog has been shown yet on this path.
                        showError(error);
                        return;
                    }
                    showProgressDialog();
                    iAccountPresenter.registerAccount(context, name, mPwdEditText.getEditText(), email);
                }
            }
        });
    }

    @Override
    public void showError(String message) {
        // The progress dialog is dismissed before the long toast. This callback serves both local
        // validation errors and presenter failures.
        dismissProgressDialog();
        ToastUtil.showMessage(context, message, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        // Success moves on to the welcome page instead of just closing the dialog.
        openWelcomePage();
    }
}
