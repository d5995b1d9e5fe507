/*
 * Calls each collect method of ZaltadorCollect directly and reads the matching report from a
 * CollectServer. Each test starts fresh: setUp points the SDK at a new server, clears the
 * singleton, resets the static review flag and Utils.startInfo, and takes a new instance. The
 * tests cover kept activation data, the patch-download switch, and abroad versus domestic sending.
 * They also cover the review-status gate, the game-start audit queue, and the pause-length rule
 * for a new process id. Where a test checks that nothing was sent, it first awaits a later report.
 */
package com.zaltador.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.jalvivel.foundation.bean.AppInfoData;
import com.zaltador.collect.config.LocalEnvConstants;
import com.zaltador.collect.info.impl.ActivateInfo;
import com.zaltador.collect.info.impl.CreateInfo;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.GameDownloadInfo;
import com.zaltador.collect.info.impl.GameLoginInfo;
import com.zaltador.collect.info.impl.GameStartInfo;
import com.zaltador.collect.info.impl.SDKLoginInfo;
import com.zaltador.collect.info.impl.StartInfo;
import com.zaltador.collect.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import standin.CollectServer;
import standin.CollectServer.Report;
import standin.ServerSetting;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZaltadorCollectTest {
    private StandInServer server;
    private CollectServer collect;
    private Application context;
    private ZaltadorCollect zc;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        collect = new CollectServer(server);
        context = RuntimeEnvironment.getApplication();
        ServerSetting.pointSdkAt(context, server.url());
        // Resets the singleton by reflection so the getInstance() call below does not hand back an
        // instance left by an earlier test.
        Field instance = ZaltadorCollect.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These statics outlive a test; a review flag or start info left by another test would
        // change what the gated reports do here.
        AppInfoData.isGameReviewStatus = false;
        Utils.startInfo = null;
        zc = ZaltadorCollect.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initResendsKeptActivation() throws Exception {
        // Stores activation JSON as if an earlier run had kept it; init is expected to send it
        // again as an activate report.
        Utils.prefs(context).edit().putString(Utils.KEY_ACTIVE_DATA, "{\"advertisementId\":\"kept\"}").apply();
        zc.init(context, "");
        assertEquals("kept", collect.await("activate").get("advertisementId"));
        zc.collectStart(context, new StartInfo());
        collect.await("start");
        // The kept data is expected to be gone from prefs by the time the start report has
        // arrived.
        assertEquals(null, Utils.prefs(context).getString(Utils.KEY_ACTIVE_DATA, null));
    }

    @Test
    public void activateReachesServer() throws Exception {
        ActivateInfo info = new ActivateInfo();
        info.setAdvertisementId("ad1");
        info.setSDKVersion("5.0");
        info.setAppflyerId("af1");
        zc.collectActivate(context, info);
        Report r = collect.await("activate");
        assertEquals("ad1", r.get("advertisementId"));
        assertEquals("5.0", r.get("sdkVersion"));
        assertEquals("af1", r.get("appflyerId"));
        // The report carries the static Utils.processId, the same id the resume test expects to
        // change after a long pause.
        assertEquals(Utils.processId, r.get("processId"));
    }

    @Test
    public void startReachesServer() throws Exception {
        StartInfo info = new StartInfo();
        info.setAdId("ad2");
        info.setAppVersion("1.2");
        zc.collectStart(context, info);
        Report r = collect.await("start");
        assertEquals("ad2", r.get("adId"));
        assertEquals("1.2", r.get("appVersion"));
    }

    @Test
    public void sdkLoginCarriesAccountName() throws Exception {
        SDKLoginInfo info = new SDKLoginInfo();
        info.setLoginType("3");
        info.setExtendE5("ch");
        zc.collectSDKLogin(context, info, "player@mail");
        Report r = collect.await("sdkLogin");
        assertEquals("3", r.get("loginType"));
        assertEquals("ch", r.get("extendE5"));
        assertEquals("player@mail", r.get("accountName"));
    }

    @Test
    public void createRoleReachesServer() throws Exception {
        CreateInfo info = new CreateInfo();
        info.setRoleId("r1");
        info.setRoleGender("f");
        zc.collectCreateRole(context, info);
        Report r = collect.await("createRole");
        assertEquals("r1", r.get("roleId"));
        assertEquals("f", r.get("roleGender"));
    }

    @Test
    public void gameLoginReachesServer() throws Exception {
        GameLoginInfo info = new GameLoginInfo();
        info.setLoginType("8");
        info.setUnionName("guild");
        info.setExtendE3("eu");
        zc.collectGameLogin(context, info);
        Report r = collect.await("gameLogin");
        assertEquals("8", r.get("loginType"));
        assertEquals("guild", r.get("unionName"));
        assertEquals("eu", r.get("extendE3"));
    }

    @Test
    public void gameAndSdkPatchDownloadsReachServer() throws Exception {
        zc.collectGameDownload(context, download("game"));
        zc.collectSdkPatchDownload(context, download("sdk"));
        // Reports come back in arrival order: the game download first, then the SDK patch, both
        // with processState done from download().
        List<Report> r = collect.await("gameDownload", 2);
        assertEquals("game", r.get(0).get("patchId"));
        assertEquals("sdk", r.get(1).get("patchId"));
        assertEquals("done", r.get(1).get("processState"));
    }

    @Test
    public void sdkPatchDownloadSwitchedOffIsNotSent() throws Exception {
        // With the switch off, only the game download may reach the server.
        zc.isOpenSdkPatchDownload = false;
        zc.collectSdkPatchDownload(context, download("sdk"));
        zc.collectGameDownload(context, download("game"));
        // Awaiting the game report, which was sent after the patch call, gives a stray patch
        // report time to land before the count of 1 is checked.
        collect.await("gameDownload");
        assertEquals(1, collect.reports("gameDownload").size());
    }

    @Test
    public void gameStartReachesServerAbroad() throws Exception {
        // Set abroad; in the default domestic setting events wait for a review status, as
        // domesticEventWaitsForReviewStatus shows.
        zc.setLocalEnvConstants(LocalEnvConstants.INTERNATIONAL);
        zc.collectGameStart(context, gameStart("e1"));
        Report r = collect.await("gameStart");
        assertEquals("e1", r.get("eventId"));
        assertEquals("cold", r.get("startUpType"));
    }

    @Test
    public void eventClickReachesServerAbroad() throws Exception {
        zc.setLocalEnvConstants(LocalEnvConstants.INTERNATIONAL);
        zc.collectEvent(context, event("login_page"));
        assertEquals("login_page", collect.await("event").get("ep"));
    }

    @Test
    public void screenshotAndLogAreUploaded() throws Exception {
        File image = File.createTempFile("shot", ".png");
        File log = File.createTempFile("run", ".log");
        Files.write(log.toPath(), "log line".getBytes());
        zc.collectUploadImageAndLog(Robolectric.buildActivity(Activity.class).get(), image, log);
        Report r = collect.await("uploadImageAndLog");
        assertEquals(image.getName(), r.fileNames.get("image"));
        assertEquals("log line", r.fileTexts.get("log"));
        assertEquals(Utils.processId, r.get("processId"));
    }

    @Test
    public void domainCheckReportsEachDomain() throws Exception {
        // The port of a server that has been stopped gives a url that refuses connections.
        StandInServer stopped = new StandInServer();
        String unreachable = stopped.url();
        stopped.stop();
        // Domains come as one comma-separated string; each gets its own checkDomain report, in
        // list order, carrying version 9.9.
        zc.checkDomain(context, "1", server.url() + "/probe," + unreachable, "9.9");
        List<Report> r = collect.await("checkDomain", 2);
        assertEquals("1", r.get(0).get("result"));
        // The live server has no /probe route, so it answers 404; a reply with any status still
        // counts as result 1, while the refused url gives result 0.
        assertEquals("404", r.get(0).get("code"));
        assertEquals(unreachable, r.get(1).get("domain"));
        assertEquals("0", r.get(1).get("result"));
        assertEquals("9.9", r.get(1).get("version"));
    }

    @Test
    public void domesticEventWaitsForReviewStatus() throws Exception {
        // No review status is set yet, so this event is not sent; the one sent while in review is
        // not sent either.
        zc.collectEvent(context, event("before"));
        zc.setGameReviewStatus(true);
        zc.collectEvent(context, event("inReview"));
        zc.setGameReviewStatus(false);
        zc.collectEvent(context, event("after"));
        collect.await("event");
        // The later start report is a barrier: once it arrives, any event that was going to be
        // sent has had time to arrive.
        zc.collectStart(context, new StartInfo());
        collect.await("start");
        assertEquals(1, collect.reports("event").size());
        assertEquals("after", collect.reports("event").get(0).get("ep"));
    }

    @Test
    public void queuedGameStartsFlushedWhenReviewOff() throws Exception {
        // With the audit queue on, game starts are held instead of sent while the review status is
        // still unknown.
        zc.setGameStartAuditQueueEnabled(true);
        zc.collectGameStart(context, gameStart("q1"));
        zc.collectGameStart(context, gameStart("q2"));
        assertTrue(collect.reports("gameStart").isEmpty());
        // Setting review off flushes the held game starts in the order they were collected, q1
        // then q2.
        zc.setGameReviewStatus(false);
        List<Report> r = collect.await("gameStart", 2);
        assertEquals("q1", r.get(0).get("eventId"));
        assertEquals("q2", r.get(1).get("eventId"));
    }

    @Test
    public void queuedGameStartsDroppedWhenInReview() throws Exception {
        zc.setGameStartAuditQueueEnabled(true);
        zc.collectGameStart(context, gameStart("q1"));
        // Setting review on discards q1 from the queue, and q2, collected while in review, is not
        // sent either.
        zc.setGameReviewStatus(true);
        zc.collectGameStart(context, gameStart("q2"));
        zc.collectStart(context, new StartInfo());
        collect.await("start");
        assertTrue(collect.reports("gameStart").isEmpty());
    }

    @Test
    public void startResentWithNewProcessIdOnlyAfterThirtySeconds() throws Exception {
        zc.collectStart(context, new StartInfo());
        String firstRun = collect.await("start").get("processId");
        // A 29-second pause is under the 30-second limit, so resuming keeps the process id and
        // sends no new start.
        pauseFor(29_000);
        zc.onResume(context);
        assertEquals(firstRun, Utils.processId);
        // A 31-second pause is over the limit: resuming sends a second start report with a new
        // Utils.processId.
        pauseFor(31_000);
        zc.onResume(context);
        List<Report> starts = collect.await("start", 2);
        assertEquals(2, starts.size());
        assertNotEquals(firstRun, starts.get(1).get("processId"));
        assertEquals(Utils.processId, starts.get(1).get("processId"));
    }

    /** Pauses, then moves the pause time back as if the game had been away for the given time. */
    private void pauseFor(long millis) throws Exception {
        // onPause runs first so the back-dated pauseTimer written below is the value onResume
        // finds.
        zc.onPause(context);
        Field pauseTimer = ZaltadorCollect.class.getDeclaredField("pauseTimer");
        pauseTimer.setAccessible(true);
        // For millis 31_000, pauseTimer becomes now minus 31 s, so the next onResume measures a
        // 31-second absence.
        pauseTimer.set(zc, System.currentTimeMillis() - millis);
    }

    private static GameDownloadInfo download(String patchId) {
        GameDownloadInfo info = new GameDownloadInfo();
        info.setPatchId(patchId);
        info.setProcessState("done");
        return info;
    }

    private static GameStartInfo gameStart(String eventId) {
        GameStartInfo info = new GameStartInfo();
        info.setEventId(eventId);
        info.setStartUpType("cold");
        return info;
    }

    private static EventInfo event(String page) {
        EventInfo info = new EventInfo();
        info.setEp(page);
        return info;
    }
}
