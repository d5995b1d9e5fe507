/*
 * Exercises each React Native module of the plugin through the methods JavaScript would call, on a
 * Robolectric activity provided by RnTestHost. Every test gets a fresh host from setUp, looks up
 * its module by component class and module name, calls it, and then runs the main looper with
 * RnTestHost.idle so that work posted to the UI thread is done before any assertion. Outcomes are
 * read from PromiseImpl state, from the intents the activity started, and from device events
 * recorded on the React context. Singletons that must start empty are reset by reflection inside
 * the tests that need it, and the RN-running flag is cleared after each test.
 */
package com.ft.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.widget.EditText;

import com.facebook.FacebookStandIn;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.ft.plugin.utils.GoogleLoginUtils;
import com.ft.plugin.vibrates.TSRNDeviceVibratesBridge;
import com.dratetor.router.process.RouterStart;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.zaltador.collect.ZaltadorCollect;

import org.junit.After;
import org.junit.Before;
import org.zaltador.ftintelligentservicelibrary.FTIntelligentService;
import org.zaltador.ftintelligentservicelibrary.FTIntelligentServiceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import standin.CollectServer;
import standin.ServerSetting;
import standin.StandInServer;
import standin.UploadServer;

/** Each React Native module as the host gets it from its component's package, called as JavaScript would. */
@RunWith(RobolectricTestRunner.class)
public class RnModulesTest {
    private RnTestHost host;

    @Before
    public void setUp() {
        // A new host per test gives each test its own activity and React context, so intents and
        // JS calls recorded by earlier tests are not seen here.
        host = new RnTestHost();
    }

    @After
    public void tearDown() {
        // The share tests switch this flag on, and clearing it here keeps later tests from running
        // with it set.
        BaseSdkTools.getInstance().setRNSdkRunning(false);
    }

    @Test
    public void googleLoginBeforeInitRejects() throws Exception {
        Field activity = GoogleLoginUtils.class.getDeclaredField("mActivity"); // no googleInit yet in this process
        activity.setAccessible(true);
        // Setting the static field to null restores the utility's pre-init state, whatever an
        // earlier test in this JVM did; the login must then reject with the code googleLogin.
        activity.set(null, null);
        GoogleBizBridge google = host.module(GoogleBizComponent.class, "GoogleBiz");
        PromiseImpl promise = RnTestHost.promise();
        google.googleLogin(promise);
        assertTrue(promise.isRejected());
        assertEquals("googleLogin", promise.getCode());
    }

    @Test
    public void hudShowsAndRemovesTheLoadingDialog() {
        TSRNHUDBridge hud = host.module(TSRNSystemToolsComponent.class, "TSRNHUDBridge");
        PromiseImpl shown = RnTestHost.promise();
        // An empty message is passed, and the promise resolves with that same empty string; idle
        // runs the bridge's posted work before the dialog is checked.
        hud.show("", shown);
        RnTestHost.idle();
        assertEquals("", shown.getValue());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PromiseImpl removed = RnTestHost.promise();
        hud.remove(removed);
        RnTestHost.idle();
        assertTrue(removed.isResolved());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void systemShareStartsTheChooserAndReportsToJs() {
        BaseSdkTools.getInstance().setRNSdkRunning(true);
        TSRNSysShareBridge share = host.module(TSRNSysShareComponent.class, "TSRNSysShareBridge");
        // A Text share takes its text from the title field, and success is reported to JS as event
        // systemShareCallbackListener with data 0.
        share.doSystemShare("{\"shareType\":\"Text\",\"title\":\"hello\"}");
        RnTestHost.idle();
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Collections.singletonList(0), host.events("systemShareCallbackListener"));
    }

