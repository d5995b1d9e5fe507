package example;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetor.router.helper.ComponentEventHelper;
import com.dratetor.router.helper.ComponentHelper;
import com.dratetor.router.process.RouterStart;
import com.jalvivel.foundation.event.SdkListenter;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.SdkTestSupport;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import standin.AccountServer;
import com.unity3d.player.UnityPlayer;

/**
 * A game using the SDK, run under Robolectric against the stand-in account server:
 * initSdk, login (the player taps "guest play"), enterGame, logout. It prints every event its
 * SdkListenter receives. As the router's host it also starts the router and sends it a few game events by
 * name, printing their answers and what the game side (the UnityPlayer stand-in) received. Run: mvn -B test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    static final List<String> events = new ArrayList<>();

    /** The game's activity: it starts the SDK and hands it its lifecycle and activity results. */
    public static class GameActivity extends Activity implements SdkListenter {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BJMGFSdk.setDebugMode(true);
            BJMGFSdk.getDefault().initSdk(this, "1001", "appkey", "adcode", true, "tw", 0, this,
                    1, 0, 1, 0, 0, "game01");
            RouterStart.start(this);
        }

        @Override
        public void onBJMGFEvent(int eventId, String eventNum) {
            String event = "event " + eventId + (eventNum == null || eventNum.isEmpty() ? "" : " (" + eventNum + ")");
            System.out.println("[game] " + event);
            events.add(event);
        }

        @Override
        protected void onResume() {
            super.onResume();
            BJMGFSdk.getDefault().onResume(this);
            ComponentHelper.onResume();
        }

        @Override
        protected void onPause() {
            BJMGFSdk.getDefault().onPause(this);
            ComponentHelper.onPause();
            super.onPause();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            BJMGFSdk.getDefault().onActivityResult(requestCode, resultCode, data);
            ComponentHelper.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            ComponentHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        protected void onDestroy() {
            ComponentHelper.onDestroy();
            super.onDestroy();
        }
    }

    /** The game sends an event to the router by name; the answer is the handler's result ("" when none). */
    static void sendEvent(String name, String value) {
        String answer = ComponentEventHelper.eventHandler(name, value);
        System.out.println("[game] event " + name + " " + value + " -> \"" + answer + "\"");
    }

    @Test
    public void play() throws Exception {
        AccountServer server = SdkTestSupport.startAccountServer();
        System.out.println("[game] account server at " + server.server.url());
        try {
            // the player allowed storage (the SD-card account list) on an earlier run
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            SdkTestSupport.waitFor("init (event 15)", () -> events.contains("event 15"));

            BJMGFSdk.getDefault().login(game);
            System.out.println("[game] the player taps guest play");
            SdkTestSupport.await(R.id.bjmgf_sdk_account_login_tryTextViewId).performClick();
            SdkTestSupport.waitFor("login (event 3)", () -> events.stream().anyMatch(e -> e.startsWith("event 3 ")));

            BJMGFSdk.getDefault().enterGame("s1", "Server 1", "r1", "Hero", "1", "", "", "");
            System.out.println("[game] entered the game as Hero on Server 1");

            UnityPlayer.received.clear();
            sendEvent("deviceModel", "");
            sendEvent("channelCode", "");
            sendEvent("doPersistentData", "{\"opreation\":\"setData\",\"keyStr\":\"bestScore\",\"valueStr\":\"4200\"}");
            sendEvent("doPersistentData", "{\"opreation\":\"getData\",\"keyStr\":\"bestScore\"}");
            sendEvent("closeSystemScreenShot", "");
            for (UnityPlayer.Message m : UnityPlayer.received) {
                System.out.println("[game side] received " + m);
            }

            BJMGFSdk.getDefault().logout(game);
            System.out.println("[game] logged out; events received: " + events);
        } finally {
            server.server.stop();
        }
    }
}
