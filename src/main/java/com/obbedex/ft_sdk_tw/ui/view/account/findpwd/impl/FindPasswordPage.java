/*
 * First step of resetting a password by email: the player enters an account, which is saved to the
 * private "loginUser" preferences and sent to the presenter's emailFindPsw. The presenter answers
 * through showSendEmailSuccess, which pushes a FindPwdCheckPage carrying the returned email key
 * and the typed account, or through showError, which shows the message as a toast. Both close the
 * progress dialog opened on submit.
 */
package com.obbedex.ft_sdk_tw.ui.view.account.findpwd.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.account.findpwd.ISendEmailView;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

public class FindPasswordPage extends BaseDialogPage implements ISendEmailView{

	private final String TAG = "FindPasswordPage";
	
	/**
	 * Hides the inherited context field of the same name; this page's own code reads this one, set
	 * in the constructor.
	 */
	protected Context context;

	private Button mNextStepButton;

	private ClearEditText mAccountEditText;

	private IAccountPresenter accountPresenter;

	public FindPasswordPage(Context context, PageManager manager, BJMGFDialog dialog) {
		super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_find_password_page"), context, manager, dialog);
		this.context = context;
	}

	@Override
	public void onCreateView(View contentView) {
		mNextStepButton = (Button) contentView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_find_password_nextStepBtnId"));
		mAccountEditText = (ClearEditText) contentView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_find_pwd_nameEditTextId"));
		
		mNextStepButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty (or spaces-only) input shows a toast and sends no request.
				if(StringUtility.isEmpty(mAccountEditText.getEditText().trim())){
					ToastUtil.showMessage(context, getString("check_user_input_str"));
					return;
				}
				//登录账号
				String userLoginAccount = mAccountEditText.getEditText().trim();
				// The account typed here pre-fills the login page afterwards.
				SharedPreferences sp = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit =  sp.edit();
				edit.putString("userAccount", userLoginAccount);
				// commit writes synchronously, so the account is stored before the request is
				// sent.
				edit.commit();
				if(!StringUtility.isEmpty(userLoginAccount)){
					LogProxy.i(TAG, "userLoginAccount22= \t\t" + mAccountEditText.getEditText());
					accountPresenter.emailFindPsw(context, userLoginAccount);
				}
				// Shown after the request is dispatched; closed by showError or
				// showSendEmailSuccess, not by showSuccess, which does nothing here.
				showProgressDialog();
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
		// Back returns to the login page rather than to the previous page.
		manager.backToTopPage("login");
	}

	@Override
	public void showSuccess() {
	}

	@Override
	public void showError(String message) {
		dismissProgressDialog();
		ToastUtil.showMessage(context, message, true);
	}

	@Override
	public void showSendEmailSuccess(String emailKey) {
		dismissProgressDialog();
		// The account passed on is the field's text as typed, without the trim applied when saving
		// and sending.
		FindPwdCheckPage findPwdCheckPage = new FindPwdCheckPage(context, manager, dialog, emailKey,mAccountEditText.getEditText());
		manager.addPage(findPwdCheckPage);
	}

}
