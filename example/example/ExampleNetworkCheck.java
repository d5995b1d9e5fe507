/*
 * Drives data collection and the network self-check end to end under Robolectric against local
 * HTTP servers. One StandInServer hosts both the collect and the network-check endpoints, and the
 * SDK is pointed at its url before the router starts. After a start report and a click report are
 * sent, the test waits for the "event" report and prints every report held. It then opens the
 * check dialog, waits until the start button is enabled, clicks it and idles until the result
 * message has text. The finally block empties the check urls on the shared NetworkTools instance
 * and stops the server.
 */
package example;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dratetor.router.process.RouterStart;
import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.StartInfo;

import org.bravivia.network.NetworkTools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

import standin.CollectServer;
import standin.NetworkCheckServer;
import standin.ServerSetting;
import standin.StandInServer;

/**
 * Data collection and the network self-check, played under Robolectric against the stand-in servers: the game
 * reports a start and a click, the player opens the network check and runs it; it prints what the collect server
 * received and the check's outcome. Run: mvn -B test -Dtest=ExampleNetworkCheck -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleNetworkCheck {

    @Test
    public void play() throws Exception {
        // CollectServer and NetworkCheckServer are both built on this one server, so server.stop()
        // in finally is the only shutdown needed.
        StandInServer server = new StandInServer();
        CollectServer collect = new CollectServer(server);
        NetworkCheckServer net = new NetworkCheckServer(server, "203.0.113.7", "198.51.100.9");
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            // Set before RouterStart.start and before any report is sent.
            ServerSetting.pointSdkAt(game, server.url());
            // the outside IP lookup service is a setting: here the stand-in's
            Shadows.shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                    .applicationInfo.metaData.putString("ft_network_ip_lookup_url", net.lookupUrl());
            // Started only after the lookup url is in the app's metadata.
            RouterStart.start(game);

            ZaltadorCollect collector = ZaltadorCollect.getInstance();
            StartInfo start = new StartInfo();
            start.setAppVersion("1.0");
            collector.collectStart(game, start);
            EventInfo click = new EventInfo();
            click.setEp("shop");
            click.setEb("buy");
            collector.collectEvent(game, click);
            // Waits for a report of kind "event" before listing; the loop prints only what has
            // arrived by then.
            collect.await("event");
            for (CollectServer.Report report : collect.reports()) {
                System.out.println("[collect] " + report.kind + " " + report.fields);
            }

            NetworkTools tools = NetworkTools.INSTANCE;
            tools.setLanguage("en");
            // A single url, the server's IP_INFO path, so the check probes only this server.
            tools.setCheckUrls(Collections.singletonList(server.url() + NetworkCheckServer.IP_INFO));
            // The content view holds the widgets that id() and text() look up by resource name.
            View check = tools.showCheckDialog(game).getContentView();
            View startButton = check.findViewById(id(game, "btn_start"));
            // Device info is read and the button clicked only once the dialog has enabled it.
            ServerSetting.idleUntil(startButton::isEnabled);
            System.out.println("[check] device:\n" + text(game, check, "device_info"));
            startButton.performClick();
            // An empty result message means the check has not finished; the wait ends at the first
            // text.
            ServerSetting.idleUntil(() -> text(game, check, "check_result_msg").length() > 0);
            System.out.println("[check] result: " + text(game, check, "check_result_msg"));
            System.out.println("[check] " + tools.getInfos());
        } finally {
            // NetworkTools.INSTANCE outlives this test, so its url list is emptied to keep a later
            // test from probing a stopped server.
            NetworkTools.INSTANCE.setCheckUrls(Collections.emptyList());
            server.stop();
        }
    }

    /**
     * getIdentifier returns 0 when the app's package has no id of that name, and findViewById(0)
     * then finds nothing.
     */
    private static int id(Activity game, String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /**
     * A missing view gives a NullPointerException here, and a view that is not a TextView a
     * ClassCastException.
     */
    private static String text(Activity game, View root, String name) {
        return ((TextView) root.findViewById(id(game, name))).getText().toString();
    }
}
