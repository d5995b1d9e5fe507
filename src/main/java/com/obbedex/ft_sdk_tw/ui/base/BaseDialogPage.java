/*
 * Base for pages shown inside BJMGFDialog. It wires the optional back view to goBack and maps quit
 * to closing the whole dialog. It also gives login pages one shared finish step: store the token,
 * show a welcome, post event 14, and close.
 */
package com.obbedex.ft_sdk_tw.ui.base;

import android.content.Context;
import android.view.View;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.page.BasePage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.ft_sdk_tw.utils.SpUtil;

/** A page of the SDK dialog (BJMGFDialog), with its back button. */
public abstract class BaseDialogPage extends BasePage {

    /**
     * The host dialog; quit and openWelcomePage both close it.
     */
    protected BJMGFDialog dialog;
    /**
     * Stays null when the layout has no view named bjmgf_sdk_back, so hideBack and showBack do
     * nothing on such pages.
     */
    protected View backView;

    public BaseDialogPage(int layoutId, Context context, PageManager manager, BJMGFDialog dialog) {
        super(layoutId, context, manager);
        this.dialog = dialog;
    }

    @Override
    public void onCreateView(View view) {
        backView = getView("bjmgf_sdk_back");
        // Keeps any listener the subclass already set on the back view, because subclasses that
        // set listeners before calling super reach this check first.
        if (backView != null && !backView.hasOnClickListeners()) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        // The lookup above runs before the base class's onCreateView.
        super.onCreateView(view);
    }

    @Override
    public void quit() {
        // Closes the whole dialog, not just this page.
        dialog.dismiss();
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
            // The key spelling must match wherever the token is read back, or the next auto-login
            // finds nothing.
            SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", passPort.getToken());
            // The format string takes the account name (pp) as its argument.
            ToastUtil.showMessage(context, String.format(getString("bjmgf_sdk_welcome_str"), passPort.getPp()));
        }
        // Posted even when there is no passport, so the dock opens and the dialog closes in every
        // case.
        eventBus.post(new BJMGFSdkEvent(14));
        dialog.dismiss();
    }
}
