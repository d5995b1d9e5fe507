/*
 * Startup check page that shows network problems, runs the app-configuration and update checks
 * through the init presenter, and prompts for updates. setView checks connectivity and creates the
 * presenter. The retry button either quits or re-requests configuration, depending on its current
 * label. A BaseReceiveEvent arriving in onEventMainThread moves to the update check on flag 1, or
 * otherwise shows the network error view. Each way out posts a BJMGFSdkEvent with a numeric code
 * to the event bus and then quits the page.
 */
package com.obbedex.ft_sdk_tw.ui.view.init.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvivel.foundation.bean.UpdateBean;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.event.BaseReceiveEvent;
import com.obbedex.ft_sdk_tw.presenter.init.IInitPresenter;
import com.obbedex.ft_sdk_tw.presenter.init.impl.InitSDKPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.base.BaseDialogPage;
import com.obbedex.ft_sdk_tw.ui.view.init.IInitView;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/**
 * 检测更新界面
 */
public class InitView extends BaseDialogPage implements IInitView {

    private final String TAG = "InitView";

    private TextView mTextView;
    private ProgressBar mProgressBar;
    private Button mButtonRetry, mUpdateButton, mNotUpdateButton;
    private LinearLayout mUpdateLinearLayout;
    /**
     * Set only in openUpdateView. Both update buttons read it, so they act only after an update
     * prompt has been shown.
     */
    private UpdateBean mUpdateBean;
    private IInitPresenter iInitPresenter;
    private Handler handler = new Handler();

