package com.obbedex.ft_sdk_tw.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IAuthView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.DialogUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;
import com.obbedex.ft_sdk_tw.utils.SpUtil;

/**
 * A page of the SDK dialog. The layout is inflated on first show; onCreateView binds it and, through
 * this class, calls setView. A page with onEventMainThread methods gets the EventBus's events while
 * it is in the dialog.
 */
public abstract class BaseDialogPage implements PageManager.Page, IAuthView, INetExceptionView {

    protected Context context;
    protected PageManager manager;
    protected BJMGFDialog dialog;
    protected View pageView;
    protected View backView;
    protected EventBus eventBus = EventBus.getDefault();
    private final int layoutId;

    public BaseDialogPage(int layoutId, Context context, PageManager manager, BJMGFDialog dialog) {
        this.layoutId = layoutId;
        this.context = context;
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public View createView() {
        if (pageView == null) {
            pageView = LayoutInflater.from(context).inflate(layoutId, null);
            onCreateView(pageView);
        }
        return pageView;
    }

    public void onCreateView(View view) {
        backView = getView("bjmgf_sdk_back");
        if (backView != null && !backView.hasOnClickListeners()) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        setView();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public abstract void setView();

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public boolean canBack() {
        return true;
    }

    @Override
    public void goBack() {
        manager.previousPage();
    }

    @Override
    public void quit() {
        dialog.dismiss();
    }

    public View getView(String idName) {
        return pageView.findViewById(ReflectResourceId.getViewId(context, idName));
    }

    public String getString(String strName) {
        return context.getString(ReflectResourceId.getStringId(context, strName));
    }

    public void showProgressDialog() {
        DialogUtil.showProgressDialog(context);
    }

    public void dismissProgressDialog() {
        DialogUtil.dismissProgressDialog();
    }

    public void hideBack() {
        if (backView != null) {
            backView.setVisibility(View.INVISIBLE);
        }
    }

    public void showBack() {
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a login: the token is kept for the next auto-login, the player is welcomed, event 14
     * opens the dock and the dialog closes.
     */
    public void openWelcomePage() {
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        if (passPort != null) {
            SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", passPort.getToken());
            ToastUtil.showMessage(context, String.format(getString("bjmgf_sdk_welcome_str"), passPort.getPp()));
        }
        eventBus.post(new BJMGFSdkEvent(14));
        dialog.dismiss();
    }

    /** Code 10001: the session is gone; the player logs in again. */
    @Override
    public void tokenExpired(String msg) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, msg, true);
    }

    /** A request that did not reach the server. */
    @Override
    public void showNetExceptionView() {
        dismissProgressDialog();
        ToastUtil.showMessage(context, getString("bjmgf_sdk_netWorkErrorStr"), true);
    }
}
