/*
 * Checks the screenshot watch that a React Native module starts. When read permission is granted,
 * a new image row in a MediaStore provider registered by the test must lead to exactly one
 * doSystemScreenShot event with code 0 and the file's path, even when the file appears only after
 * its row. When the permission is refused, one event with code 1 and a toast must follow. Gallery
 * serves the rows the test adds, and a change notification on the image URI prompts the watch to
 * query it.
 */
package com.ft.plugin.screenshot.kt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dratetor.router.helper.ComponentHelper;
import com.facebook.react.bridge.JavaOnlyMap;
import com.ft.plugin.TSRNScreenShotBridge;
import com.ft.plugin.TSRNScreenShotComponent;
import com.ft.plugin.RnTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The screenshot watch, started from JavaScript: a new screenshot in MediaStore is reported, a refused permission too. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotWatchTest {

    /** MediaStore's images as the phone's gallery holds them. */
    public static class Gallery extends ContentProvider {
        /**
         * Each row's values line up with the query's projection columns by position, because
         * MatrixCursor maps them that way.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows are added in reverse, so the most recently added image comes first.
            for (int i = rows.size() - 1; i >= 0; i--) cursor.addRow(rows.get(i));
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static List<Object> events(RnTestHost host) {
        return host.events("doSystemScreenShot");
    }

    /** Starts the watch from JavaScript; a screenshot's row reaches MediaStore with its file, or before it. */
    private static void assertScreenshotReported(boolean fileWrittenLate) throws Exception {
        RnTestHost host = new RnTestHost();
        // Granting storage reading in advance lets the watch start without first asking for
        // permission.
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Gallery gallery = new Gallery();
        // Registering under MediaStore's authority makes the content resolver route the watch's
        // queries to this Gallery.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        TSRNScreenShotBridge bridge = host.module(TSRNScreenShotComponent.class, "TSRNScreenShotBridge");
        bridge.doSystemScreenShot();

        File shot = new File(host.activity.getCacheDir(), fileWrittenLate ? "Screenshot_20261217.png" : "Screenshot_20261216.png");
        // In the early case the file exists before its row is announced. In the late case it is
        // created only after the wait below.
        if (!fileWrittenLate) shot.createNewFile();
        gallery.rows.add(new Object[]{shot.getPath(), System.currentTimeMillis(), 100, 100});
        // This notification is what prompts the watch to query the gallery for the new row.
        host.activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        if (fileWrittenLate) {
            Thread.sleep(1500); // the first look, a second later, finds no file yet
            shot.createNewFile();
        }

        // Polls up to 100 times, 100 ms apart, for about ten seconds in all, idling the main
        // looper each time so that events posted by the watch are delivered.
        for (int i = 0; i < 100 && events(host).isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The watch is closed before the check, and exactly one event is expected, with code 0 and
        // the file's path.
        bridge.closeSystemScreenShot();
        assertEquals(Collections.singletonList(JavaOnlyMap.of("code", "0", "path", shot.getPath())), events(host));
    }

    @Test
    public void aNewScreenshotIsReportedWithItsPath() throws Exception {
        assertScreenshotReported(false);
    }

    @Test
    public void aScreenshotWhoseFileIsWrittenAfterItsRowIsStillReported() throws Exception {
        assertScreenshotReported(true);
    }

    @Test
    public void aRefusedPermissionIsReported() {
        RnTestHost host = new RnTestHost();
        TSRNScreenShotBridge bridge = host.module(TSRNScreenShotComponent.class, "TSRNScreenShotBridge");
        bridge.doSystemScreenShot();
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        // Hands the denial to the router's permission-result handler, as the activity would when
        // the user refuses.
        ComponentHelper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(JavaOnlyMap.of("code", "1")), events(host));
        assertEquals("请去设置中开启存储权限", ShadowToast.getTextOfLatestToast());
    }
}
