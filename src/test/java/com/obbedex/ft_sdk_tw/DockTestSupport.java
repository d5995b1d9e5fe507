/*
 * Helpers that drive the SDK's login pages and its account-centre dock under Robolectric for the
 * recovery, conversion and social tests. Logins go through BJMGFSdk.login and then click and type
 * through the pages, and each one waits, using SdkTestSupport's looper-driving waitFor, until the
 * game listener records event "14" or a page view appears. online skips a social login by putting
 * the server's passport JSON straight into the SDK's current passport and marking the user online.
 * openDock turns the intent that the dock tap starts into a live BJMGFActivity, and shown,
 * awaitToast and spinnerShowing observe what that activity and the toasts and dialogs show.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.SdkTestSupport.await;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.find;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.widget.ClearEditTextAccHint;
import com.jalvivel.foundation.widget.ClearEditTextFullScreen;
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

/** For the password-recovery, trial-conversion and account-centre tests: logins, the dock, typing. */
final class DockTestSupport {

    /** Types into a text field of the SDK's (ClearEditText / password) widgets. */
    static void type(View field, String text) {
        // Any view that is neither clear-edit widget is cast to EditTextWithVisPwdFullScreen, so a
        // plain EditText or another view type here throws ClassCastException.
        if (field instanceof ClearEditTextFullScreen) {
            ((ClearEditTextFullScreen) field).setEditText(text);
        } else if (field instanceof ClearEditTextAccHint) {
            ((ClearEditTextAccHint) field).setEditText(text);
        } else {
            ((EditTextWithVisPwdFullScreen) field).setEditText(text);
        }
    }

    static void loginAsGuest(Activity game, SdkTestSupport.Events events) {
        // The one-second idle lets the login tap pass Utility.isFastDoubleClick after any earlier
        // tap.
        SdkTestSupport.aSecondLater();
        BJMGFSdk.getDefault().login(game);
        await(R.id.bjmgf_sdk_account_login_tryTextViewId).performClick();
        // The listener records event 14 with no number, so the check is for "14" and not "14:…".
        waitFor("event 14", () -> events.has("14"));
    }

    /** The account login page, reached from the entry page. */
    static void openAccountLogin(Activity game) {
        SdkTestSupport.aSecondLater();
        BJMGFSdk.getDefault().login(game);
        // Waiting for the login button, and not just the click, means the account page is built
        // before callers find its fields without waiting.
        await(R.id.bjmgf_sdk_splash_haved_btn).performClick();
        await(R.id.bjmgf_sdk_account_login_buttonId);
    }

    static void login(Activity game, SdkTestSupport.Events events, String name, String password) {
        openAccountLogin(game);
        // find needs no wait here because openAccountLogin has already waited for this page.
        type(find(R.id.bjmgf_sdk_account_login_nameEditTextId), name);
        type(find(R.id.bjmgf_sdk_account_login_passwordEditTextId), password);
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        waitFor("event 14", () -> events.has("14"));
    }

    /**
     * Puts an account of the server online as if its (Facebook/Google) login had run: that login
     * itself is SocialTest's.
     */
    static void online(AccountServer accounts, AccountServer.Account account) {
        // The passport answer's "obj" member is converted with fastjson into the SDK's PassPort
        // bean, the same shape a real login would store.
        JSONObject obj = JSON.parseObject(accounts.passport(account, false)).getJSONObject("obj");
        BaseSdkTools.getInstance().setCurrentPassPort(obj.toJavaObject(PassPort.class));
        // Without the online flag, the SDK's status would not match the passport just set.
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
    }

    /** Taps the dock and starts the account centre it asks for. */
    static BJMGFActivity openDock(Activity game) {
        game.findViewById(R.id.bjmgf_sdk_dock_view).performClick();
        // getNextStartedActivity takes the intent the dock tap started, and setup runs the
        // activity through create, start and resume, so the returned centre is live.
        return Robolectric.buildActivity(BJMGFActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Waits until the activity shows the view, then returns it. */
    static View shown(Activity activity, int id) {
        // The view is looked up inside the condition because it may not exist until the page is
        // inflated, and isShown also needs every ancestor to be visible.
        waitFor("view " + id, () -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    static void awaitToast(String text) {
        // Only the latest toast is compared, so if a later toast replaces the expected one, the
        // wait runs until the 10 s timeout.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static boolean spinnerShowing() {
        // Only the newest dialog counts: a progress dialog that sits under a newer dialog reads as
        // not showing.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof ProgressDialog && latest.isShowing();
    }
}
