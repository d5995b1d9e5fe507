/*
 * Converts the guest account. The name and password views and the button listener are wired in
 * onCreateView, before the base class's onCreateView runs. The presenter is created in setView.
 * The listener reads accountPresenter only when tapped, so setView must have run before the first
 * tap. A tap runs the account-then-password rule chain. If both pass, it shows progress and calls
 * tryChange, and the presenter's showError or showSuccess ends the progress.
 */
package com.obbedex.ft_sdk_tw.ui.view.trychange;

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
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

/**
 * Trial-account conversion (dialog type 8): the guest picks an account name and a password, and
 * the trial account becomes that account (request 44; the presenter saves the passport and posts
 * event 42 "7").
 */
public class TryChangeView extends BaseDialogPage implements IBaseView {

    private ClearEditText mNameEditText;
    private EditTextWithVisPwdFullScreen mPwdEditText;
    private IAccountPresenter accountPresenter;

    public TryChangeView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_try_change_page"), context, manager, dialog);
    }

    @Override
    public void onCreateView(View contentView) {
        // Views are looked up directly on contentView by id name rather than through getView.
        mNameEditText = (ClearEditText) contentView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_try_change_nameEditTextId"));
        mPwdEditText = (EditTextWithVisPwdFullScreen) contentView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_try_change_passwordEditTextId"));
        contentView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_try_change_buttonId")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no separate empty-field check here. The rule helper's messages are the
                // only validation, and an empty name goes straight to checkAccount.
                String name = mNameEditText.getEditText().trim();
                String error = AccountAndPassportRuleHelper.INSTANCE.checkAccount(name);
                if (error == null) {
                    // The password is checked untrimmed, together with the name, and only once the
                    // name has passed.
                    error = AccountAndPassportRuleHelper.INSTANCE.checkPassword(name, mPwdEditText.getEditText());
                }
                if (error != null) {
                    // A validation error uses the two-argument toast, unlike showError's
                    // three-argument call. No progress dialog is involved on this path.
                    ToastUtil.showMessage(context, error);
                    return;
                }
                showProgressDialog();
                accountPresenter.tryChange(context, name, mPwdEditText.getEditText());
            }
        });
        // The base onCreateView runs after the views and the listener are set up.
        super.onCreateView(contentView);
    }

    @Override
    public void setView() {
        accountPresenter = new AccountPresenterImpl(context, this);
    }

    @Override
    public void showError(String message) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, message, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        // Success shows a fixed message, then closes the page with quit().
        ToastUtil.showMessage(context, getString("bjmgf_sdk_try_change_success"));
        quit();
    }
}
