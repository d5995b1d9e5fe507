/*
 * Asks the user to confirm account deletion by typing DELETE, then deletes the account through the
 * account presenter in a way set by the current passport type. Facebook and Google first run a new
 * login and send its token from their callbacks; Self and Guest send the request at once with
 * empty arguments. The presenter reports back through showSuccess and showError, which clear the
 * progress dialog shown on confirm. On success a tips dialog closes the screen and logs out.
 */
package com.obbedex.ft_sdk_tw.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zaltador.collect.config.ViewConstants;
import com.zaltador.collect.tools.AcquisitionTools;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.keybroad.KeyboardClearEditTextAccHint;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.jalvivel.foundation.utils.DialogUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookLoginUtil;
import com.obbedex.ft_sdk_tw.widget.CustomerDialog;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;

public class CloseAccountDialog implements IBaseView, INetExceptionView, CustomerDialog.OnItemClickListener {
    CustomerDialog mCustomerDialog;
    IAccountPresenter accountPresenter;
    Activity mContext;
    KeyboardClearEditTextAccHint edtCode;
    TextView tvDelete;
    private final String TAG = this.getClass().getSimpleName();
    BJMGFDialog bjmgfDialog;

    public CloseAccountDialog(Activity context) {
        this.mContext = context;
        // The presenter receives this object as its view, which is how its results reach
        // showSuccess and showError.
        accountPresenter = new AccountPresenterImpl(context, this);

    }
    public CloseAccountDialog(Activity context,BJMGFDialog bjmgfDialog) {
        this.mContext = context;
        this.bjmgfDialog = bjmgfDialog;
        accountPresenter = new AccountPresenterImpl(context, this);

    }

    public void show() {
        mCustomerDialog = new CustomerDialog(mContext, R.layout.bjmgf_sdk_account_delete_account_page,
                new int[]{R.id.bjmgf_sdk_account_close_account_sure, R.id.bjmgf_sdk_account_close_account_cancle});
        mCustomerDialog.OnItemClickListener(this);
        mCustomerDialog.show();
        // Set after show(): a touch outside the dialog no longer closes it.
        mCustomerDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void OnItemClickListener(CustomerDialog dialog, View view) {
        // Looked up on the first click only and then cached; the layout must contain that id or
        // the checks below throw.
        if (edtCode == null) edtCode = dialog.findViewById(R.id.bjmgf_sdk_find_pwd_nameEditTextId);

        int viewId = view.getId();
        if (viewId == R.id.bjmgf_sdk_account_close_account_sure) {
                if (TextUtils.isEmpty(edtCode.getEditText())) {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.bjmgf_sdk_account_delete_account_dialog_input_code));
                    return;
                }
                // The match is exact and case-sensitive, so "delete" or "DELETE " gets the same
                // toast as empty input.
                if (!edtCode.getEditText().equals("DELETE")) {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.bjmgf_sdk_account_delete_account_dialog_input_code));
                    return;
                }
                // Stays up until a presenter result or a login failure or cancel callback
                // dismisses it.
                DialogUtil.showProgressDialog(mContext);
                deleteAccount();
        } else if (viewId == R.id.bjmgf_sdk_account_close_account_cancle) {
                dialog.cancel();
        }
    }

    @Override
    public void showError(String msg) {
        DialogUtil.dismissProgressDialog();
        ToastUtil.showMessage(mContext, msg);
    }

    @Override
    public void showNetExceptionView() {
        showError(mContext.getString(R.string.bjmgf_sdk_netWorkErrorStr));
    }

    /**
     * 1 Facebook 2 Google
     * 其他登录方式为空
     */
    private void deleteAccount() {
        String currentPassportType = BJMGFSDKTools.getInstance().getCurrentPassportType(mContext);
        // Passport types other than these four match no case and send no request.
        switch (currentPassportType) {
            case "Facebook":
                // Ends the current Facebook session before the new login whose token is sent
                // below.
                LoginManager.getInstance().logOut();
                FacebookLoginUtil.getInstance().init(mContext, null, mFacebookCallback);
                FacebookLoginUtil.getInstance().loginFacebook();
                break;
            case "Google":
                GoogleHelpSDK.getInstance().initGoogleLogin(mContext);
                GoogleHelpSDK.getInstance().googleLogin(mContext, googleLoginCallBack);
                break;
            case "Self":
            case "Guest":
                accountPresenter.deleteAccount(mContext, "", "");
                break;

        }
    }

    FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.i(TAG, "login success");
            // The new login's access token goes with type "1".
            accountPresenter.deleteAccount(mContext, "1", loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "login cancel");
            DialogUtil.dismissProgressDialog();
            // Cancel is reported as type "98" with the Facebook cancel event text; no toast is
            // shown.
            AcquisitionTools.getInstance().collectNetWorkError(mContext,
                    "callfacebooklogin",
                    "98",
                    "",
                    ViewConstants.sdk_event_Facebook_cancel);
        }

        @Override
        public void onError(FacebookException exception) {
            exception.printStackTrace();
            // An error only clears the progress dialog; nothing is reported or shown to the user.
            DialogUtil.dismissProgressDialog();
            Log.i(TAG, "login error");
        }
    };

    GoogleLoginCallBack googleLoginCallBack = new GoogleLoginCallBack() {
        @Override
        public void onGameLoginSuccess() {

        }

        @Override
        public void onGoogleLoginSuccess(String token) {
            // The payload joins the server client id and the token with a backtick, e.g. id "abc"
            // and token "xyz" give "abc`xyz".
            accountPresenter.deleteAccount(mContext, "2", AppInfoData.getGoogleServerClientId() + "`" + token);
        }

        @Override
        public void onGoogleLoginFail(String msg) {
            // A Google failure only clears the progress dialog, with no message.
            DialogUtil.dismissProgressDialog();
        }

        @Override
        public void onGameLoginFail(String msg) {

        }
    };

    @Override
    public void showSuccess() {
        DialogUtil.dismissProgressDialog();
        // The confirmation dialog closes before the tips dialog opens over the same activity.
        mCustomerDialog.dismiss();
        TipsDialogUtil.getInstance().showBaseDialog(mContext,
                mContext.getString(R.string.bjmgf_sdk_warn_title_short),
                mContext.getString(R.string.bjmgf_sdk_account_delete_account_dialog_cancel_success),
                mContext.getString(R.string.bjmgf_sdk_new_confirm_text),
                "");
        // All closing work is in negativeChoice; postiveChoice does nothing.
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void postiveChoice() {

            }

            @Override
            public void negativeChoice() {

                // A Guest deleting from the SDK dialog (two-argument constructor) closes that
                // dialog; every other case finishes the activity.
                if ("Guest".equals(BJMGFSDKTools.getInstance().getCurrentPassportType(mContext)) && bjmgfDialog != null){
                    bjmgfDialog.dismiss();
                }else {
                    mContext.finish();
                }
                // Runs after either branch; finish() only schedules the activity's end, so
                // mContext still serves the logout call.
                BJMGFSdk.getDefault().logout(mContext);
            }
        });
    }
}
