/*
 * Deletes the logged-in account from the account centre's More page through the confirm dialog.
 * Lowercase "delete" is refused with a message, while "DELETE" sends the request; a guest's
 * request goes out directly, and a third-party account first signs in again through the centre's
 * activity result. A success brings a tips dialog whose accept finishes the centre, logs out and
 * leaves a resume key on the server's account. Without the server the centre stays open with the
 * network message. isShowDeleteAccount is set on the shared SDK object in setUp and cleared in
 * tearDown, which also resets the sign-in helper, since both would otherwise carry over into the
 * next test.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.DockTestSupport.shown;
import static com.obbedex.ft_sdk_tw.DockTestSupport.type;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.FacebookStandIn;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.widget.CustomerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.AccountServer;
import standin.DockServer;

/** Deleting the account from the dock's More page: CloseAccountDialog, "DELETE", request 64, logout. */
@RunWith(RobolectricTestRunner.class)
public class DockDeleteAccountTest {

    private AccountServer accounts;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();
    private Activity game;
    private BJMGFActivity centre;

    @Before
    public void setUp() throws IOException {
        accounts = SdkTestSupport.startAccountServer();
        // Built on accounts and not kept in a field, since these tests read nothing from it.
        new DockServer(accounts);
        game = SdkTestSupport.startGame(events);
        waitFor("event 15", () -> events.has("15"));
        BJMGFSdk.getDefault().isShowDeleteAccount = true;
    }

    @After
    public void tearDown() {
        BJMGFSdk.getDefault().isShowDeleteAccount = false;
        FacebookStandIn.reset();
        SdkTestSupport.finish(accounts);
    }

    private void openCentre() {
        centre = DockTestSupport.openDock(game);
        waitFor("account info", () -> !accounts.server.requests("/account/info").isEmpty() && !DockTestSupport.spinnerShowing());
    }

    /** Opens the delete dialog from the More page and confirms with the text typed. */
    private CustomerDialog confirm(String typed) {
        shown(centre, R.id.bjmgf_sdk_float_account_manager_moreId).performClick();
        shown(centre, R.id.bjmgf_sdk_rlydeleteaccount).performClick();
        // The latest dialog is the one the delete row opened; the cast fails if any other dialog
        // opened after it.
        CustomerDialog dialog = (CustomerDialog) ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.bjmgf_sdk_find_pwd_nameEditTextId), typed);
        dialog.findViewById(R.id.bjmgf_sdk_account_close_account_sure).performClick();
        return dialog;
    }

    private void acceptTheTips() {
        waitFor("done", () -> SdkTestSupport.tipsDialog() != null);
        SdkTestSupport.tipsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the accept, so the finishing and logout
        // checks see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGuestDeletesItsAccountAndIsLoggedOut() {
        DockTestSupport.loginAsGuest(game, events);
        AccountServer.Account guest = accounts.accounts.values().iterator().next();
        openCentre();
        CustomerDialog dialog = confirm("delete");
        // The refused text brings the input-code message while the same dialog stays open for the
        // second try.
        assertEquals(game.getString(R.string.bjmgf_sdk_account_delete_account_dialog_input_code),
                ShadowToast.getTextOfLatestToast());
        // The More page's delete row names the account kind; for a guest it reads as asserted
        // here.
        assertEquals("刪除Guest帳號", ((TextView) centre.findViewById(R.id.bjmgf_sdk_float_account_manager_deleteaccount)).getText().toString());

        type(dialog.findViewById(R.id.bjmgf_sdk_find_pwd_nameEditTextId), "DELETE");
        dialog.findViewById(R.id.bjmgf_sdk_account_close_account_sure).performClick();
        acceptTheTips();
        assertTrue(centre.isFinishing());
        assertTrue(events.has("8"));
        assertFalse(BJMGFSDKTools.getInstance().isCurrUserStatusOnLine());
        // A non-null resume key shows the server carried out the deletion.
        assertNotNull(guest.resumeKey);
    }

    @Test
    public void facebookSignsInAgainThroughTheCentresActivityResult() {
        // Created with no password and put online directly, this account goes through a fresh
        // third-party sign-in before its delete request.
        AccountServer.Account fb = accounts.create("77001@fb", null);
        DockTestSupport.online(accounts, fb);
        FacebookStandIn.signIn("77001", "fb-token-1");
        openCentre();
        confirm("DELETE");
        // Facebook's screen answers the account centre, which hands the result on (AccountEvent 5)
        ShadowActivity.IntentForResult asked = shadowOf(centre).getNextStartedActivityForResult();
        FacebookStandIn.Answer answer = FacebookStandIn.answer(asked.intent);
        // receiveResult hands the sign-in answer to the centre's onActivityResult, which is how
        // the delete request gets its type and token.
        shadowOf(centre).receiveResult(asked.intent, answer.resultCode, answer.data);
        waitFor("delete request", () -> !accounts.server.requests("/account/delete").isEmpty());
        // The request carries type "1" and the token from the sign-in, "fb-token-1".
        assertEquals("1", accounts.server.requests("/account/delete").get(0).param("type"));
        assertEquals("fb-token-1", accounts.server.requests("/account/delete").get(0).param("thirdToken"));
        acceptTheTips();
        assertTrue(centre.isFinishing());
        assertNotNull(fb.resumeKey);
    }

    @Test
    public void withoutTheServerTheSpinnerGoesAndTheMessageShows() {
        DockTestSupport.loginAsGuest(game, events);
        openCentre();
        accounts.server.stop();
        // Counting toasts first lets the wait detect a new one, since the latest toast before the
        // click could already hold any text.
        int toasts = ShadowToast.shownToastCount();
        confirm("DELETE");
        waitFor("message", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(game.getString(R.string.bjmgf_sdk_netWorkErrorStr), ShadowToast.getTextOfLatestToast());
        // On the failed request the spinner is gone and the centre stays open.
        assertFalse(DockTestSupport.spinnerShowing());
        assertFalse(centre.isFinishing());
    }
}
