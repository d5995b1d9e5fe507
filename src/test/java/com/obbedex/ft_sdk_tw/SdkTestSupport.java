package com.obbedex.ft_sdk_tw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.jalvivel.foundation.event.SdkListenter;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.AccountServer;
import standin.ServerSetting;
import standin.StandInServer;

/**
 * Shared by the SDK's tests: starts the stand-in server with the account routes, points the SDK's
 * server setting at it, starts a game activity through BJMGFSdk.initSdk, and drives the main
 * looper until a condition holds.
 */
public final class SdkTestSupport {

    /** The game's listener: every event as "id" or "id:num", in order. */
    public static final class Events implements SdkListenter {
        public final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void onBJMGFEvent(int eventId, String eventNum) {
            got.add(eventNum == null || eventNum.isEmpty() ? String.valueOf(eventId) : eventId + ":" + eventNum);
        }

        public boolean has(String event) {
            return got.contains(event);
        }
    }

    private static int tests;

    /** A stand-in server with the account routes; the SDK's server setting (both environments) points at it. */
    public static AccountServer startAccountServer() throws IOException {
        StandInServer server = new StandInServer();
        ServerSetting.pointSdkAt(RuntimeEnvironment.getApplication(), server.url());
        return new AccountServer(server);
    }

    /**
     * After a test: closes the dialogs it left open (their pages would still get the next test's
     * events) and stops the server.
     */
    public static void finish(AccountServer accounts) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        accounts.server.stop();
    }

    /**
     * A game activity with the storage permissions granted, after BJMGFSdk.initSdk (test
     * environment). The SDK is a singleton: an earlier test's player is logged out first.
     */
    public static Activity startGame(SdkListenter listener) {
        // each test's clock starts anew, and Utility.isFastDoubleClick compares with the last tap
        // of an earlier test: this test's clock runs past all of theirs (each under 10 minutes)
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + Duration.ofMinutes(10L * ++tests).toMillis());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BJMGFSdk.getDefault().logout(game);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        BJMGFSdk.getDefault().initSdk(game, "1001", "appkey", "adcode", true, "tw", 0, listener,
                1, 0, 1, 0, 0, "game01");
        return game;
    }

    /** Runs the main looper (and its clock) in small steps until the condition holds, at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets a second past, so that the next tap is not taken for a double tap (Utility.isFastDoubleClick). */
    public static void aSecondLater() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The SDK dialog shown last (progress and tips dialogs go over it), or null. */
    public static BJMGFDialog sdkDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof BJMGFDialog) {
                return (BJMGFDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Whether an SDK dialog is up. */
    public static boolean sdkDialogShowing() {
        return sdkDialog() != null && sdkDialog().isShowing();
    }

    /** A view of the SDK dialog's current page, or null. */
    public static View find(int id) {
        return sdkDialogShowing() ? sdkDialog().findViewById(id) : null;
    }

    /** The title + message dialog (TipsDialogUtil) showing last, or null. */
    public static AlertDialog tipsDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return shown.get(i).isShowing() ? (AlertDialog) shown.get(i) : null;
            }
        }
        return null;
    }

    /** Waits until the SDK dialog's current page shows the view, then returns it. */
    public static View await(int id) {
        waitFor("view " + id, () -> find(id) != null && find(id).isShown());
        return find(id);
    }
}
