/*
 * Exercises the ways a player logs in after start-up and what the SDK posts and stores: guest
 * play, account login, registration, saved-account and automatic token logins, plus refusals, an
 * expired token, an account awaiting deletion and an unreachable server. setUp starts the account
 * server and the game and waits for event 15, so every test begins after init has finished. The
 * helpers open the entry page and click through to the page a test needs. Event 3 carries a suffix
 * after the colon that the tests tell apart by path: 3:6 guest, 3:5 account login, 3:1 register,
 * 3:2 saved or resumed account.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.SdkTestSupport.await;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.find;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.sdkDialogShowing;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.foundation.utils.FileUtil;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.ft_sdk_tw.widget.ClearEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import standin.AccountServer;

/** BJMGFSdk.login: each way in to event 3, and the error paths the presenter branches on. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private AccountServer accounts;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();
    private Activity game;
    private final BJMGFSdk sdk = BJMGFSdk.getDefault();

    @Before
    public void setUp() throws IOException {
        accounts = SdkTestSupport.startAccountServer();
        game = SdkTestSupport.startGame(events);
        waitFor("event 15", () -> events.has("15"));
    }

    @After
    public void tearDown() {
        SdkTestSupport.finish(accounts);
    }

    /**
     * Every entry to the login flow goes through here, so aSecondLater runs before each sdk.login,
     * including the second login in tests that log in twice.
     */
    private void login() {
        SdkTestSupport.aSecondLater();
        sdk.login(game);
    }

    private void loginAsGuest() {
        login();
        await(R.id.bjmgf_sdk_account_login_tryTextViewId).performClick();
        // Matches any event 3 by prefix, leaving the suffix to the tests that care which path was
        // taken.
        waitFor("event 3", () -> events.got.stream().anyMatch(e -> e.startsWith("3:")));
    }

    /** The account login page, reached from the entry page. */
    private void openAccountLogin() {
        login();
        await(R.id.bjmgf_sdk_splash_haved_btn).performClick();
        await(R.id.bjmgf_sdk_account_login_buttonId);
    }

    private void type(int id, String text) {
        ((ClearEditText) find(id)).setEditText(text);
    }

    @Test
    public void guestPlayMakesANewAccountToEvent3AndOpensTheDock() {
        loginAsGuest();
        // Event 10, which registration also posts, must arrive directly before 3:6, tying the
        // guest login to a newly made account.
        assertEquals("10", events.got.get(events.got.indexOf("3:6") - 1));
        assertTrue(events.has("14"));
        assertFalse(sdkDialogShowing());
        assertTrue(game.findViewById(R.id.bjmgf_sdk_dock_view).isShown());
        // The first entry of the saved account list is the guest, whose passport ends with "@t".
        assertTrue(AccountSharePUtils.getLocalAccountList(game).get(0).getPp().endsWith("@t"));
        assertEquals(1, accounts.server.requests("/account/tryLogin").size());
    }

    @Test
    public void theEntryPageKeepsItsLayoutsWidth() {
        login();
        await(R.id.bjmgf_sdk_splash_haved_btn);
        ViewGroup content = SdkTestSupport.sdkDialog().findViewById(android.R.id.content);
        View page = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Converts the page's pixel width to dp by dividing by the display density; for example
        // 640 px at density 2.0 gives 320, and the result must be within half a dp of 320.
        assertEquals(320f, page.getWidth() / game.getResources().getDisplayMetrics().density, 0.5f);
    }

    @Test
    public void accountLoginRefusesAWrongPasswordThenLogsIn() {
        accounts.create("player1", "secret1");
        openAccountLogin();
        type(R.id.bjmgf_sdk_account_login_nameEditTextId, "player1");
        type(R.id.bjmgf_sdk_account_login_passwordEditTextId, "wrong");
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        // The refusal arrives as a toast with the server's message text, and 3:5 must not have
        // been posted before the right password is typed.
        waitFor("refusal", () -> "密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(events.has("3:5"));

        type(R.id.bjmgf_sdk_account_login_passwordEditTextId, "secret1");
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        waitFor("event 3", () -> events.has("3:5"));
        assertEquals("player1", AccountSharePUtils.getLocalAccountList(game).get(0).getPp());
    }

    @Test
    public void emptyFieldsShowTheirMessageAndSendNothing() {
        openAccountLogin();
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        // Empty fields are caught on the page itself: the name hint toast comes first, then the
        // password hint once a name is filled in, and no /account/login request goes out.
        assertEquals(game.getString(R.string.bjmgf_sdk_login_dialog_accountInputHintStr), ShadowToast.getTextOfLatestToast());
        type(R.id.bjmgf_sdk_account_login_nameEditTextId, "player1");
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        assertEquals(game.getString(R.string.bjmgf_sdk_login_dialog_passwordInputHintStr), ShadowToast.getTextOfLatestToast());
        assertTrue(accounts.server.requests("/account/login").isEmpty());
    }

    @Test
    public void registerKeepsTheAccountRulesThenMakesTheAccountToEvent3() {
        login();
        await(R.id.bjmgf_sdk_splash_register_btn).performClick();
        await(R.id.bjmgf_sdk_register_buttonId);
        // "ab" is two characters, too short for the account rule, so the rule helper's Traditional
        // Chinese length message shows and no register request is made.
        type(R.id.bjmgf_sdk_register_nameEditTextId, "ab");
        type(R.id.bjmgf_sdk_register_passwordEditTextId, "pass1234");
        find(R.id.bjmgf_sdk_register_buttonId).performClick();
        assertEquals(game.getString(com.jalvivel.sdkrule.R.string.ft_sdk_rule_login_dialog_invalid_account_length_tw),
                ShadowToast.getTextOfLatestToast());
        assertTrue(accounts.server.requests("/account/register").isEmpty());

        type(R.id.bjmgf_sdk_register_nameEditTextId, "newbie");
        type(R.id.bjmgf_sdk_register_passwordEditTextId, "pw123456");
        find(R.id.bjmgf_sdk_register_buttonId).performClick();
        waitFor("event 3", () -> events.has("3:1"));
        assertTrue(events.has("10"));
        // The server keeps the password as typed, read back through its accounts map.
        assertEquals("pw123456", accounts.accounts.get("newbie").password);
    }

    @Test
    public void savedAccountLogsInWithItsToken() {
        loginAsGuest();
        sdk.logout(game);
        // A full logout after the guest login posts event 8.
        assertTrue(events.has("8"));

        login();
        // The first row of the saved list is the guest from the earlier login; clicking it logs in
        // with one /account/autoLogin request.
        View row = ((android.view.ViewGroup) await(R.id.bjmgf_sdk_login_list_accounts)).getChildAt(0);
        row.performClick();
        waitFor("event 3", () -> events.has("3:2"));
        assertEquals(1, accounts.server.requests("/account/autoLogin").size());
    }

    @Test
    public void lastAccountLogsInByItselfAfterARestart() {
        loginAsGuest();
        // a restarted game: nobody online, the last login's token kept
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false);
        login();
        waitFor("event 3", () -> events.has("3:2"));
    }

    @Test
    public void expiredTokenDropsTheGuestAndLogsOut() {
        // Mounting external storage lets the saved list have its SD-card copy, which the restart
        // at the end of the test checks does not revive the dropped guest.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the saved list has its SD-card copy
        loginAsGuest();
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false);
        // Changing the server-side token of the only account makes the kept token fail, so the
        // automatic login ends in the expiry toast, an emptied saved list and an offline user.
        accounts.accounts.values().iterator().next().token = "revoked";
        login();
        waitFor("expiry message", () -> "登入已過期，請重新登入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(events.has("3:2"));
        assertTrue(AccountSharePUtils.getLocalAccountList(game).isEmpty());
        assertFalse(BJMGFSDKTools.getInstance().isCurrUserStatusOnLine());
        SdkTestSupport.startGame(events); // the next start: the SD-card copy does not bring it back
        // Counting two event 15s waits for the second init to finish before the saved list is read
        // again.
        waitFor("init", () -> events.got.stream().filter("15"::equals).count() == 2);
        assertTrue(AccountSharePUtils.getLocalAccountList(game).isEmpty());
    }

    @Test
    public void savedAccountsWithTheirTokensStayInTheAppsOwnStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginAsGuest();
        String accountList = game.getPackageName() + ".friendtime";
        // The list file is named after the package plus ".friendtime"; it must exist in the app's
        // files directory and not under the SD card's hwy folder.
        assertFalse(new File(FileUtil.SDCardRoot + "hwy", accountList).exists()); // other apps read the SD card
        assertTrue(new File(game.getFilesDir(), accountList).exists());
    }

    @Test
    public void accountMarkedForDeletionIsResumedOnRequest() {
        accounts.create("player2", "secret2");
        openAccountLogin();
        // The deletion mark is set after the page opens but before the login click, so the login
        // answer is what brings up the resume question; accepting sends one /account/resume
        // request and logs in with 3:2.
        accounts.markForDeletion(accounts.accounts.get("player2"));
        type(R.id.bjmgf_sdk_account_login_nameEditTextId, "player2");
        type(R.id.bjmgf_sdk_account_login_passwordEditTextId, "secret2");
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        waitFor("resume question", () -> SdkTestSupport.tipsDialog() != null);
        SdkTestSupport.tipsDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("event 3", () -> events.has("3:2"));
        assertEquals(1, accounts.server.requests("/account/resume").size());
    }

    @Test
    public void loginWithoutTheServerShowsTheNetworkError() {
        openAccountLogin();
        // Stopping the server after the page has opened makes only the login request fail; the SDK
        // dialog must stay up behind the network error toast.
        accounts.server.stop();
        type(R.id.bjmgf_sdk_account_login_nameEditTextId, "player1");
        type(R.id.bjmgf_sdk_account_login_passwordEditTextId, "secret1");
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        waitFor("network message", () -> game.getString(R.string.bjmgf_sdk_netWorkErrorStr)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sdkDialogShowing());
    }
}