    public InitView(Context appContext, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(appContext, "bjmgf_sdk_init_page"),
                appContext, manager, dialog);
    }

    @Override
    public void onCreateView(View view) {
        // Views are looked up by resource name at runtime rather than by generated ids.
        mTextView = (TextView) view
                .findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_init_dialog_textView"));
        mProgressBar = (ProgressBar) view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_init_dialog_progressBar"));
        mButtonRetry = (Button) view
                .findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_init_dialog_BtnByone"));

        mUpdateLinearLayout = (LinearLayout) view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_init_dialog_updateLinearLayout"));
        mUpdateButton = (Button) view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_init_dialog_updateBtn"));
        mNotUpdateButton = (Button) view.findViewById(ReflectResourceId.getViewId(context,
                "bjmgf_sdk_init_dialog_notUpdateBtn"));


        mButtonRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The retry button's label selects its action. If the label matches the
                // check-network string, set by setInitView when offline, the page posts code 6 and
                // quits. Any other label, such as the one from showNetExceptionView, retries
                // configuration. The comparison ignores case.
                if (mButtonRetry
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                context.getResources().getString(
                                        ReflectResourceId.getStringId(context,
                                                "bjmgf_sdk_init_dialog_checknet_btnStr")))) {
                    eventBus.post(new BJMGFSdkEvent(6));
                    InitView.this.quit();
                    return;
                }

                // Hides the button, shows progress and asks the presenter again. The outcome comes
                // back as an event to onEventMainThread or through the view methods.
                mButtonRetry.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mTextView.setText(ReflectResourceId.getStringId(context, "bjmgf_sdk_init_dialog_initStr"));
                iInitPresenter.appCollocation(context);
            }
        });

        mUpdateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the browser download only when a forced-update URL is present; otherwise
                // the click does nothing.
                if (null != mUpdateBean.getForceUpdateUrl()) {
                    downloadApk();
                }
            }
        });

        mNotUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogProxy.i(TAG, "mNotUpdateButton click : getIsForcedUpdate = " + mUpdateBean.getIsForceUpdate());
                //判断强制更新，并关闭游戏
                if (mUpdateBean.getIsForceUpdate() == 1) {
                    closeApp();
                } else {
                    eventBus.post(new BJMGFSdkEvent(15));
                    InitView.this.quit();
                }
            }
        });

        super.onCreateView(view);
    }

    private void setInitView() {
        // The message appears only when the device is offline and the SDK's isOnline flag is true.
        // If isOnline is false, nothing changes while offline.
        if (!Utility.isConnected(context)) {
            if (BJMGFSDKTools.getInstance().isOnline()) {

                mTextView.setText(ReflectResourceId.getStringId(context, "bjmgf_sdk_netWorkErrorStr"));
                mButtonRetry.setText(ReflectResourceId.getStringId(context,
                        "bjmgf_sdk_init_dialog_checknet_btnStr"));
                openOneButtonView();
            }
        }
    }


    @Override
    public void setView() {
        setInitView();
        hideBack();
        iInitPresenter = new InitSDKPresenterImpl(context, this);
    }

    /**
     * Only flag 1 proceeds to the update check; every other flag shows the network error view.
     */
    public void onEventMainThread(BaseReceiveEvent action) {
        if (action.getFlag() == 1) {
            //检测更新
            if (!BJMGFSDKTools.getInstance().isOpenAppCheckUpdate) {
                eventBus.post(new BJMGFSdkEvent(15));
                InitView.this.quit();
                return;
            }

            mTextView.setText(ReflectResourceId.getStringId(context,
                    "bjmgf_sdk_init_dialog_updateVersionStr"));
            iInitPresenter.appCheck(context);
        } else {
            // 网络异常，显示异常界面
            showNetExceptionView();
        }
    }

    @Override
    public void closeApp() {
        // Posts code 2 before quitting. It is reached from a refused forced update and after
        // downloadApk.
        eventBus.post(new BJMGFSdkEvent(2));
        InitView.this.quit();
    }

    @Override
    public void downloadApk() {
        LogProxy.i(TAG, "downloadApk : url = " + mUpdateBean.getForceUpdateUrl());
        //启动浏览器下载，关闭游戏
        Uri uri = Uri.parse(mUpdateBean.getForceUpdateUrl());
        // Opens the URL through a chooser titled from a string resource. The app is closed right
        // afterwards, whatever the user picks.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(Intent.createChooser(intent, getString("bjmgf_sdk_open_browser")));

        closeApp();
    }

    @Override
    public void openUpdateView(UpdateBean updateBean) {
        this.mUpdateBean = updateBean;
        mProgressBar.setVisibility(View.GONE);
        mButtonRetry.setVisibility(View.GONE);

        //判断是否强制更新
        if (this.mUpdateBean.getIsForceUpdate() == 1) {//1：强制更新
            mNotUpdateButton.setText(Utility.getString("bjmgf_sdk_checkupdate_button_close", context));
        }

        String text = Utility.getString("bjmgf_sdk_checkupdate_text_update_version", context);

        // The version is appended directly to the prefix text, for example prefix + "2.1.0".
        mTextView.setText(text + updateBean.getVersion());
        mUpdateLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, error, true);
    }

    @Override
    public void showSuccess() {
        // Posts code 15 and quits first. It then starts the Google service only if Google login is
        // both shown and set to auto-login.
        eventBus.post(new BJMGFSdkEvent(15));
        InitView.this.quit();

        //支持google登录且自动登录时，启动Google登录服务
        if (BJMGFSDKTools.getInstance().isGoogleLoginShow() && BJMGFSDKTools.getInstance().isAutoLogin(context)) {
            GoogleHelpSDK.getInstance().onStart(context);
        }

    }

    /**
     * Single-button state: progress and the update row are hidden and the retry button is shown.
     * Callers set the message and label beforehand.
     */
    private void openOneButtonView() {
        mProgressBar.setVisibility(View.GONE);
        mButtonRetry.setVisibility(View.VISIBLE);
        mUpdateLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNetExceptionView() {
        mTextView.setText(getString("bjmgf_sdk_init_dialog_connect_customer_serverStr"));
        // This label differs from the check-network string, so a later click goes down the retry
        // path instead of quitting.
        mButtonRetry.setText(ReflectResourceId.getStringId(context, "bjmgf_sdk_ClickRetryStr"));
        openOneButtonView();
    }

}
