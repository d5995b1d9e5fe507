/*
 * Collects a six-digit email verification code and submits it, with the email, through an account
 * presenter's accountBindEmail call. When the view is created, the page starts a 60-second
 * countdown that keeps the resend button disabled. When the countdown times out, the button is
 * enabled again; pressing it requests a new code and restarts the countdown. The presenter reports
 * back through showError, showSuccess and sendVerifyCodeSuccess, and each of these closes the
 * progress dialog opened before the request. Success replaces this page with a fresh
 * DockAccountPage, and back navigation depends on mTag.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.view.account_center.impl.DockAccountPage;
import com.obbedex.ft_sdk_tw.utils.PollingTimeoutTask;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

public class DockCheckEmailPage extends BaseActivityPage implements IGetAccountInfo, IGetVerifyCodeView {

    private final String TAG = "CheckEmail";
    /**
     * Countdown length in seconds. It is the start value of mResetTime and, multiplied by 1000,
     * the polling timeout of 60000 ms.
     */
    private final int Timeout_Max = 60;
    private int period = 1000;
    private int delay = 0;
    private int maxTime = 60000;
    private int resendTime = Timeout_Max;
    private TextView mWarnTextView, mcompleteTextView;
    private RelativeLayout mBackLayout = null;
    private ClearEditText mCodeEditText = null;
    private Button mGetVerifyCodeButton = null;
    private String mEmail;
    /**
     * Seconds left, shown on the resend button. It is reset to Timeout_Max whenever a countdown
     * starts and decremented once per tick.
     */
    private int mResetTime = Timeout_Max;
    private final int Reset_Max_Timeout = Timeout_Max * 1000;
    private View keyboardView;
    private PollingTimeoutTask pollingTask;
    /**
     * Tick interval in milliseconds. With the 60000 ms timeout this gives about 60 ticks, one per
     * decrement of mResetTime.
     */
    private final int Reset_Period = 1000;
    private IAccountPresenter iAccountPresenter;
    /**
     * Selects back behaviour: 1 returns to the top page, and any other value quits.
     */
    private int mTag;

	public DockCheckEmailPage(Context context, PageManager manager,
			BJMGFActivity activity, String mEmail, int mTag) {
        super((ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_checkemail")), context, manager, activity);
        this.mEmail = mEmail;
        this.mTag =mTag;
	}
	
	@Override
	public void onCreateView(View view) {
		mBackLayout = (RelativeLayout) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_checkphone_backLlId"));
        mWarnTextView = (TextView) getView("bjmgf_sdk_float_account_manager_checkphone_messageToastTextViewId");

        mcompleteTextView = (TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_account_manager_checkemail_completeId"));

        mGetVerifyCodeButton = (Button) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_check_phone_getVerifyCodeBtnId"));
        mCodeEditText = (ClearEditText) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_checkphone_editTextId"));

        keyboardView = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_checkphone_keyboard"));
        iAccountPresenter = new AccountPresenterImpl(context, this);
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTag == 1){
                	manager.backToTopPage();
                }else {
                	  quit();
				}
            }
        });
        mcompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only input of exactly six characters is submitted; shorter or longer input shows
                // an error toast and sends nothing.
                if (mCodeEditText.getEditText().length() == 6) {
                    // The dialog stays up until the presenter answers through showError or
                    // showSuccess.
                    showProgressDialog();
                    iAccountPresenter.accountBindEmail(context, mCodeEditText.getEditText(), mEmail, "");
                } else {
                    ToastUtil.showMessage(context, getString("bjmgf_sdk_register_dialog_checkVerifyCodeErrorStr"));
                }
            }
        });

        // The countdown starts as soon as the view is created, so the resend button is disabled
        // for the first 60 seconds.
        setPollingResetStart();
        String message = String.format(getString( "bjmgf_sdk_floatWindow_accountManager_checkEmail_messageToastStr"), mEmail);
        mWarnTextView.setText(message);

        mGetVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled only in onTimeout, so a new code can be requested, and a
                // new countdown started, only after the previous countdown has run out.
                showProgressDialog();
                iAccountPresenter.confirmAccountBindEmailVerifyCode(context, mEmail);
                setPollingResetStart();
                LogProxy.i("BJMEngine", "mEmail = "+mEmail);
            }
        });
	}

	@Override
	public void goBack() {
		if (mTag == 1) {
			manager.backToTopPage();
		} else {
			quit();
		}
	}

	@Override
	public void setView() {
		// Replaces the presenter with a new instance bound to this page.
		iAccountPresenter = new AccountPresenterImpl(context, this);
	}

	@Override
	public View getKeyboardView() {
		return keyboardView;
	}

	@Override
	public void showError(String data) {
		dismissProgressDialog();
        ToastUtil.showMessage(context, data);
	}

	@Override
	public void showSuccess() {
		// replacePage drops this page instead of stacking on it, and the new DockAccountPage
		// requests account info again when its view is created.
		dismissProgressDialog();
		DockAccountPage page = new DockAccountPage(context, manager, activity);
		manager.replacePage(page);
	}

	/**
	 * This page displays no account details, so the callback does nothing.
	 */
	@Override
	public void showAccountInfo(String email, boolean hasPassword) {
		
	}

	/** A resent code: the countdown already runs. */
	@Override
	public void sendVerifyCodeSuccess() {
		dismissProgressDialog();
	}

    /**
     * Resets the counter to 60 and greys out and disables the resend button with the starting
     * text. It then starts a PollingTimeoutTask that ticks every 1000 ms, after the field delay,
     * for up to 60000 ms.
     */
    public void setPollingResetStart() {
        mResetTime = Timeout_Max;
        mGetVerifyCodeButton.setEnabled(false);
        mGetVerifyCodeButton.setBackgroundResource(ReflectResourceId.getDrawableId(context, "bjmgf_sdk_btn_gray_normal_big"));
        mGetVerifyCodeButton.setText(resetTimeText());

        pollingTask = new PollingTimeoutTask(Reset_Period, delay, Reset_Max_Timeout, new PollingTimeoutTask.PollingListener() {

            @Override
            public void onTimeout() {
                // After the full 60000 ms the button gets the active style back and shows the
                // retry text.
                mGetVerifyCodeButton.setText(getString( "bjmgf_sdk_ClickTryRetryStr"));
                mGetVerifyCodeButton.setEnabled(true);
                mGetVerifyCodeButton.setBackgroundResource(ReflectResourceId.getDrawableId(context, "bjmgf_sdk_red_button_big_selector"));
            }

            @Override
            public void onExecute() {
                // The text is set before the decrement, so each tick shows the value the counter
                // had on entry; the first tick shows 60 and leaves 59.
                mGetVerifyCodeButton.setText(resetTimeText());
                mResetTime--;
            }
        });
        pollingTask.startPolling();
    }

    /**
     * Resources.getString fills the string's placeholder with mResetTime, so 42 seconds left
     * produces the button text for 42.
     */
    protected String resetTimeText() {
        return String.format(context.getResources().getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_register_dialog_checkCodeReSetBtnStr"), mResetTime));
    }


}
