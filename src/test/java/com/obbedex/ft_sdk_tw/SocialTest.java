/*
 * Robolectric tests of the SDK's Facebook and Google logins, link sharing, the friend list, and
 * the invite and prize pages, run through BJMGFSdk against the account server with social routes
 * on the same server. setUp resets FacebookStandIn, deletes accounts saved under
 * FileUtil.SDCardRoot "hwy", clears the handed Google credential, puts a Google server client id
 * into the app's meta-data and switches Google login on before it starts the game. Facebook steps
 * go through facebookAnswers: the SDK starts an activity for result, the test builds
 * FacebookActivity from that request and passes its result back through sdk.onActivityResult. The
 * invite and prize tests set a passport by hand and call enterGame to get a role on the social
 * server.
 */
package com.obbedex.ft_sdk_tw;

import static com.obbedex.ft_sdk_tw.SdkTestSupport.await;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.find;
import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.credentials.StandInCredentials;

import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.share.Sharer;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.ft.plugin.utils.GoogleLoginUtils;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.utils.FileUtil;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.utils.facebook.FriendListCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AccountServer;
import standin.DockServer;
import standin.SocialServer;

/** Facebook and Google: login, share, friend list, and the prize page's claims, through BJMGFSdk. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private AccountServer accounts;
    private SocialServer social;
    private final SdkTestSupport.Events events = new SdkTestSupport.Events();
    private Activity game;
    /**
     * BJMGFSdk.getDefault is the shared singleton, so flags set by earlier tests carry over unless
     * setUp sets them again.
     */
    private final BJMGFSdk sdk = BJMGFSdk.getDefault();

    @Before
    public void setUp() throws IOException {
        // Clears the sign-in, failure and answers that earlier tests gave FacebookStandIn.
        FacebookStandIn.reset();
        // no accounts saved by earlier tests: the entry page opens on the login choices
        File[] saved = new File(FileUtil.SDCardRoot + "hwy").listFiles();
        // listFiles returns null when the folder is missing, so the loop checks for null before
        // using the array.
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
        // No Google credential is handed until a test sets one.
        StandInCredentials.setHanded(null);
        accounts = SdkTestSupport.startAccountServer();
        social = new SocialServer(accounts.server, accounts);
        Context app = RuntimeEnvironment.getApplication();
        // The client id is written into the application's meta-data as the package manager reports
        // it, and this happens before startGame initialises the SDK.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("ft_sdk_google_server_client_id", "client-1.apps.googleusercontent.com");
        sdk.setIsShowGoogleLoginIcon(true);
        sdk.isGoogleLogin(true);
        // With game login off, openLshPrize refuses with the game_login_need toast until enterGame
        // is called, which enterGame asserts.
        BJMGFSDKTools.getInstance().setGameLoginStatus(false);
        game = SdkTestSupport.startGame(events);
        waitFor("event 15", () -> events.has("15"));
    }

    @After
    public void tearDown() {
        SdkTestSupport.finish(accounts);
        // Google sign-in is a singleton: leave it as a fresh start has it (no client id, no activity)
        AppInfoData.setGoogleServerClientId("");
        GoogleLoginUtils.INSTANCE.initGoogleLogin(null, "");
    }

    /** Facebook's screen answers the request the SDK started; the game hands the result to the SDK. */
    private void facebookAnswers() {
        // Taking the next started-for-result request consumes it, so each call must follow exactly
        // one request that the SDK started.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        // setup runs FacebookActivity's lifecycle on the SDK's intent, and the shadow then holds
        // the result code and intent the activity set.
        ShadowActivity facebook = shadowOf(Robolectric.buildActivity(FacebookActivity.class, request.intent).setup().get());
        // The result is handed over the way a game's own onActivityResult would hand it to the
        // SDK.
        sdk.onActivityResult(request.requestCode, facebook.getResultCode(), facebook.getResultIntent());
    }

    /** A view of the SDK dialog on top (a progress dialog may be above it). */
    private static View page(int id) {
        // Unlike SdkTestSupport.find, this skips SDK dialogs that are no longer showing and
        // returns the newest one that still is.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof BJMGFDialog && shown.get(i).isShowing()) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }

    private static boolean progressShowing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked, the same rule as DockTestSupport.spinnerShowing.
        return latest instanceof ProgressDialog && latest.isShowing();
    }

    private void openIndexPage() {
        SdkTestSupport.aSecondLater();
        sdk.login(game);
        // The Facebook button showing means the entry page has opened on the login choices, which
        // needs the saved accounts deleted in setUp.
        await(R.id.bjmgf_sdk_splash_facebook_login);
    }

    @Test
    public void facebookLoginFromTheEntryPageMakesANewAccountThatSetsItsPassword() {
        // Facebook signs in as fb-100, and the server maps the token to that id, so the SDK's
        // login is accepted.
        FacebookStandIn.signIn("fb-100", "fb-token");
        social.facebookTokens.put("fb-token", "fb-100");
        openIndexPage();
        find(R.id.bjmgf_sdk_splash_facebook_login).performClick();
        facebookAnswers();
        waitFor("event 3", () -> events.has("3:11"));
        // The event recorded just before "3:11" is "10", which shows this login made a new
        // account.
        assertEquals("10", events.got.get(events.got.indexOf("3:11") - 1));
        // The SDK's passport name is the Facebook id with "@fb".
        assertEquals("fb-100@fb", BaseSdkTools.getInstance().getCurrentPassPort().getPp());
        assertEquals("fb-token", BJMGFSDKTools.getInstance().getFBAccessToken().getToken());

        // the new account has no password: with an e-mail bound the account centre offers to set one
        new DockServer(accounts);
        accounts.accounts.get("fb-100@fb").email = "fb@example.com";
        BJMGFActivity centre = DockTestSupport.openDock(game);
        // The wait is on the label's text, not on the view, because the set-password string is
        // what shows the offer.
        waitFor("set password label", () -> centre.getString(R.string.bjmgf_sdk_find_password_settingpwdStr)
                .equals(((TextView) centre.findViewById(R.id.bjmgf_sdk_float_account_manager_modifyPwdStrId)).getText().toString()));
        centre.findViewById(R.id.bjmgf_sdk_float_account_manager_modifyPwdLlId).performClick();
        DockTestSupport.type(DockTestSupport.shown(centre, R.id.bjmgf_sdk_float_account_manager_settingpwd_edtpwd), "fbpass12");
        centre.findViewById(R.id.bjmgf_sdk_float_account_manager_settingpwd_btnfinish).performClick();
        waitFor("event 8", () -> events.has("8"));
        // Setting the password records event 8 and closes the account centre.
        assertTrue(centre.isFinishing());
        DockTestSupport.openAccountLogin(game); // the name is filled in
        DockTestSupport.type(find(R.id.bjmgf_sdk_account_login_passwordEditTextId), "fbpass12");
        find(R.id.bjmgf_sdk_account_login_buttonId).performClick();
        waitFor("event 3", () -> events.has("3:5"));
        assertEquals("fb-100@fb", BaseSdkTools.getInstance().getCurrentPassPort().getPp());
    }

    @Test
    public void facebookLoginCancelledOrFailingSendsNoLoginAndTellsWhy() {
        // No one is signed in to Facebook after setUp's reset, so the answer is a cancel, shown as
        // the "User Cancel" toast.
        sdk.facebookLogin();
        facebookAnswers();
        assertEquals("User Cancel", ShadowToast.getTextOfLatestToast());

        FacebookStandIn.failWith("network down");
        sdk.facebookLogin();
        facebookAnswers();
        assertEquals("network down", ShadowToast.getTextOfLatestToast());
        // After both the cancel and the failure, the SDK is not logged in to Facebook and no
        // facebookLogin request reached the server.
        assertFalse(sdk.isFacebookLogin());
        assertTrue(accounts.server.requests("/account/facebookLogin").isEmpty());

        // Clearing the failure before the sign-in makes the third answer a success, which records
        // event 43.
        FacebookStandIn.failWith(null);
        FacebookStandIn.signIn("fb-7", "token-7");
        sdk.facebookLogin();
        facebookAnswers();
        assertTrue(events.has("43"));
        assertTrue(sdk.isFacebookLogin());
    }

    @Test
    public void googleLoginFromTheEntryPageLogsTheAccountInWithItsIdToken() {
        social.googleTokens.put("google-id-token", "g-200");
        accounts.create("g-200@gg", "pw-g");
        openIndexPage();
        await(R.id.bjmgf_sdk_google_login).performClick();
        // The first tap comes with no credential handed, and a second later no googleLogin request
        // has been sent.
        SdkTestSupport.aSecondLater();
        assertTrue(accounts.server.requests("/account/googleLogin").isEmpty());

        // The handed id token is the one the server maps to g-200, whose account g-200@gg was made
        // above.
        StandInCredentials.setHanded(new GoogleIdTokenCredential("player@gmail.com", "google-id-token"));
        find(R.id.bjmgf_sdk_google_login).performClick();
        waitFor("event 3", () -> events.has("3:19"));
        // The account already exists, so unlike the new Facebook account no event "10" comes
        // before the login event "3:19".
        assertFalse(events.has("10"));
        assertEquals("g-200@gg", BaseSdkTools.getInstance().getCurrentPassPort().getPp());
    }

    /** What a share's callback heard. */
    private static final class ShareResult implements FacebookCallback<Sharer.Result> {
        /**
         * A copy-on-write list, because the callbacks may run off the test thread.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(Sharer.Result result) {
            heard.add("success " + result.getPostId());
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onError(FacebookException error) {
            heard.add("error " + error.getMessage());
        }
    }

    @Test
    public void linkShareResultReachesTheGamesCallback() {
        ShareResult result = new ShareResult();
        // Nothing has been prepared for the first share, so it is answered as a cancel, and the
        // second share returns post-42.
        sdk.share("https://game.example/event", result);
        facebookAnswers();
        FacebookStandIn.answerShare("post-42");
        sdk.share("https://game.example/event", result);
        facebookAnswers();
        assertEquals(List.of("cancel", "success post-42"), result.heard);
    }

    @Test
    public void friendListNamesTheFriendsWhoPlayWithTheirUids() {
        FacebookStandIn.signIn("fb-1", "token-1");
        sdk.facebookLogin();
        facebookAnswers();
        // Only fb-2 gets an account, so only fb-2 maps to a uid and fb-3 does not.
        String friendUid = accounts.create("fb-2@fb", "pw-2").uid;
        FacebookStandIn.answerGraph("me/friends", "{\"data\":[{\"id\":\"fb-2\",\"name\":\"Bo\"},{\"id\":\"fb-3\",\"name\":\"Cy\"}]}");
        List<String> heard = askForFriends();
        // The list arrives through the callback later, so the test waits for it.
        waitFor("the friend list", () -> !heard.isEmpty());
        com.alibaba.fastjson.JSONArray friends = com.alibaba.fastjson.JSON.parseArray(heard.get(0));
        // Only the friend who has an account is kept, with its uid under "pp".
        assertEquals(1, friends.size());
        assertEquals("fb-2", friends.getJSONObject(0).getString("id"));
        assertEquals(friendUid, friends.getJSONObject(0).getString("pp"));
        // Both Facebook ids are sent to fbIdToUid as one comma-joined "fids" parameter.
        assertEquals("fb-2,fb-3", accounts.server.requests("/social/fbIdToUid").get(0).param("fids"));
    }

    @Test
    public void friendListWithoutAFacebookLoginFails() {
        sdk.clearFacebookInfo(); // nobody logged in to Facebook
        // The failure is reported during the call itself, so it is checked without waiting.
        assertEquals(List.of("failed"), askForFriends());
    }

    /** The game's friend-list request: what its callback hears, the list's JSON or "failed". */
    private List<String> askForFriends() {
        List<String> heard = new CopyOnWriteArrayList<>();
        sdk.sendFrindListRequest(new FriendListCallBack() {
            @Override
            public void onFriendList(String json) {
                heard.add(json);
            }

            @Override
            public void onFriendListFailed() {
                heard.add("failed");
            }
        });
        // The list is returned empty and is filled later by the callback.
        return heard;
    }

    /** A player logged in and in the game as role r1; the prize page is open on its award info. */
    /** A player logged in; before enterGame the invite pages are refused, after it they open for role r1. */
    private SocialServer.Role enterGame() {
        AccountServer.Account account = accounts.create("prize01", "pw123456");
        accounts.passport(account, false);
        // The passport is put together from the account's uid, pp and token and set directly, with
        // no login pages.
        PassPort passPort = new PassPort();
        passPort.setUid(account.uid);
        passPort.setPp(account.pp);
        passPort.setToken(account.token);
        BaseSdkTools.getInstance().setCurrentPassPort(passPort);
        // Before enterGame the prize page is refused with the game_login_need toast.
        sdk.openLshPrize(game);
        assertEquals(game.getString(R.string.bjmgf_sdk_game_login_need), ShadowToast.getTextOfLatestToast());
        // enterGame sets server s1, role r1, name Hero and level 10, and the role is then looked
        // up under game01, the id given to initSdk.
        sdk.enterGame("s1", "Server 1", "r1", "Hero", "10", "", "", "");
        return social.role("game01", account.uid, "r1");
    }

    /** The prize page open on its award info, the role having entered a friend's code. */
    private SocialServer.Role openPrizePage(String friendsCode) {
        SocialServer.Role role = enterGame();
        // The friend's code is set on the role before the page opens, so the award info the page
        // loads already shows it.
        role.enteredCode = friendsCode;
        sdk.openLshPrize(game);
        // An enabled claim button marks that the award info has loaded.
        waitFor("award info", () -> page(R.id.bjmgf_sdk_prize_dialog_getprize_btn) != null
                && page(R.id.bjmgf_sdk_prize_dialog_getprize_btn).isEnabled());
        return role;
    }

    @Test
    public void invitePageEntersAFriendsCodeOnce() {
        SocialServer.Role role = enterGame();
        // A friend role under another uid provides the invite code that is typed in.
        SocialServer.Role friend = social.role("game01", "900001", "f1");
        sdk.openLshInvite(game);
        waitFor("invite info", () -> page(R.id.bjmgf_sdk_invite_my_code) != null
                && ((TextView) page(R.id.bjmgf_sdk_invite_my_code)).getText().toString().equals(role.inviteCode));
        ((EditText) page(R.id.bjmgf_sdk_invite_code_edit)).setText(friend.inviteCode);
        // The tap needs a second's gap so that it is not rejected as a double tap.
        SdkTestSupport.aSecondLater();
        page(R.id.bjmgf_sdk_invite_active_btn).performClick();
        // The active button turns disabled once the server has taken the code.
        waitFor("the code taken", () -> !page(R.id.bjmgf_sdk_invite_active_btn).isEnabled());
        assertEquals(friend.inviteCode, role.enteredCode);
        // The friend's invited list now holds this role, and the role carries the name Hero from
        // enterGame.
        assertEquals(List.of(role), friend.invited);
        assertEquals("Hero", role.roleName);
    }

    @Test
    public void prizeClaimTakesTheAwardOnceAndRedrawsThePage() {
        SocialServer.Role role = openPrizePage("IV-FRIEND");
        Button claim = (Button) page(R.id.bjmgf_sdk_prize_dialog_getprize_btn);
        SdkTestSupport.aSecondLater();
        claim.performClick();
        waitFor("the claim", () -> !claim.isEnabled());
        assertTrue(role.activeClaimed);
        // After the claim, the button reads as claimed and the show button is disabled.
        assertEquals(game.getString(R.string.bjmgf_sdk_prize_gotPrize), claim.getText().toString());
        assertFalse(page(R.id.bjmgf_sdk_prize_dialog_prizeShow_btn).isEnabled());
    }

    @Test
    public void refusedClaimLeavesThePageAsItWas() {
        SocialServer.Role role = openPrizePage("IV-FRIEND");
        // Marking the award as claimed on the server first makes the server refuse this claim.
        role.activeClaimed = true;
        Button claim = (Button) page(R.id.bjmgf_sdk_prize_dialog_getprize_btn);
        SdkTestSupport.aSecondLater();
        claim.performClick();
        // Only the progress dialog closing shows the refusal was handled, because the page itself
        // does not change.
        waitFor("the progress dialog to close", () -> !progressShowing());
        assertTrue(claim.isEnabled());
        assertEquals(game.getString(R.string.bjmgf_sdk_prize_getPrize), claim.getText().toString());
        assertTrue(role.activeClaimed);
    }
}
