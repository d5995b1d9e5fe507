/*
 * Runs the account-centre page that changes a password. The finish button checks locally that the
 * old password is not empty. It then checks the new password against the rules, using the current
 * account name, and calls changeAccountPwd. Progress covers the request, and showSuccess or
 * showError ends it. On success the page pops back, and the finish and back buttons both use the
 * page manager of the account-centre activity.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/**
 * Changes the password of an account that has one: the old password and the new one (request 15).
 * The presenter keeps the new passport; the page then goes back.
 */
public class DockModifyPasswordPage extends BaseActivityPage implements IBaseView {

    /**
     * Holds the current password; it is only checked for being non-empty here, and the server
     * judges whether it is right.
     */
    private EditTextWithVisPwdFullScreen mOldPwdEditText;
    private EditTextWithVisPwdFullScreen mNewPwdEditText;
    /**
     * Created in setView; the finish click assumes it already exists.
     */
    private IAccountPresenter iAccountPresenter;

    public DockModifyPasswordPage(Context context, PageManager manager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_modifypwd"), context, manager, activity);
    }

    @Override
    public void onCreateView(View view) {
        mOldPwdEditText = (EditTextWithVisPwdFullScreen) getView("bjmgf_sdk_float_account_manager_modifypwd_edtoldpwd");
        mNewPwdEditText = (EditTextWithVisPwdFullScreen) getView("bjmgf_sdk_float_account_manager_modifypwd_edtnewpwd");
        // The layout's own back area is wired here, since this page does not extend
        // BaseDialogPage.
        getView("bjmgf_sdk_float_account_manager_modifypwd_backLlId").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        getView("bjmgf_sdk_float_account_manager_modifypwd_btnfinish").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty old password shows the password-entry hint and sends nothing.
                if (TextUtils.isEmpty(mOldPwdEditText.getEditText())) {
                    ToastUtil.showMessage(context, getString("bjmgf_sdk_login_dialog_passwordInputHintStr"));
                    return;
                }
                PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
                // The account name lets the rule helper compare the new password with it; when no
                // one is logged in, null is passed instead.
                String error = AccountAndPassportRuleHelper.INSTANCE.checkPassword(
                        passPort == null ? null : passPort.getPp(), mNewPwdEditText.getEditText());
                if (error != null) {
                    ToastUtil.showMessage(context, error);
                    return;
                }
                showProgressDialog();
                // Sends the raw field text of both fields; the old password is not trimmed or
                // checked further here.
                iAccountPresenter.changeAccountPwd(context, mOldPwdEditText.getEditText(), mNewPwdEditText.getEditText());
            }
        });
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        iAccountPresenter = new AccountPresenterImpl(context, this);
    }

    @Override
    public void showError(String msg) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        ToastUtil.showMessage(context, getString("bjmgf_sdk_modify_password_success"));
        // Returns to the page that opened this one; the activity stays open.
        manager.previousPage();
    }
}
