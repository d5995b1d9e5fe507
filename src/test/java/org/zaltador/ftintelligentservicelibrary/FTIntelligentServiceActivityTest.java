/*
 * Opens FTIntelligentServiceActivity the way a game does and checks how it behaves. open() calls
 * FTIntelligentService.openIntelligentService from a plain activity, takes the intent it started
 * and builds the service activity from it. The close callback adds to a counter. One test checks
 * the loaded URL, the mixed-content setting, the back-key flag and the quit button. Two tests show
 * a file chooser and answer its picker intent with a picked image or a cancel.
 */
package org.zaltador.ftintelligentservicelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FTIntelligentServiceActivityTest {
    /**
     * Counts close callbacks; the quit test expects exactly one.
     */
    private final AtomicInteger closed = new AtomicInteger();

    private FTIntelligentServiceActivity open(boolean backKey) {
        Activity game = Robolectric.setupActivity(Activity.class);
        // Passes the page url, the toolbar colour, whether the back key may close the page, and
        // the close callback.
        FTIntelligentService.openIntelligentService(game, "https://cs.test/page?uid=7", "#336699", backKey,
                closed::incrementAndGet);
        // The opening call only starts an activity, so the test takes that intent and builds the
        // activity from it itself.
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(FTIntelligentServiceActivity.class, started).setup().get();
    }

    private static WebView webView(Activity page) {
        // The WebView is expected as the first child of the layout_webview container.
        return (WebView) ((ViewGroup) page.findViewById(R.id.layout_webview)).getChildAt(0);
    }

    @Test
    public void loadsTheUrlAndQuitRunsTheCallback() {
        FTIntelligentServiceActivity page = open(false);
        assertEquals("https://cs.test/page?uid=7", shadowOf(webView(page)).getLastLoadedUrl());
        // the secure page loads no script or frame over plain HTTP
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(page).getSettings().getMixedContentMode());

        page.onBackPressed(); // back_key not set: the back key does nothing
        assertFalse(page.isFinishing());

        page.findViewById(R.id.layout_toolbar_quit_img).performClick();
        assertEquals(1, closed.get());
        assertTrue(page.isFinishing());
    }

    /** Shows the page's file chooser and answers the picker it opens with resultCode and data. */
    private Uri[] chooseFile(int resultCode, Intent data) {
        FTIntelligentServiceActivity page = open(true);
        WebView webView = webView(page);
        // Starts as an empty array, not null, so a null after the pick shows the callback really
        // received null.
        AtomicReference<Uri[]> chosen = new AtomicReference<>(new Uri[0]);
        ValueCallback<Uri[]> callback = chosen::set;
        // Calls the page's own chrome client as the WebView would, for a single image file.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // The chooser is expected to start a picker for result; its reply goes back through the
        // activity's result handling.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(picker.intent, resultCode, data);
        return chosen.get();
    }

    @Test
    public void fileChooserGetsThePickedImage() throws Exception {
        File photo = new File(System.getProperty("java.io.tmpdir"), "cs-photo-" + System.nanoTime() + ".png");
        // Writes a real 40 by 30 PNG so the page can read and copy it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);

        Uri[] chosen = chooseFile(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, chosen.length);
        File copy = new File(chosen[0].getPath());
        // The returned uri must name an existing file other than the picked one, a copy made by
        // the page.
        assertTrue(copy.exists() && !copy.equals(photo));
        photo.delete();
    }

    @Test
    public void cancelledPickGivesNoFile() {
        // A cancelled pick answers the callback with null and shows a toast.
        assertNull(chooseFile(Activity.RESULT_CANCELED, null));
        assertEquals("No image chosen.", ShadowToast.getTextOfLatestToast());
    }
}
