/*
 * Covers a logged-in session: role info from enterGame, the dock following pause and resume, full
 * logout against logoutOnlySDK, the exit dialog and the quit prompt. setUp waits for event 15
 * before sdk.login, then clicks guest play and waits for event 14, so each test starts with a
 * player online and the dock shown. The quit test first cancels, then closes the SDK and registers
 * its own EventBus listener to see event 5 posted when quitting is confirmed, unregistering it
 * afterwards.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.SdkTestSupport.await;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.sdkDialog;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.sdkDialogShowing;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.widget.ExitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.AccountServer;

/** A logged-in session: role info, pause and resume, logout, and quitting the game. */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {

    private AccountServer accounts;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();
    private Activity game;
    private final BJMGFSdk sdk = BJMGFSdk.getDefault();

    @Before
    public void setUp() throws IOException {
        accounts = SdkTestSupport.startAccountServer();
        game = SdkTestSupport.startGame(events);
        waitFor("event 15", () -> events.has("15"));
        sdk.login(game);
        await(R.id.bjmgf_sdk_account_login_tryTextViewId).performClick();
        waitFor("event 14", () -> events.has("14"));
    }

    @After
    public void tearDown() {
        SdkTestSupport.finish(accounts);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so it reflects the
     * dock being hidden by pause or closed by logout.
     */
    private boolean dockShown() {
        return game.findViewById(R.id.bjmgf_sdk_dock_view).isShown();
    }

    @Test
    public void enterGameFillsRoleInfoAndPauseHidesTheDock() {
        sdk.enterGame("s1", "Server 1", "r9", "Hero", "12", "u1", "Union", "p3");
        // updateRoleInfo after enterGame leaves the role id and server name checked next as
        // enterGame set them.
        sdk.updateRoleInfo("13");
        assertEquals("r9", AppGameInfo.getInstance().getRoleId());
        assertEquals("Server 1", AppGameInfo.getInstance().getServerName());
        assertTrue(BJMGFSDKTools.getInstance().isGameLogin());

        sdk.onPause(game);
        assertFalse(dockShown());
        sdk.onResume(game);
        assertTrue(dockShown());
    }

    @Test
    public void logoutClearsTheSessionToEvent8() {
        sdk.enterGame("s1", "Server 1", "r9", "Hero", "12", "u1", "Union", "p3");
        sdk.logout(game);
        assertTrue(events.has("8"));
        assertFalse(dockShown());
        assertFalse(BJMGFSDKTools.getInstance().isCurrUserStatusOnLine());
        assertFalse(BJMGFSDKTools.getInstance().isGameLogin());

        // After logout, onResume must not bring the dock back, unlike after a pause.
        sdk.onResume(game);
        assertFalse(dockShown());
    }

    @Test
    public void logoutOnlySdkPostsEvent4() {
        // logoutOnlySDK posts event 4 and closes the dock, but not event 8, which the full logout
        // posts.
        sdk.logoutOnlySDK();
        assertTrue(events.has("4"));
        assertFalse(dockShown());
        assertFalse(events.has("8"));
    }

    @Test
    public void sdkExitAsksWithTheExitDialog() {
        sdk.sdkExit(game);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        TextView title = exit.findViewById(R.id.bjmgf_sdk_exit_dialog_title);
        assertEquals(game.getString(R.string.bjmgf_sdk_login_out_quitGameBtnStr), title.getText().toString());
        exit.findViewById(R.id.bjmgf_sdk_exit_dialog_cancel).performClick();
        assertFalse(exit.isShowing());
        // Cancelling the exit dialog closes it and leaves the player online.
        assertTrue(BJMGFSDKTools.getInstance().isCurrUserStatusOnLine());
    }

    @Test
    public void quitAsksFirstAndYesEndsTheGame() {
        // aSecondLater runs before each quit, as before each login in the login tests.
        SdkTestSupport.aSecondLater();
        sdk.quit(game);
        // The quit prompt is recognised by the SDK dialog's type value 2.
        assertEquals(2, sdkDialog().getType());
        await(R.id.bjmgf_sdk_quit_cancelBtn).performClick();
        assertFalse(sdkDialogShowing());

        // the SDK's own handler of event 5 would end this test's process: it steps aside here
        sdk.closeSdk();
        List<Integer> posted = new ArrayList<>();
        // Receives BJMGFSdkEvent posts through onEventMainThread and records their ids, so event 5
        // can be seen without the SDK acting on it.
        Object listener = new Object() {
            public void onEventMainThread(BJMGFSdkEvent event) {
                posted.add(event.getEventId());
            }
        };
        EventBus.getDefault().register(listener);
        try {
            SdkTestSupport.aSecondLater();
            sdk.quit(game);
            await(R.id.bjmgf_sdk_quit_okBtn).performClick();
            assertTrue(posted.contains(5));
            assertFalse(sdkDialogShowing());
        } finally {
            // Unregistering in finally keeps the listener from outliving this test even when an
            // assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }
}
