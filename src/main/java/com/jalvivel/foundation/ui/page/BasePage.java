package com.jalvivel.foundation.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalvivel.foundation.ui.IAuthView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.jalvivel.foundation.utils.DialogUtil;
import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_eventbus.EventBus;

/**
 * What the account centre's pages (BaseActivityPage) and the SDK dialog's pages (BaseDialogPage) share.
 * The layout is inflated on first show, keeping its root's size; onCreateView binds it and, through this
 * class, calls setView.
 * A page with onEventMainThread methods gets the EventBus's events while it is in the stack.
 */
public abstract class BasePage implements PageManager.Page, IAuthView, INetExceptionView {

    protected Context context;
    protected PageManager manager;
    protected View pageView;
    protected EventBus eventBus = EventBus.getDefault();
    private final int layoutId;

    protected BasePage(int layoutId, Context context, PageManager manager) {
        this.layoutId = layoutId;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public View createView() {
        if (pageView == null) {
            pageView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            onCreateView(pageView);
        }
        return pageView;
    }

    public void onCreateView(View view) {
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

    public View getView(String idName) {
        return pageView.findViewById(ReflectResourcer.getViewId(context, idName));
    }

    public String getString(String strName) {
        return context.getString(ReflectResourcer.getStringId(context, strName));
    }

    public void showProgressDialog() {
        DialogUtil.showProgressDialog(context);
    }

    public void dismissProgressDialog() {
        DialogUtil.dismissProgressDialog();
    }

    /** Code 10001: the session is gone. */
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
