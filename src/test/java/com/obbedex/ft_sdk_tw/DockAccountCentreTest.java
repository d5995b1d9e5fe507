/*
 * Walks the dock's account centre after player1 logs in: the account page's UID, passport and
 * unbound e-mail, binding and changing an e-mail with a mailed code, changing the password, the
 * about page and switching account. A DockServer built on the same account server answers the
 * centre's requests and keeps sent mails in an outbox that tests read through lastCode. Most
 * widget ids share the prefix in F and are looked up by name at run time, so id() needs centre,
 * which openCentre sets.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.DockTestSupport.shown;
import static com.obbedex.ft_sdk_tw.DockTestSupport.awaitToast;
import static com.obbedex.ft_sdk_tw.DockTestSupport.type;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

import standin.AccountServer;
import standin.DockServer;

/** The account centre the dock opens: account info (16) and each page's request. */
@RunWith(RobolectricTestRunner.class)
public class DockAccountCentreTest {

    private static final String F = "bjmgf_sdk_float_account_manager_";
    private AccountServer accounts;
    private DockServer dock;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();
    private Activity game;
    private AccountServer.Account player;
    private BJMGFActivity centre;

    @Before
    public void setUp() throws IOException {
        accounts = SdkTestSupport.startAccountServer();
        dock = new DockServer(accounts);
        player = accounts.create("player1", "secret1");
        game = SdkTestSupport.startGame(events);
        waitFor("event 15", () -> events.has("15"));
    }

    @After
    public void tearDown() {
        SdkTestSupport.finish(accounts);
    }

    private int id(String name) {
        // getIdentifier returns 0 for a name that is not among the package's ids, which leaves the
        // lookup without a view.
        return centre.getResources().getIdentifier(F + name, "id", centre.getPackageName());
    }

    /** Logs player1 in and opens the account centre on its info. */
    private void openCentre() {
        DockTestSupport.login(game, events, "player1", "secret1");
        centre = DockTestSupport.openDock(game);
        // The info request alone is not enough: the spinner must also be gone before the page's
        // fields hold the answer.
        waitFor("account info", () -> !accounts.server.requests("/account/info").isEmpty() && !DockTestSupport.spinnerShowing());
    }

    private String text(int id) {
        return ((TextView) shown(centre, id)).getText().toString();
    }

    @Test
    public void accountPageShowsTheAccountAndBindsAnEmail() {
        openCentre();
        assertEquals(player.uid, text(id("UIDTextViewId")));
        assertEquals("player1", text(id("passportTextViewId")));
        assertTrue(centre.findViewById(id("unbindEmailTextViewId")).isShown());

        centre.findViewById(id("emailId")).performClick();
        // A text without an @ fails the e-mail check on the page, so the error toast shows and
        // nothing reaches the outbox.
        type(shown(centre, id("bindemail_editTextId")), "not-a-mail");
        centre.findViewById(id("bindemail_btngetverify")).performClick();
        assertEquals(centre.getString(R.string.bjmgf_sdk_InputEmailErrorStr), ShadowToast.getTextOfLatestToast());
        assertTrue(dock.outbox.isEmpty());

        type(centre.findViewById(id("bindemail_editTextId")), "p1@example.com");
        centre.findViewById(id("bindemail_btngetverify")).performClick();
        awaitToast(centre.getString(R.string.bjmgf_sdk_floatWindow_accountManager_bindEmail_already_sendCode));
        // Once a code is sent, the get-code button stays disabled for its countdown.
        assertFalse(centre.findViewById(id("bindemail_btngetverify")).isEnabled());
        // A wrong code is refused with the server's message and the e-mail stays unbound.
        type(centre.findViewById(id("bindemail_edtverify")), "000000");
        centre.findViewById(id("bindemail_btnfinish")).performClick();
        awaitToast("驗證碼錯誤");
        // lastCode reads the code mailed to that address from the outbox, so this code completes
        // the bind.
        type(centre.findViewById(id("bindemail_edtverify")), dock.lastCode("p1@example.com"));
        centre.findViewById(id("bindemail_btnfinish")).performClick();
        waitFor("bound", () -> "p1@example.com".equals(player.email));
        // The centre goes back to the account page, where email_contentId may not exist yet, so
        // the wait checks for null before reading its text.
        waitFor("account page", () -> centre.findViewById(id("email_contentId")) != null
                && "p1@example.com".equals(((TextView) centre.findViewById(id("email_contentId"))).getText().toString()));
    }

