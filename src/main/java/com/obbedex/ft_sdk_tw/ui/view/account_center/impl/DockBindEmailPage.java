/*
 * Binds an email address to the current account. Unless mTag is 1, the form is hidden at first
 * while the presenter fetches account info. An account that already has an email gets a
 * DockModifyEmailPage pushed on top of this page. Otherwise the form is shown. Asking for a code
 * checks the email, sends it to the presenter and, on sendVerifyCodeSuccess, starts a 60-second
 * countdown on the code button. Submitting checks the email, the code and, when shown, the
 * password before calling accountBindEmail. On success this page is replaced with DockAccountPage.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditTextFullScreen;
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.view.account_center.IGetAccountInfo;
import com.obbedex.ft_sdk_tw.ui.view.account_center.IGetVerifyCodeView;
import com.obbedex.ft_sdk_tw.utils.PollingTimeoutTask;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DockBindEmailPage extends BaseActivityPage implements
        IGetVerifyCodeView,IGetAccountInfo {

	private final String TAG = "DockAccountPage";

	private ClearEditTextFullScreen mEmailEditText;
	private ClearEditTextFullScreen mEmailVerifyCodeEditText;
	private EditTextWithVisPwdFullScreen mPwdEditText;
	private Button mOkButton, mGetVerifyCodeButton;
	private LinearLayout llyRoot;

	private RelativeLayout mBackLayout = null;

	private IAccountPresenter iAccountPresenter;
	private PollingTimeoutTask pollingTask;

	/**
	 * Seconds shown on the code button during the countdown; setPollingResetStart sets it back to
	 * 60 and each tick lowers it by one.
	 */
	private int mResetTime = 60;

	/**
	 * Whole countdown in milliseconds: 60 * 1000 = 60000, which is 60 periods of Reset_Period.
	 */
	private final int Reset_Max_Timeout = 60 * 1000;

	private final int Reset_Period = 1000;
	/**
	 * A value of 1 skips the account-info fetch, and back returns to the previous page. Any other
	 * value, including 0 from the three-argument constructor, fetches account info, and back
	 * quits.
	 */
	private int mTag;
	String isHidePwdEdit = "";

	public DockBindEmailPage(Context context,
			PageManager manager, BJMGFActivity activity) {
		super(ReflectResourceId.getLayoutId(context,
				"bjmgf_sdk_dock_account_bindemail"), context, manager,
				activity);
	}

	public DockBindEmailPage(Context context,
			PageManager manager, BJMGFActivity activity,int tag) {
		super(ReflectResourceId.getLayoutId(context,
				"bjmgf_sdk_dock_account_bindemail"), context, manager,
				activity);
		this.mTag = tag;
	}

	@Override
	public void onCreateView(View rootView) {
		mBackLayout = (RelativeLayout) getView("bjmgf_sdk_float_account_manager_bindemail_backLlId");
		llyRoot = (LinearLayout) rootView
				.findViewById(R.id.bjmgf_sdk_dock_account_bindemail_root);
		mOkButton = (Button) rootView
				.findViewById(R.id.bjmgf_sdk_float_account_manager_bindemail_btnfinish);
		mEmailEditText = (ClearEditTextFullScreen) getView("bjmgf_sdk_float_account_manager_bindemail_editTextId");
		mEmailVerifyCodeEditText = (ClearEditTextFullScreen) rootView
				.findViewById(R.id.bjmgf_sdk_float_account_manager_bindemail_edtverify);
		mPwdEditText = (EditTextWithVisPwdFullScreen) rootView
				.findViewById(R.id.bjmgf_sdk_float_account_manager_bindemail_edtpwd);
		mGetVerifyCodeButton = (Button) rootView
				.findViewById(R.id.bjmgf_sdk_float_account_manager_bindemail_btngetverify);
		iAccountPresenter = new AccountPresenterImpl(context,
				DockBindEmailPage.this);

		// The form stays hidden until showAccountInfo reports no bound email, or showError a failed
		// request. This keeps it from flashing before the page is swapped for the modify-email page.
		if(mTag != 1){
			llyRoot.setVisibility(View.GONE);
			showProgressDialog();
			iAccountPresenter.getAccountInfo(context);
		}
		// A missing entry turns into the text "null", which is not "1", so only an explicit "1"
		// hides the password field for other-platform users.
		isHidePwdEdit = String.valueOf(getParams().get("isHidePwdEdit"));

		if(!BaseSdkTools.getInstance().isCurrUserOtherPlatform()||"1".equals(isHidePwdEdit)){
			// 只有其他渠道的账号才显示密码输入框
			mPwdEditText.setVisibility(View.GONE);
		}

		// Uses the same rule as goBack, so the back arrow and the system back key behave the same
		// way.
		mBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mTag == 1){
					manager.previousPage();
				}else {
					quit();
				}
			}
		});

		mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The checks run in order and stop at the first failure, each with its own toast:
				// empty email, bad format, empty code, then an empty password, which is checked
				// only while that field is visible.
				if (TextUtils.isEmpty(mEmailEditText.getEditText())) {
					ToastUtil
							.showMessage(
									context,
									getString("bjmgf_sdk_floatWindow_accountManager_inputEmailHints"));
					return;
				}
				if (!checkEmailFormat(mEmailEditText.getEditText())) {
					ToastUtil.showMessage(context,
							getString("bjmgf_sdk_InputEmailErrorStr"));
					return;
				}
				if (TextUtils.isEmpty(mEmailVerifyCodeEditText.getEditText())) {
					ToastUtil
							.showMessage(
									context,
									getString("bjmgf_sdk_floatWindow_accountManager_checkEmail_inputCheckCodeStr"));
					return;
				}
				if(mPwdEditText.getVisibility() == View.VISIBLE){
					if (TextUtils.isEmpty(mPwdEditText.getEditText())) {
						ToastUtil.showMessage(context,
								getString("bjmgf_sdk_login_dialog_passwordInputHintStr"));
						return;
					}
				}

				showProgressDialog();
				// The password text is sent even when the field is hidden, so the presenter gets
				// whatever the hidden field holds.
				iAccountPresenter.accountBindEmail(context,
						mEmailVerifyCodeEditText.getEditText(),
						mEmailEditText.getEditText(),
						mPwdEditText.getEditText());
			}
		});
		mGetVerifyCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(mEmailEditText.getEditText())) {
					ToastUtil
							.showMessage(
									context,
									getString("bjmgf_sdk_floatWindow_accountManager_inputEmailHints"));
					return;
				}
				if (!checkEmailFormat(mEmailEditText.getEditText())) {
					ToastUtil.showMessage(context,
							getString("bjmgf_sdk_InputEmailErrorStr"));
					return;
				}
				// The button is not disabled here. The countdown that locks it starts only when
				// sendVerifyCodeSuccess reports that the code was sent.
				showProgressDialog();
				iAccountPresenter.confirmAccountBindEmailVerifyCode(context,
						mEmailEditText.getEditText());
			}
		});
		super.onCreateView(rootView);
	}

	/**
	 * Greys out and disables the code button and shows the starting count. It then polls once
	 * every 1000 ms for up to 60000 ms, updating the label on each tick and re-enabling the button
	 * with a retry label on timeout.
	 */
	public void setPollingResetStart() {
		mResetTime = 60;
		mGetVerifyCodeButton.setEnabled(false);
		mGetVerifyCodeButton.setBackgroundResource(ReflectResourceId
				.getDrawableId(context, "bjmgf_sdk_btn_gray_normal_big"));
		mGetVerifyCodeButton.setText(resetTimeText());
		pollingTask = new PollingTimeoutTask(Reset_Period, 0, Reset_Max_Timeout,
				new PollingTimeoutTask.PollingListener() {

					@Override
					public void onTimeout() {
						mGetVerifyCodeButton.setText(getString("bjmgf_sdk_ClickTryRetryStr"));

						mGetVerifyCodeButton.setEnabled(true);
						mGetVerifyCodeButton
								.setBackgroundResource(ReflectResourceId
										.getDrawableId(context,
												"bjmgf_sdk_red_button_big_selector"));
					}

					@Override
					public void onExecute() {
						// The label is set before the decrement, so each tick shows the count from
						// before that tick. For example, the first tick shows 60 and leaves
						// mResetTime at 59.
						mGetVerifyCodeButton.setText(resetTimeText());
						mResetTime--;
					}
				});
		pollingTask.startPolling();
	}

	/**
	 * Fills the countdown string resource with mResetTime through Resources.getString(id, args),
	 * which formats it.
	 */
	protected String resetTimeText() {
		return String.format(
				context.getResources().getString(
						ReflectResourceId.getStringId(context,
								"bjmgf_sdk_register_dialog_checkCodeReSetBtnStr"),
						mResetTime));
	}

	/*
    验证邮箱格式是否有效
     */
	public boolean checkEmailFormat(String emailStr){

		String checkEmail = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		boolean checkFlag = false;
		Pattern regex = Pattern.compile(checkEmail);
		Matcher matcher = regex.matcher(emailStr);
		if(matcher.matches()){

			checkFlag = true;
		}

		return checkFlag;
	}

	@Override
	public void setView() {
		iAccountPresenter = new AccountPresenterImpl(context,
				DockBindEmailPage.this);
	}

	@Override
	public void goBack() {
		if(mTag == 1){
			manager.previousPage();
		}else {
			quit();
		}
	}

	@Override
	public void showError(String msg) {
		dismissProgressDialog();
		// A failed account-info request leaves the form shown, not an empty page.
		llyRoot.setVisibility(View.VISIBLE);
		ToastUtil.showMessage(context, msg);
	}

	@Override
	public void showSuccess() {
		dismissProgressDialog();
		// Built with the three-argument constructor, so the account page gets no tag from this
		// page.
		DockAccountPage page = new DockAccountPage(context, manager,
				activity);
		manager.replacePage(page);
	}

	@Override
	public void sendVerifyCodeSuccess() {
		dismissProgressDialog();
		ToastUtil.showMessage(context,
				context.getString(R.string.bjmgf_sdk_floatWindow_accountManager_bindEmail_already_sendCode), true);
		// The countdown starts only after the success toast, so a failed send leaves the code
		// button enabled.
		setPollingResetStart();
	}

	@Override
	public void showAccountInfo(String emailStr, boolean hasPassword) {
		dismissProgressDialog();
		// Any non-empty email means one is already bound, so the modify page is pushed with that
		// email and this page's tag. An empty email reveals the bind form.
		if(!emailStr.equals("")){
			DockModifyEmailPage page = new DockModifyEmailPage(context,
					manager, activity,emailStr,mTag);
			manager.addPage(page);
		}else {
			llyRoot.setVisibility(View.VISIBLE);
		}

	}
}
