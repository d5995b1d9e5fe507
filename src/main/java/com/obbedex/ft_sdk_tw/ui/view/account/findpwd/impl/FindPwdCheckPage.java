/*
 * Second step of email password reset: the player types the 6-character code that was emailed, and
 * the page sends it with emailKey to emailResetPsw. On showSuccess it pushes a FindPwdResetPage
 * with the trimmed code and emailKey. A resend button, kept disabled by a countdown started in
 * onCreateView, asks emailFindPsw to send again for mSendAccount and restarts the countdown. The
 * key returned in showSendEmailSuccess replaces emailKey for later verify and reset calls.
 */
package com.obbedex.ft_sdk_tw.ui.view.account.findpwd.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.account.findpwd.FindPwdResetPage;
import com.obbedex.ft_sdk_tw.ui.view.account.findpwd.ISendEmailView;
import com.obbedex.ft_sdk_tw.utils.PollingTimeoutTask;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

public class FindPwdCheckPage extends BaseDialogPage implements ISendEmailView{
	
	private final String TAG = "FindPwdCheckPage";
		
	private TextView mBindEmailTextView;
	
	private Button mNextStepButton;
	
	private ClearEditText mCheckCodeEditText;
	
	private Button mResetButton;

	private IAccountPresenter accountPresenter;
	
	/**
	 * Count shown on the resend button; set to 60 at each countdown start and lowered by one per
	 * polling tick.
	 */
	private int mResetTime = 60;

	private String mSendAccount;
	
	/**
	 * 60 * 1000 = 60000 is 60 times the 1000 of Reset_Period, matching the 60 that mResetTime
	 * starts from.
	 */
	private final int Reset_Max_Timeout = 60 * 1000;
	
	private final int Reset_Period = 1000;

	private PollingTimeoutTask pollingTask;

	private LinearLayout mBackLayout;

	private String emailKey;

	public FindPwdCheckPage(Context context, PageManager manager, BJMGFDialog dialog, String emailKey, String mSendAccount) {
		super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_find_password_check_page"), context, manager, dialog);
		this.emailKey = emailKey;
		this.mSendAccount = mSendAccount;
	}

	@Override
	public void onCreateView(View contentView) {
		mBackLayout = (LinearLayout) contentView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_back"));
		mBindEmailTextView = (TextView) pageView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_checkCode_sendEmailTextViewId"));
		mNextStepButton = (Button) pageView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_checkCode_nextStepBtnId"));
		mResetButton = (Button) pageView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_checkCode_resetButtonId"));
		mCheckCodeEditText = (ClearEditText) pageView.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_check_verifyCode_contentEditTextId"));
		accountPresenter = new AccountPresenterImpl(context, this);

		mBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manager.backToTopPage();
			}
		});
		
		mNextStepButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String verifyCode = mCheckCodeEditText.getEditText().trim();
				// The trimmed code must be exactly 6 characters, and is what gets sent. Any other
				// length only shows a toast.
				if (verifyCode.length() == 6) {
					showProgressDialog();
					accountPresenter.emailResetPsw(context, verifyCode,emailKey,"");
				} else {
					ToastUtil.showMessage(context, getString("bjmgf_sdk_register_dialog_checkVerifyCodeErrorStr"));
				}
			}
		});
		setPollingResetStart();
		String bindEmailTitleFormat = getString("bjmgf_sdk_find_password_warntitle");
		// split takes a regex, so the bar is escaped; a key "K|N" puts N into the title format,
		// while a key with no bar leaves the layout's own title text.
		String[] userName = emailKey.split("\\|");
		if (userName != null && userName.length > 1) {
			bindEmailTitleFormat = String.format(bindEmailTitleFormat, userName[1]);
			mBindEmailTextView.setText(bindEmailTitleFormat);	
		}
		mResetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The button is enabled only in onTimeout, so a resend always follows a finished
            	// countdown before a new one starts.
            	showProgressDialog();
            	accountPresenter.emailFindPsw(context, mSendAccount);
            	setPollingResetStart();
            	LogProxy.i("BJMEngine", "mSendAccount = " + mSendAccount);
            }
        });	
	}
	
	/**
	 * Builds a new PollingTimeoutTask on each call and keeps only the latest in pollingTask; the
	 * button shows the gray background and the count until onTimeout switches to the red selector
	 * and the retry text.
	 */
	public void setPollingResetStart() {
		mResetTime = 60;
		mResetButton.setEnabled(false);
		mResetButton.setBackgroundResource(ReflectResourceId.getDrawableId(context, "bjmgf_sdk_btn_gray_normal_big"));
		mResetButton.setText(resetTimeText());
		pollingTask = new PollingTimeoutTask(Reset_Period, 0, Reset_Max_Timeout, new PollingTimeoutTask.PollingListener() {
			
			@Override
			public void onTimeout() {
				mResetButton.setText(getString("bjmgf_sdk_ClickTryRetryStr"));
				mResetButton.setEnabled(true);
				mResetButton.setBackgroundResource(ReflectResourceId.getDrawableId(context, "bjmgf_sdk_red_button_big_selector"));
			}
			
			@Override
			public void onExecute() {
				// The label shows the value before the decrement, so the first tick repeats the 60
				// already set.
				mResetButton.setText(resetTimeText());
				mResetTime--;
			}
		});
		pollingTask.startPolling();
	}
	
    /**
     * Resources.getString(id, mResetTime) fills the count into the string resource; the outer
     * String.format receives that result with no arguments.
     */
    protected String resetTimeText() {
        return String.format(
                context.getResources().getString(ReflectResourceId.getStringId(
                context, "bjmgf_sdk_register_dialog_checkCodeReSetBtnStr"), mResetTime));
    }

	@Override
	public void setView() {
		accountPresenter = new AccountPresenterImpl(context, this);
	}

	@Override
	public void goBack() {
		manager.backToTopPage("login");
	}

	@Override
	public void showSuccess() {
		dismissProgressDialog();
		// The code is read from the field and trimmed again here, so editing the field after
		// submitting changes what the reset page gets.
		FindPwdResetPage findPwdResetPage = new FindPwdResetPage(context, manager, dialog,mCheckCodeEditText.getEditText().trim(),emailKey);
		manager.addPage(findPwdResetPage);
	}

	@Override
	public void showError(String message) {
		dismissProgressDialog();
		ToastUtil.showMessage(context, message, true);
	}

	@Override
	public void showSendEmailSuccess(String newEmailKey) {
		dismissProgressDialog();
		// Only the key changes here; the resend click has already restarted the countdown.
		emailKey = newEmailKey;
	}

}