    @Test
    public void changingTheEmailChecksTheCodeSentToTheNewOne() {
        player.email = "old@example.com";
        openCentre();
        assertEquals("old@example.com", text(id("email_contentId")));
        centre.findViewById(id("emailId")).performClick();
        assertEquals("old@example.com", text(id("modifyemail_currentTextViewId")));
        type(centre.findViewById(id("modifyemail_editTextId")), "new@example.com");
        centre.findViewById(id("modifyemail_btngetverify")).performClick();
        TextView sentTo = (TextView) shown(centre, id("checkphone_messageToastTextViewId"));
        // The confirmation text names the new address the code went to.
        assertTrue(sentTo.getText().toString().contains("new@example.com"));

        // resend after the countdown: the spinner goes when the server answers
        assertFalse(centre.findViewById(R.id.bjmgf_sdk_check_phone_getVerifyCodeBtnId).isEnabled());
        // Advancing the paused main looper by 61 seconds lets the countdown run out so the button
        // can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        centre.findViewById(R.id.bjmgf_sdk_check_phone_getVerifyCodeBtnId).performClick();
        waitFor("second mail", () -> dock.outbox.size() == 2);
        waitFor("spinner gone", () -> !DockTestSupport.spinnerShowing());

        // The outbox now holds two mails to the new address, and lastCode gives the code from the
        // latest one.
        type(centre.findViewById(id("checkphone_editTextId")), dock.lastCode("new@example.com"));
        centre.findViewById(R.id.bjmgf_sdk_account_manager_checkemail_completeId).performClick();
        waitFor("changed", () -> "new@example.com".equals(player.email));
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() {
        openCentre();
        centre.findViewById(id("modifyPwdLlId")).performClick();
        type(shown(centre, id("modifypwd_edtoldpwd")), "wrong1");
        type(centre.findViewById(id("modifypwd_edtnewpwd")), "newpass9");
        centre.findViewById(id("modifypwd_btnfinish")).performClick();
        awaitToast("密碼錯誤");
        type(centre.findViewById(id("modifypwd_edtoldpwd")), "secret1");
        centre.findViewById(id("modifypwd_btnfinish")).performClick();
        awaitToast(centre.getString(R.string.bjmgf_sdk_modify_password_success));
        // The server stores the new password, and the SDK's current passport carries the token the
        // server holds afterwards.
        assertEquals("newpass9", player.password);
        assertEquals(player.token, BaseSdkTools.getInstance().getCurrentPassPort().getToken());
    }

    @Test
    public void aboutShowsTheVersionAndYear() {
        openCentre();
        centre.findViewById(id("aboutId")).performClick();
        assertEquals("V " + AppInfoData.getVersion(), text(R.id.bjmgf_sdk_version_TvId));
        assertTrue(text(R.id.bjmgf_sdk_aboutCopyRightShowId).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        centre.findViewById(R.id.bjmgf_sdk_about_closeLlId).performClick();
        // Closing the about page brings the account page back, where aboutId is found again.
        shown(centre, id("aboutId"));
    }

    @Test
    public void switchAccountLogsOut() {
        openCentre();
        // Switching account finishes the centre, posts event 8 like a logout and leaves no user
        // online.
        centre.findViewById(id("changeAccountLlId")).performClick();
        assertTrue(centre.isFinishing());
        assertTrue(events.has("8"));
        assertFalse(BJMGFSDKTools.getInstance().isCurrUserStatusOnLine());
    }
}
