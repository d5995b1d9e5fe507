/*
 * Shows the account center: the current UID and passport, the bound-email state, and rows for
 * email binding, password change or setup, about, account switching and a more page. When the view
 * is created it asks the account presenter for account info behind a progress dialog.
 * showAccountInfo then decides which email label is visible. For other-platform users it also
 * decides whether the password row offers setting, modifying, or is hidden. Each row click adds a
 * sub-page to the page manager, and onResume rereads the passport and dock settings whenever the
 * page reappears.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.DockTypeTools;
import com.obbedex.ft_sdk_tw.model.entity.UserData;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.view.account_center.DockModifyPasswordPage;
import com.obbedex.ft_sdk_tw.ui.view.account_center.IGetAccountInfo;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

public class DockAccountPage extends BaseActivityPage implements IGetAccountInfo {

	private final String TAG = "DockAccountPage";
	private RelativeLayout mBackLayout = null;
	private RelativeLayout mBindEmailLayout = null;
	private RelativeLayout mModifyPwdLayout = null;
	private RelativeLayout mAboutLayout = null;
	private RelativeLayout mSwitchAccountLayout = null;
	private RelativeLayout mMoreLayout = null;
	private TextView titleText;
	private TextView uidText;
	private TextView passportText;
	private TextView unBindEmailText;
	private TextView bindEmailText;
	private TextView displaySettingPwdText;
	/**
	 * Passed to the bind and modify email pages as their back-navigation tag.
	 */
	private final int mTag = 1;
	/**
	 * Passed to the about and more pages; DockAboutPage treats 2 as stepping back to the previous
	 * page through previousPage.
	 */
	private final int mTempBack = 2;

	private View line_about;

	private IAccountPresenter iAccountPresenter;
	private BJMGFSdk bjmgfSdk = BJMGFSdk.getDefault();
	private UserData sourceUserData = new UserData();
	private BJMGFSdk bjmgfData = BJMGFSdk.getDefault();
	private UserData userData;
	private int themeResId;

	public DockAccountPage(Context context, PageManager manager, BJMGFActivity activity) {
		super((ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_account_page")), context, manager, activity);
		// Each construction installs a fresh UserData in the SDK, so the page starts from empty
		// personal data before the info request.
		bjmgfData.setUserPersonalData(new UserData());
		userData = bjmgfData.getUserPersonalData();
		sourceUserData.clone(userData);
		themeResId = activity.getThemeId();
		LogProxy.i(TAG, "themeResId=" + themeResId);
		// A Handler on the activity's main looper, so work posted to it runs on the UI thread.
		handler = new Handler(activity.getMainLooper());
	}

	@Override
	public void onCreateView(View view) {

		mBackLayout = (RelativeLayout) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_backLlId"));

		titleText = (TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_titleTextViewId"));
		uidText = (TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_UIDTextViewId"));
		passportText = (TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_passportTextViewId"));

		mBindEmailLayout = (RelativeLayout) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_emailId"));
		unBindEmailText = (TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_unbindEmailTextViewId"));
		bindEmailText = (TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_email_contentId"));

		mModifyPwdLayout = (RelativeLayout) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_modifyPwdLlId"));

		mAboutLayout = (RelativeLayout) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_aboutId"));

		mSwitchAccountLayout = (RelativeLayout) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_float_account_manager_changeAccountLlId"));
		line_about = view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_gap_line_about"));

		displaySettingPwdText = (TextView) view.findViewById(R.id.bjmgf_sdk_float_account_manager_modifyPwdStrId);

		mMoreLayout = (RelativeLayout) view.findViewById(R.id.bjmgf_sdk_float_account_manager_moreId);

		iAccountPresenter = new AccountPresenterImpl(context, this);

		// The dialog stays until the presenter calls showAccountInfo or showError.
		showProgressDialog();
		iAccountPresenter.getAccountInfo(context);

		mBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quit();
			}
		});
		mBindEmailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visible label decides which page opens. The unbound label leads to binding,
				// and the bound email text leads to modification with the displayed address. If
				// neither label is visible, the click does nothing.
				if (unBindEmailText.getVisibility() == View.VISIBLE) {
					DockBindEmailPage bindEmailPage = new DockBindEmailPage(context, manager, activity, mTag);
					manager.addPage(bindEmailPage);
				} else if (bindEmailText.getVisibility() == View.VISIBLE) {
					DockModifyEmailPage emailPage = new DockModifyEmailPage(context, manager, activity, bindEmailText.getText().toString(), mTag);
					manager.addPage(emailPage);
				}
			}
		});

		mModifyPwdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label holds the setting-password string only after showAccountInfo set it
				// for an other-platform user with an email and no password. That case opens
				// DockSettingPwdPage, and every other case opens the modify page.
				if (displaySettingPwdText.getText().equals(context.getString(R.string.bjmgf_sdk_find_password_settingpwdStr))) {
					DockSettingPwdPage settingPwd = new DockSettingPwdPage(context, manager, activity);
					manager.addPage(settingPwd);
				} else {
					DockModifyPasswordPage modifyPwdFloatWindow = new DockModifyPasswordPage(context, manager, activity);
					manager.addPage(modifyPwdFloatWindow);
				}
			}
		});

		mAboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DockAboutPage aboutPage = new DockAboutPage(context, manager, activity, mTempBack);
				manager.addPage(aboutPage);
			}
		});

		mSwitchAccountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the open-dock flag, closes the page, logs out, then shows the success
				// toast, in that order.
				activity.setNeedOpenDock(false);
				quit();
				bjmgfSdk.logout(context);

				Toast.makeText(activity, activity.getResources().getString(ReflectResourceId.getStringId(activity, "bjmgf_sdk_switch_account_success")), Toast.LENGTH_SHORT).show();
			}
		});

		mMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is passed both as the context and as the activity.
				DockMorePage morePage = new DockMorePage(activity, manager, activity, mTempBack);
				manager.addPage(morePage);

			}
		});

		super.onCreateView(view);
	}

	@Override
	public void setView() {

		// The about row and its divider are shown only for the LaoShuHui dock type and hidden
		// otherwise.
		boolean isLaoShuHuiDockType = DockTypeTools.getInstance().isLaoShuHuiDockType();
		if (!isLaoShuHuiDockType) {
			line_about.setVisibility(View.GONE);
			mAboutLayout.setVisibility(View.GONE);
		}else {
			line_about.setVisibility(View.VISIBLE);
			mAboutLayout.setVisibility(View.VISIBLE);
		}

		// The more row is only ever made visible here, when delete-account display is enabled;
		// nothing here hides it again.
		if (BJMGFSdk.getDefault().isShowDeleteAccount) {
			mMoreLayout.setVisibility(View.VISIBLE);
		}

		PassPort passport = BaseSdkTools.getInstance().getCurrentPassPort();
		// Without a current passport, both fields are cleared to empty text.
		uidText.setText(passport != null ? passport.getUid() : "");
		passportText.setText(passport != null ? passport.getPp() : "");
	}

	@Override
	public void onResume() {

		// setView runs before the base resume, so UID, passport and row visibility are refreshed
		// every time the page is shown again.
		setView();
		super.onResume();
	}

	/**
	 * true shows the unbound label and hides the email text; false does the opposite, so exactly
	 * one of the two is visible after a call.
	 */
	private void setUnbindView(boolean isNew) {
		unBindEmailText.setVisibility(isNew ? View.VISIBLE : View.GONE);
		bindEmailText.setVisibility(isNew ? View.GONE : View.VISIBLE);
	}

	@Override
	public void showError(String data) {
		dismissProgressDialog();
		ToastUtil.showMessage(context, data);
	}

	/**
	 * A success report changes nothing on this page; it only closes the dialog.
	 */
	@Override
	public void showSuccess() {
		dismissProgressDialog();

	}

	@Override
	public void showAccountInfo(String email, boolean hasPassword) {
		dismissProgressDialog();
		// email must be non-null. An empty string means no email is bound and leaves the labels as
		// they were.
		if (!email.equals("")) {
			setUnbindView(false);
			bindEmailText.setText(email);
		}
		// The password-row rules apply only to other-platform users. No email hides the row and
		// the about divider. An email without a password relabels the row for setting a password.
		if (BaseSdkTools.getInstance().isCurrUserOtherPlatform()) {
			if (email.equals("")) {
				mModifyPwdLayout.setVisibility(View.GONE);
				line_about.setVisibility(View.GONE);
			} else if (!hasPassword) {
				displaySettingPwdText.setText(R.string.bjmgf_sdk_find_password_settingpwdStr);
			}
		}
	}
}
