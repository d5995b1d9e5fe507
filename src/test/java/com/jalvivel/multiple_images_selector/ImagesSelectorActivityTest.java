/*
 * Checks the image selector, which opens a picker as soon as it starts. From the picked items it
 * keeps those at least the minimum size, up to the maximum count, and returns their file paths
 * under selector_results with RESULT_OK.
 */
package com.jalvivel.multiple_images_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagesSelectorActivityTest {
    private static Uri image(int bytes) throws Exception {
        File file = File.createTempFile("cs-selector", ".jpg");
        // The file holds only zero bytes of the given length, since only its size matters to the
        // selector.
        Files.write(file.toPath(), new byte[bytes]);
        return Uri.fromFile(file);
    }

    @Test
    public void returnsCopiesOfTheChosenImagesUpToTheMaximum() throws Exception {
        Intent start = new Intent().putExtra("selector_max_image_number", 2).putExtra("selector_min_image_size", 100);
        ImagesSelectorActivity selector = Robolectric.buildActivity(ImagesSelectorActivity.class, start).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(selector).getNextStartedActivityForResult();

        ClipData clip = ClipData.newRawUri("", image(50)); // under the minimum size: left out
        clip.addItem(new ClipData.Item(image(200)));
        clip.addItem(new ClipData.Item(image(300)));
        // The 200 and 300 byte images already fill the maximum of 2, so this 400 byte one is not
        // returned.
        clip.addItem(new ClipData.Item(image(400))); // over the maximum count
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(selector).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ArrayList<String> results = shadowOf(selector).getResultIntent().getStringArrayListExtra("selector_results");
        assertEquals(2, results.size());
        // The returned files keep the lengths of the chosen images, 200 and 300 bytes, in pick
        // order.
        assertEquals(200, new File(results.get(0)).length());
        assertTrue(results.get(1).endsWith(".jpg") && new File(results.get(1)).length() == 300);
    }
}
