/*
 * Drives the SDK's start-up against a local account server. A normal start makes one config, one
 * init and one update-check request, posts event 15 and shows no SDK dialog. A failing init
 * request puts a retry button where event 15 would be. An offered update holds event 15 back until
 * the player skips it. Each test starts its own server in setUp, finishes it in tearDown and
 * records the game's events in an Events list.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.SdkTestSupport.await;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.sdkDialog;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.sdkDialogShowing;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.AccountServer;

/** BJMGFSdk.initSdk: the init page's config, init and update-check requests, its failure and update views. */
@RunWith(RobolectricTestRunner.class)
public class AccountInitTest {

    private AccountServer accounts;
    /**
     * Collects the event ids the game receives as strings such as "15"; the tests poll it with
     * waitFor because events arrive after startGame returns.
     */
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();

    @Before
    public void setUp() throws IOException {
        accounts = SdkTestSupport.startAccountServer();
    }

    @After
    public void tearDown() {
        SdkTestSupport.finish(accounts);
    }

    @Test
    public void initRunsConfigInitAndUpdateCheckToEvent15() {
        Activity game = SdkTestSupport.startGame(events);
        waitFor("event 15", () -> events.has("15"));
        assertEquals(1, accounts.server.requests("/sdk/config").size());
        assertEquals(1, accounts.server.requests("/sdk/init").size());
        assertEquals(1, accounts.server.requests("/sdk/appCheck").size());
        assertFalse(sdkDialogShowing());
        // the dock is on the game's screen, closed until a player logs in
        assertNotNull(game.findViewById(R.id.bjmgf_sdk_dock_view));
        assertFalse(game.findViewById(R.id.bjmgf_sdk_dock_view).isShown());
    }

    @Test
    public void failedInitShowsRetryThatAsksAgain() {
        // Throwing from the route makes the init request fail, so the init page shows its retry
        // button and event 15 is not posted.
        accounts.server.route("/sdk/init", r -> {
            throw new IOException("init down");
        });
        SdkTestSupport.startGame(events);
        Button retry = (Button) await(R.id.bjmgf_sdk_init_dialog_BtnByone);
        assertEquals(sdkDialog().getContext().getString(R.string.bjmgf_sdk_ClickRetryStr), retry.getText().toString());
        assertFalse(events.has("15"));

        retry.performClick();
        // Retry starts again from the config request, so the count of /sdk/config requests goes
        // from 1 to 2.
        waitFor("config asked again", () -> accounts.server.requests("/sdk/config").size() == 2);
    }

    @Test
    public void offeredUpdateShowsUpdateRowAndSkipGoesOn() {
        // With isForceUpdate 2 plus a version and URL, the init page shows the skip button and
        // ends its text with the version, here "2.0.1".
        accounts.update.put("isForceUpdate", 2);
        accounts.update.put("version", "2.0.1");
        accounts.update.put("forceUpdateUrl", "https://example.com/game.apk");
        SdkTestSupport.startGame(events);
        Button skip = (Button) await(R.id.bjmgf_sdk_init_dialog_notUpdateBtn);
        TextView text = (TextView) sdkDialog().findViewById(R.id.bjmgf_sdk_init_dialog_textView);
        assertTrue(text.getText().toString().endsWith("2.0.1"));
        assertFalse(events.has("15"));

        skip.performClick();
        waitFor("event 15", () -> events.has("15"));
    }
}
