/*
 * Robolectric tests of the SDK's forgotten-password flow against the account server with the dock
 * routes added. Each test creates player1 with a mail address, starts the game and waits for event
 * "15" before it drives any page, and tearDown closes leftover dialogs and stops the server. The
 * tests cover a reset with the mailed code followed by logins with the old and the new password, a
 * wrong code together with the resend button's 60 s lock, and a name of spaces only that is
 * refused before any request is sent.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.DockTestSupport.awaitToast;
import static com.obbedex.ft_sdk_tw.DockTestSupport.type;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.await;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.find;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.obbedex.ft_sdk_tw.widget.ClearEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import standin.AccountServer;
import standin.DockServer;

/** The forgotten password: a code by mail (46), its check and the new password (10), then a login. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /**
     * The address is given to player1, and both the code page's text and dock.lastCode are looked
     * up by it.
     */
    private static final String MAIL = "p1@example.com";
    private AccountServer accounts;
    private DockServer dock;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();
    private Activity game;

    @Before
    public void setUp() throws IOException {
        accounts = SdkTestSupport.startAccountServer();
        // The dock object is kept because the tests read the mailed codes and the outbox from it.
        dock = new DockServer(accounts);
        // create returns the new account, and setting its email gives the forgot flow an address
        // to mail the code to.
        accounts.create("player1", "secret1").email = MAIL;
        game = SdkTestSupport.startGame(events);
        // No page is driven until the listener has recorded event 15.
        waitFor("event 15", () -> events.has("15"));
    }

    @After
    public void tearDown() {
        SdkTestSupport.finish(accounts);
    }

    /** From the login page's forgot link to the code page, the code mailed. */
    private void askForACode() {
        DockTestSupport.openAccountLogin(game);
        find(R.id.bjmgf_sdk_account_login_forgetTextViewId).performClick();
        // await is used because the forgot page replaces the login page only after the click is
        // handled.
        type(await(R.id.bjmgf_sdk_find_pwd_nameEditTextId), "player1");
        find(R.id.bjmgf_sdk_find_password_nextStepBtnId).performClick();
        // Reaching the code page's button shows that the request for a code has been answered.
        await(R.id.bjmgf_sdk_checkCode_nextStepBtnId);
    }

    private void sendCode(String code) {
        type(find(R.id.bjmgf_sdk_check_verifyCode_contentEditTextId), code);
        find(R.id.bjmgf_sdk_checkCode_nextStepBtnId).performClick();
    }

    @Test
    public void resetByMailThenTheNewPasswordLogsIn() {
        askForACode();
        assertEquals(game.getString(R.string.bjmgf_sdk_find_password_warntitle, MAIL),
                ((TextView) find(R.id.bjmgf_sdk_checkCode_sendEmailTextViewId)).getText().toString());
        sendCode(dock.lastCode(MAIL));
        type(await(R.id.bjmgf_sdk_find_pwd_reset_pwdEditTextId), "newpass9");
        find(R.id.bjmgf_sdk_find_pwd_reset_btnId).performClick();
        awaitToast(game.getString(R.string.bjmgf_sdk_find_password_reset_success));
        // The server's own record holds the new password, not just the page's success toast.
        assertEquals("newpass9", accounts.accounts.get("player1").password);

        // back on the entry page; the login page now offers the account typed on the forgot page
        await(R.id.bjmgf_sdk_splash_haved_btn).performClick();
        // The login page's name field is a ClearEditText, read through getEditText instead of
        // through type's widgets.
        ClearEditText name = (ClearEditText) await(R.id.bjmgf_sdk_account_login_nameEditTextId);
        assertEquals("player1", name.getEditText());
        type(find(R.id.bjmgf_sdk_account_login_passwordEditTextId), "secret1");
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        // The old password is refused with a toast while the page stays open, so the password can
        // be typed again on the same page.
        awaitToast("密碼錯誤");
        type(find(R.id.bjmgf_sdk_account_login_passwordEditTextId), "newpass9");
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        // Events records event 3 with number "5" as "3:5".
        waitFor("event 3", () -> events.has("3:5"));
    }

    @Test
    public void aWrongCodeIsRefusedAndResendWaitsForTheCountdown() {
        askForACode();
        // "000000" is not the mailed code, so the server refuses it.
        sendCode("000000");
        awaitToast("驗證碼錯誤");
        // After the refusal the progress dialog is gone and the page is still the code page.
        assertFalse(DockTestSupport.spinnerShowing());
        assertTrue(find(R.id.bjmgf_sdk_checkCode_nextStepBtnId).isShown());

        // the resend button stays locked for 60 s
        assertFalse(find(R.id.bjmgf_sdk_checkCode_resetButtonId).isEnabled());
        // Together with the next two steps, this bounds the lock: still locked after 59 s,
        // unlocked after 61 s in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(find(R.id.bjmgf_sdk_checkCode_resetButtonId).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(find(R.id.bjmgf_sdk_checkCode_resetButtonId).isEnabled());

        // a resend mails a new code under a new key, which the page then uses
        find(R.id.bjmgf_sdk_checkCode_resetButtonId).performClick();
        // Two mails are expected, the first code and the resent one, and waiting for the spinner
        // to go means the resend answer has been handled.
        waitFor("second mail", () -> dock.outbox.size() == 2 && !DockTestSupport.spinnerShowing());
        // The resend starts the lock again.
        assertFalse(find(R.id.bjmgf_sdk_checkCode_resetButtonId).isEnabled());
        // lastCode gives the newest code, and reaching the reset page shows that the page checks
        // it under the new key.
        sendCode(dock.lastCode(MAIL));
        await(R.id.bjmgf_sdk_find_pwd_reset_btnId);
    }

    @Test
    public void spacesOnlyAccountAsksForTheAccount() {
        DockTestSupport.openAccountLogin(game);
        find(R.id.bjmgf_sdk_account_login_forgetTextViewId).performClick();
        // A name of three spaces counts as no name.
        type(await(R.id.bjmgf_sdk_find_pwd_nameEditTextId), "   ");
        find(R.id.bjmgf_sdk_find_password_nextStepBtnId).performClick();
        // The toast is read at once, without waitFor, because the name check happens on the click
        // itself.
        assertEquals(game.getString(R.string.check_user_input_str), ShadowToast.getTextOfLatestToast());
        assertFalse(DockTestSupport.spinnerShowing());
        // No findPassword request reached the server.
        assertTrue(accounts.server.requests("/account/findPassword").isEmpty());
    }
}
