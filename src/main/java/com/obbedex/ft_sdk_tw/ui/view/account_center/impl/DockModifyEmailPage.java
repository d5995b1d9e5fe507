/*
 * Runs the first step of changing the bound email in the account centre. The page shows the
 * current address, checks the new one (non-empty, then the mail rule), and asks for a code to be
 * sent to it. On sendVerifyCodeSuccess it pushes DockCheckEmailPage with that address and the same
 * tag. mTag decides whether back pops this page or closes the account centre, and it is handed on
 * so the next page can act the same way.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditTextFullScreen;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.view.account_center.DockCheckEmailPage;
import com.obbedex.ft_sdk_tw.ui.view.account_center.IGetVerifyCodeView;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/**
 * Changes the bound email: shows the present one, sends a code to the new one (request 59) and
 * hands on to DockCheckEmailPage, where the code binds it. mTag 1: back returns to the previous
 * page; else it closes the account centre.
 */
public class DockModifyEmailPage extends BaseActivityPage implements IGetVerifyCodeView {

    /**
     * Only displayed; the request goes to the new address.
     */
    private final String mEmail;
    /**
     * Passed on to DockCheckEmailPage unchanged.
     */
    private final int mTag;
    private ClearEditTextFullScreen mNewEmailEditText;
    private IAccountPresenter iAccountPresenter;

    public DockModifyEmailPage(Context context, PageManager manager, BJMGFActivity activity, String email, int tag) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_modifyemail"), context, manager, activity);
        this.mEmail = email;
        this.mTag = tag;
    }

    @Override
    public void onCreateView(View view) {
        ((TextView) getView("bjmgf_sdk_float_account_manager_modifyemail_currentTextViewId")).setText(mEmail);
        mNewEmailEditText = (ClearEditTextFullScreen) getView("bjmgf_sdk_float_account_manager_modifyemail_editTextId");
        getView("bjmgf_sdk_float_account_manager_modifyemail_backLlId").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ((Button) getView("bjmgf_sdk_float_account_manager_modifyemail_btngetverify")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before checking, so a field holding only spaces counts as empty.
                String email = mNewEmailEditText.getEditText().trim();
                // The empty check comes first, so the player sees the input hint instead of a rule
                // error.
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showMessage(context, getString("bjmgf_sdk_floatWindow_accountManager_inputEmailHints"));
                    return;
                }
                // Returns an error text when the address breaks the mail rule, or null when it
                // passes.
                String error = AccountAndPassportRuleHelper.INSTANCE.checkMail(email);
                if (error != null) {
                    ToastUtil.showMessage(context, error);
                    return;
                }
                showProgressDialog();
                // The code goes to the new address; sendVerifyCodeSuccess or showError then ends
                // the progress dialog.
                iAccountPresenter.confirmAccountBindEmailVerifyCode(context, email);
            }
        });
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        iAccountPresenter = new AccountPresenterImpl(context, this);
    }

    @Override
    public void goBack() {
        // With tag 1 the page was pushed over another account-centre page, so back returns there;
        // any other tag closes the activity.
        if (mTag == 1) {
            manager.previousPage();
        } else {
            quit();
        }
    }

    @Override
    public void sendVerifyCodeSuccess() {
        dismissProgressDialog();
        ToastUtil.showMessage(context, getString("bjmgf_sdk_floatWindow_accountManager_bindEmail_already_sendCode"), true);
        // Reads the field again, so the next page receives whatever the field holds when the
        // answer arrives.
        manager.addPage(new DockCheckEmailPage(context, manager, activity, mNewEmailEditText.getEditText().trim(), mTag));
    }

    @Override
    public void showError(String msg) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void showSuccess() {
        // Only the progress dialog closes; moving on is left to sendVerifyCodeSuccess.
        dismissProgressDialog();
    }
}
