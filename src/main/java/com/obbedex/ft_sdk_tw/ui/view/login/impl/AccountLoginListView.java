/*
 * Shows the saved accounts as the first page of the login dialog. setView hides back, wires
 * "other" to the entry page and loads the list. Each row tap stores its position and auto-logins
 * with that passport's token. Success welcomes the player and closes the dialog. An expired token
 * pushes the name-and-password page, and an account marked for deletion gets a resume prompt that
 * can send resumeAccount.
 */
package com.obbedex.ft_sdk_tw.ui.view.login.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.foundation.bean.PassPort;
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
import com.obbedex.ft_sdk_tw.ui.view.login.IAccountLoginListView;
import com.obbedex.ft_sdk_tw.ui.view.login.IResumeVIew;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

import java.util.List;

/**
 * The saved accounts, last used first: a tap logs that account in with its token (request 9). An
 * expired token leads to the account login page with the name filled in.
 */
public class AccountLoginListView extends BaseDialogPage implements IAccountLoginListView, IResumeVIew {

    private IAccountPresenter iAccountPresenter;
    private LinearLayout mListLayout;

    public AccountLoginListView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_account_login_list_page"), context, manager, dialog);
    }

    @Override
    public void setView() {
        // The list is a root page, so its back view stays hidden and canBack refuses back.
        hideBack();
        mListLayout = (LinearLayout) getView("bjmgf_sdk_login_list_accounts");
        Button other = (Button) getView("bjmgf_sdk_login_list_otherBtn");
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearTopPage replaces the list with the entry page instead of stacking on top,
                // so back cannot return to the list.
                manager.clearTopPage(new IndexView(context, manager, dialog, BJMGFSdk.getDefault().getActivity()));
            }
        });
        iAccountPresenter = new AccountPresenterImpl(context, this);
        // The answer comes back through loadingAccountList.
        iAccountPresenter.loadAccountList(context);
    }

    @Override
    public void loadingAccountList(List<PassPort> passPorts, PassPort currPassPort) {
        // Clears old rows so a second load does not duplicate them.
        mListLayout.removeAllViews();
        for (int i = 0; i < passPorts.size(); i++) {
            final int position = i;
            final PassPort passPort = passPorts.get(i);
            TextView row = (TextView) View.inflate(context,
                    ReflectResourceId.getLayoutId(context, "bjmgf_sdk_account_login_list_item"), null);
            row.setText(passPort.getPp());
            // Matched by reference, so only the very object the presenter gave as current is
            // marked selected.
            row.setSelected(passPort == currPassPort);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is kept in shared SDK state, for use after the request
                    // answers.
                    BJMGFSDKTools.getInstance().clickPositionForExpired = position;
                    showProgressDialog();
                    // A missing token is sent as "", and viewFlag 0 marks a login from this list.
                    iAccountPresenter.autoLogin(context, 0, TextUtils.isEmpty(passPort.getToken()) ? "" : passPort.getToken());
                }
            });
            mListLayout.addView(row);
        }
    }

    @Override
    public boolean canBack() {
        // Refuses back so the player cannot leave the dialog from here.
        return false;
    }

    @Override
    public void showError(String errMsg) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, errMsg, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        // Stores the token, welcomes the player and closes the dialog.
        openWelcomePage();
    }

    @Override
    public void tokenExpired(String errMsg) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, errMsg, true);
        // Pushed on top, so back from the login page returns to this list.
        manager.addPage(new AccountLoginView(context, manager, dialog));
    }

    @Override
    public void resumeView(final String resumeKey) {
        // The resume prompt replaces the progress dialog of the failed login.
        dismissProgressDialog();
        TipsDialogUtil.getInstance().showBaseDialog(context, context.getString(R.string.bjmgf_sdk_warn_title_short),
                context.getString(R.string.bjmgf_sdk_account_delete_account_resumecontent),
                context.getString(R.string.bjmgf_sdk_dock_dialog_btn_ok_str),
                context.getString(R.string.bjmgf_sdk_dock_dialog_btn_cancel_str));
        // Only the negative choice sends resumeAccount with the key; the positive choice does
        // nothing, so the account is left as it is.
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void negativeChoice() {
                iAccountPresenter.resumeAccount(context, resumeKey);
            }

            @Override
            public void postiveChoice() {
            }
        });
    }
}
