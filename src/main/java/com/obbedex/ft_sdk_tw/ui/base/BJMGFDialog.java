/*
 * Hosts every SDK dialog flow in one untitled, transparent, non-cancelable Dialog whose content is
 * a FrameLayout run by a PageManager. onCreate builds the manager first and only then makes the
 * first page for the type, because each page is built with that manager and this dialog. Pages
 * then push and pop through the shared manager. Back presses go to the manager, and dismiss
 * destroys all pages before the window closes.
 */
package com.obbedex.ft_sdk_tw.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.ui.view.Invite.impl.AwardView;
import com.obbedex.ft_sdk_tw.ui.view.Invite.impl.InviteView;
import com.obbedex.ft_sdk_tw.ui.view.init.impl.InitView;
import com.obbedex.ft_sdk_tw.ui.view.login.impl.LoginInitView;
import com.obbedex.ft_sdk_tw.ui.view.quit.QuitPage;
import com.obbedex.ft_sdk_tw.ui.view.trychange.TryChangeView;

/**
 * The SDK's dialog: a PageManager of BaseDialogPages over the game. The type picks the first page:
 * 1 init and update check, 2 quit, 7 login, 8 trial-account conversion, 11 invite, 12 prize.
 */
public class BJMGFDialog extends Dialog {

    /**
     * Passed only to the login page (type 7), which receives it as an extra argument.
     */
    private final Activity activity;
    private final int type;
    /**
     * Stays null until onCreate runs, which is why dismiss checks it.
     */
    private PageManager manager;

    public BJMGFDialog(Context context, Activity activity, int type) {
        super(context);
        this.activity = activity;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(getContext());
        setContentView(container);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // Neither outside touches nor the system back key close the dialog on their own; back is
        // sent to the pages through onBackPressed.
        setCancelable(false);
        manager = new PageManager(container);
        BaseDialogPage first = firstPage();
        if (first != null) {
            // A type not in the switch leaves the container empty, so the dialog shows nothing.
            manager.clearTopPage(first);
        }
    }

    /**
     * Must be called after manager is assigned, since every page keeps the manager it is given.
     */
    private BaseDialogPage firstPage() {
        Context context = getContext();
        switch (type) {
            case 1:
                return new InitView(context, manager, this);
            case 2:
                return new QuitPage(context, manager, this);
            case 7:
                return new LoginInitView(context, manager, this, activity);
            case 8:
                return new TryChangeView(context, manager, this);
            case 11:
                return new InviteView(context, manager, this);
            case 12:
                return new AwardView(context, manager, this);
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the top page decide whether back pops it, goes elsewhere, or is refused.
        manager.onBackPressed();
    }

    @Override
    public void dismiss() {
        if (manager != null) {
            // Destroys the pages before the window goes, so their teardown runs even when a page
            // itself calls dismiss.
            manager.destroyAll();
        }
        super.dismiss();
    }
}