    @Test
    public void systemShareOfAnUnsupportedTypeReportsFailure() {
        BaseSdkTools.getInstance().setRNSdkRunning(true);
        TSRNSysShareBridge share = host.module(TSRNSysShareComponent.class, "TSRNSysShareBridge");
        // Video is not handled as a share type, so no activity is started and the callback event
        // carries 1 instead of 0.
        share.doSystemShare("{\"shareType\":\"Video\",\"url\":\"https://example.org\"}");
        RnTestHost.idle();
        assertEquals(null, shadowOf(host.activity).getNextStartedActivity());
        assertEquals(Collections.singletonList(1), host.events("systemShareCallbackListener"));
    }

    @Test
    public void collectSendsTheCachedValuesWithAReportAndTheClicksOfTheTwArea() throws Exception {
        Field collector = ZaltadorCollect.class.getDeclaredField("_instance"); // a fresh collector, no environment set
        collector.setAccessible(true);
        // Nulling the singleton makes the next access build a new collector, so values cached by
        // earlier tests are gone.
        collector.set(null, null);
        RouterStart.start(host.activity);
        StandInServer server = new StandInServer();
        CollectServer collect = new CollectServer(server);
        // SDK requests now go to the local server, and the finally block stops that server even
        // when an await or an assertion throws.
        ServerSetting.pointSdkAt(host.activity, server.url());
        try {
            TSRNCollectBridge bridge = host.module(TSRNCollectComponent.class, "TSRNCollectBridge");
            bridge.setCollectAccountID("u9");
            bridge.setCollectServerID("s1");
            // The account ID and server ID set just before are kept by the bridge and show up in
            // this report as userId and serverId, beside the URL and type passed here.
            bridge.netWorkErrorWithErrorUrlEvent("https://game.example/api", "500", "down", "2");
            CollectServer.Report report = collect.await("networkError");
            assertEquals("u9", report.get("userId"));
            assertEquals("s1", report.get("serverId"));
            assertEquals("https://game.example/api", report.get("askUrl"));
            assertEquals("2", report.get("askType"));
            // The review status is set before the click, and the event report's ep field must
            // carry the click's second argument, main.
            bridge.setGameReviewStatus(false);
            bridge.eventClickedWithModuleID("shop", "main", "buy", null, null, null);
            assertEquals("main", collect.await("event").get("ep"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void customerServiceOpensAndResolvesWhenClosed() {
        TSRNCustomerBridge customer = host.module(TSRNCustomerComponent.class, "TSRNCustomerBridge");
        PromiseImpl promise = RnTestHost.promise();
        // The service activity is started at once, so no idle is needed; the promise stays pending
        // until the service's back button is handled and then resolves with null.
        customer.openIntelligentServiceWithUrl("https://cs.example/chat", "#3366ff", "1", promise);
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(FTIntelligentServiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://cs.example/chat", opened.getStringExtra("url_input"));
        assertFalse(promise.isSettled());
        FTIntelligentService.onBackButtonClicked();
        assertTrue(promise.isResolved());
        assertEquals(null, promise.getValue());
    }

    @Test
    public void facebookLoginResolvesTheTokenOnceTheHostForwardsTheResult() {
        FacebookStandIn.reset();
        // reset drops any earlier sign-in, and signIn prepares user fb-7 with token token-7 as the
        // answer to the next login.
        FacebookStandIn.signIn("fb-7", "token-7");
        TSRNFacebookBridge facebook = host.module(TSRNFacebookComponent.class, "TSRNFacebookBridge");
        PromiseImpl promise = RnTestHost.promise();
        facebook.login(JavaOnlyArray.of("public_profile"), promise);
        RnTestHost.idle();
        ShadowActivity.IntentForResult request = shadowOf(host.activity).getNextStartedActivityForResult();
        FacebookStandIn.Answer answer = FacebookStandIn.answer(request.intent);
        // The test forwards the result to the component as a host activity would, and the promise
        // is checked only after this forward.
        RnTestHost.component(TSRNFacebookComponent.class).onActivityResult(request.requestCode, answer.resultCode, answer.data);
        assertEquals(JavaOnlyMap.of("token", "token-7", "userId", "fb-7"), promise.getValue());
        PromiseImpl logined = RnTestHost.promise();
        facebook.isLogined(logined);
        assertEquals(true, logined.getValue());
    }

    @Test
    public void keyboardShowSendsTheFocusedFieldsTag() {
        TSRNEditTextBridge bridge = host.module(TSRNSystemToolsComponent.class, "TSRNEditTextBridge");
        EditText field = new EditText(host.activity);
        // The tag stored under rnTagId is what the keyboard event reports, wrapped in a map under
        // the key tag.
        field.setTag(com.ft.plugin.bridge.R.id.rnTagId, "password");
        bridge.onKeyboardShow(field);
        assertEquals(Collections.singletonList(JavaOnlyMap.of("tag", "password")), host.events("onKeyboardShow"));
    }

    @Test
    public void deviceInfoAnswersConstantsAndKeys() {
        TSRNDeviceInfoBridge info = host.module(TSRNSystemToolsComponent.class, "TSRNDeviceInfoBridge");
        Map<String, Object> constants = info.getConstants();
        assertEquals(Build.MODEL, ((Map<?, ?>) constants.get("device")).get("model"));
        assertEquals(host.activity.getPackageName(), ((Map<?, ?>) constants.get("app")).get("bundleIdentifier"));
        PromiseImpl model = RnTestHost.promise();
        info.get("model", model);
        assertEquals(Build.MODEL, model.getValue());
        PromiseImpl unknown = RnTestHost.promise();
        // An unknown key resolves with an empty string instead of rejecting.
        info.get("noSuchKey", unknown);
        assertEquals("", unknown.getValue());
    }

    @Test
    public void regularShakePlaysBuzzesOfFourHundredMs() {
        TSRNDeviceVibratesBridge vibrates = host.module(TSRNSystemToolsComponent.class, "TSRNDeviceVibratesBridge");
        // With argument 2, the recorded pattern is a zero delay followed by four 400 ms buzzes,
        // each separated by a 200 ms pause.
        vibrates.doRegularShake("2");
        Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{0, 400, 200, 400, 200, 400, 200, 400}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void uploadFileSendsTheFormAndTheFile() throws Exception {
        StandInServer server = new StandInServer();
        // Registers the upload route. Its reply, asserted below, names the file and counts two
        // parts: the uid form field and the file.
        new UploadServer(server);
        TSRNDeviceVibratesBridge bridge = host.module(TSRNSystemToolsComponent.class, "TSRNDeviceVibratesBridge");
        File file = new File(host.activity.getCacheDir(), "log.txt");
        Files.write(file.toPath(), "log line".getBytes());
        try {
            PromiseImpl promise = RnTestHost.promise();
            bridge.uploadFile(server.url() + UploadServer.PATH, file.getPath(), "{\"uid\":\"u1\"}", promise);
            // The upload finishes off the calling thread, so the test waits up to ten seconds for
            // the promise to settle.
            assertTrue(promise.await(10_000));
            assertEquals("{\"code\":0,\"msg\":\"\",\"obj\":{\"file\":\"log.txt\",\"parts\":2}}", promise.getValue());
            assertTrue(server.requests(UploadServer.PATH).get(0).bodyText().contains("log line"));

            PromiseImpl missing = RnTestHost.promise();
            // A missing file is rejected synchronously with FILE_NOT_FOUND, since its code is read
            // without waiting.
            bridge.uploadFile(server.url() + UploadServer.PATH, file.getPath() + ".gone", "{}", missing);
            assertEquals("FILE_NOT_FOUND", missing.getCode());
        } finally {
            server.stop();
        }
        // Once the server has stopped, the same upload cannot connect, and the promise settles as
        // a rejection with UPLOAD_FAILED.
        PromiseImpl unreachable = RnTestHost.promise();
        bridge.uploadFile(server.url() + UploadServer.PATH, file.getPath(), "{}", unreachable);
        assertTrue(unreachable.await(10_000));
        assertEquals("UPLOAD_FAILED", unreachable.getCode());
    }
}
