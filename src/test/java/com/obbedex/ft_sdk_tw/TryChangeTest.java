/*
 * Robolectric tests of turning a guest into a named account. Each test starts the account server
 * with the dock routes, starts the game, waits for event "15" and logs in as a guest. The
 * conversion page is opened through BJMGFSdk.tryChange, or by posting event 16 on the SDK's
 * EventBus and accepting the tips dialog, and is checked to be SDK dialog type 8. The tests cover
 * a successful conversion, a password equal to the name that is refused before any request, and a
 * taken name that the server refuses.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.DockTestSupport.awaitToast;
import static com.obbedex.ft_sdk_tw.DockTestSupport.type;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.await;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.find;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.sdkDialog;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.sdkDialogShowing;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.AccountServer;
import standin.DockServer;

/** Trial conversion: BJMGFSdk.tryChange (and event 16's offer) -> dialog type 8 -> request 44 -> event 42 "7". */
@RunWith(RobolectricTestRunner.class)
public class TryChangeTest {

    private AccountServer accounts;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();
    private Activity game;

    @Before
    public void setUp() throws IOException {
        accounts = SdkTestSupport.startAccountServer();
        // Only the constructor is needed, for the dock's routes, so the object is not kept.
        new DockServer(accounts);
        game = SdkTestSupport.startGame(events);
        waitFor("event 15", () -> events.has("15"));
        // Every test starts with a guest logged in.
        DockTestSupport.loginAsGuest(game, events);
    }

    @After
    public void tearDown() {
        SdkTestSupport.finish(accounts);
    }

    private void convert(String name, String password) {
        // The fields are found without waiting, so callers must first have waited for the
        // conversion page.
        type(find(R.id.bjmgf_sdk_try_change_nameEditTextId), name);
        type(find(R.id.bjmgf_sdk_try_change_passwordEditTextId), password);
        find(R.id.bjmgf_sdk_try_change_buttonId).performClick();
    }

    @Test
    public void theGuestBecomesAnAccountToEvent42() {
        // The one-second gap keeps tryChange's page taps from being taken for double taps after
        // the guest login.
        SdkTestSupport.aSecondLater();
        BJMGFSdk.getDefault().tryChange(game);
        await(R.id.bjmgf_sdk_try_change_buttonId);
        assertEquals(8, sdkDialog().getType());
        convert("hero01", "pw123456");
        // The listener records event 42 with number "7" as "42:7".
        waitFor("event 42", () -> events.has("42:7"));
        // A successful conversion closes the SDK dialog.
        assertFalse(sdkDialogShowing());
        assertEquals("pw123456", accounts.accounts.get("hero01").password);
        assertEquals("hero01", BaseSdkTools.getInstance().getCurrentPassPort().getPp());
        // The first entry of the locally saved account list is the new name.
        assertEquals("hero01", AccountSharePUtils.getLocalAccountList(game).get(0).getPp());
    }

    @Test
    public void aTakenNameOrABadPasswordIsRefused() {
        accounts.create("taken1", "pw123456");
        SdkTestSupport.aSecondLater();
        BJMGFSdk.getDefault().tryChange(game);
        await(R.id.bjmgf_sdk_try_change_buttonId);
        // A password equal to the name is refused on the page, so no tryChange request reaches the
        // server.
        convert("hero01", "hero01");
        assertTrue(accounts.server.requests("/account/tryChange").isEmpty());
        convert("taken1", "pw123456");
        // The server refuses the taken name with a toast, and the dialog stays open.
        awaitToast("帳號已存在");
        assertTrue(sdkDialogShowing());
        assertFalse(events.has("42:7"));
    }

    @Test
    public void event16OffersTheConversion() {
        // Event 16 is posted straight onto the EventBus singleton, the way the SDK itself would
        // offer the conversion.
        EventBus.getDefault().post(new BJMGFSdkEvent(16));
        // tipsDialog is the newest AlertDialog that is not a ProgressDialog, and only while it is
        // showing.
        waitFor("offer", () -> SdkTestSupport.tipsDialog() != null);
        SdkTestSupport.tipsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(R.id.bjmgf_sdk_try_change_buttonId);
        assertEquals(8, sdkDialog().getType());
    }
}
