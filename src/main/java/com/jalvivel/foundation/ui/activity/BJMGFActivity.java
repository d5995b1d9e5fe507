package com.jalvivel.foundation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jalvivel.foundation.event.AccountEvent;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.ui.view.account_center.impl.DockAccountPage;

/**
 * The account centre the dock opens: a PageManager of BaseActivityPages, DockAccountPage first.
 * Results of activities started from its pages (a sign-in asked again before deleting an account)
 * go to the SDK as AccountEvent 5. Closing it brings the dock back while the player is online, unless a page
 * ended the session.
 */
public class BJMGFActivity extends Activity {

    /** Set when customer service opens: the account centre then keeps to landscape. */
    public static boolean canLandscape;

    private PageManager manager;
    private boolean needOpenDock = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (canLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        manager = new PageManager(frame);
        manager.clearTopPage(new DockAccountPage(this, manager, this));
    }

    public int getThemeId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void setNeedOpenDock(boolean needOpenDock) {
        this.needOpenDock = needOpenDock;
    }

    @Override
    public void onBackPressed() {
        manager.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new AccountEvent(5, requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        manager.destroyAll();
        if (needOpenDock && BJMGFSDKTools.getInstance().isCurrUserStatusOnLine()) {
            BJMGFSdk.getDefault().getDockManager().openDock();
        }
        super.onDestroy();
    }
}
