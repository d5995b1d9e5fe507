/*
 * Drives the NetworkTools check dialog inside a Robolectric activity against a NetworkCheckServer.
 * The manifest lookup URL and the check URL list both point there. open() shows the popup and
 * waits until the start button is enabled, and start() clicks it and waits for a result message.
 * After a failed run the same button sends the user's text and the check log as an upload.
 * NetworkTools.INSTANCE is shared, so tearDown empties its check URLs.
 */
package org.bravivia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratetor.router.process.RouterStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.NetworkCheckServer;
import standin.ServerSetting;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkToolsTest {
    private StandInServer server;
    private NetworkCheckServer netServer;
    private Activity activity;
    private View root;
    /**
     * One shared object for every test; settings changed on it stay set until tearDown resets
     * them.
     */
    private final NetworkTools tools = NetworkTools.INSTANCE;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        // The two addresses are expected to appear in the device info and device message views,
        // and in the uploaded log.
        netServer = new NetworkCheckServer(server, "203.0.113.7", "198.51.100.9");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouterStart.start(activity);
        ServerSetting.pointSdkAt(activity, server.url());
        // Writes the lookup URL into the app's manifest meta-data, where the dialog is expected to
        // read it from.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("ft_network_ip_lookup_url", netServer.lookupUrl());
        tools.setLanguage("en");
        tools.setCheckUrls(Collections.singletonList(server.url() + NetworkCheckServer.IP_INFO));
    }

    @After
    public void tearDown() {
        server.stop();
        // Empties the shared check URLs so a later test does not check this test's stopped
        // servers.
        tools.setCheckUrls(Collections.emptyList());
    }

    @Test
    public void openShowsDeviceInfoAndEnablesStart() {
        open();
        assertTrue(text("device_info").contains("IP: 203.0.113.7"));
        assertTrue(text("device_msg").contains("198.51.100.9"));
    }

    @Test
    public void fullRunPassesAgainstStandIns() {
        open();
        start();
        assertEquals("Network OK", text("check_result_msg"));
        assertEquals(View.GONE, view("btn_check_msg_result").getVisibility());
        assertTrue(tools.getInfos().get(TaskType.HTTP_HTTPS).contains("replied"));
    }

    @Test
    public void failedRunSendsReport() throws Exception {
        StandInServer stopped = new StandInServer();
        stopped.stop();
        // The first URL answers and the second refuses connections, so the run finds a problem.
        List<String> urls = Arrays.asList(server.url() + NetworkCheckServer.IP_INFO, stopped.url());
        tools.setCheckUrls(urls);
        open();
        start();
        assertEquals("Network problem found", text("check_result_msg"));
        ((TextView) view("txt_input")).setText("The game cannot connect");
        // After a run the start button is pressed again, this time to send the typed text and the
        // log as a report.
        view("btn_start").performClick();
        ServerSetting.idleUntil(() -> "Report sent".equals(ShadowToast.getTextOfLatestToast()));
        NetworkCheckServer.Upload upload = netServer.uploads().get(0);
        assertEquals("The game cannot connect", upload.fields.get("content"));
        // The log file is expected to hold a Socket section and the looked-up address.
        assertTrue(upload.fileTexts.get("file").contains("====Socket===="));
        assertTrue(upload.fileTexts.get("file").contains("198.51.100.9"));
    }

    @Test
    public void shortReportRefused() throws Exception {
        StandInServer stopped = new StandInServer();
        stopped.stop();
        tools.setCheckUrls(Collections.singletonList(stopped.url()));
        open();
        start();
        ((TextView) view("txt_input")).setText("slow");
        view("btn_start").performClick();
        // "slow" has 4 characters, under the 5 required, so sending is refused, the button is
        // enabled again and nothing is uploaded.
        ServerSetting.idleUntil(() -> "Too short: enter at least 5 characters".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view("btn_start").isEnabled());
        assertTrue(netServer.uploads().isEmpty());
    }

    private void open() {
        PopupWindow popup = tools.showCheckDialog(activity);
        root = popup.getContentView();
        assertTrue(popup.isShowing());
        // The start button stays disabled until the device info has loaded, so start() would do
        // nothing before this wait.
        assertFalse(view("btn_start").isEnabled());
        ServerSetting.idleUntil(() -> view("btn_start").isEnabled());
    }

    private void start() {
        Button start = (Button) view("btn_start");
        start.performClick();
        // A non-empty result message marks the end of the run.
        ServerSetting.idleUntil(() -> text("check_result_msg").length() > 0);
    }

    private View view(String name) {
        // Looks views up by resource name, so ids are found without the library's R class.
        return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }
}
