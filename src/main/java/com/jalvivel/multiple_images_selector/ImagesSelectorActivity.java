/*
 * An activity that opens the system's multi-select picker when first created and copies each
 * returned document into the app's internal cache. It finishes with the list of copied paths. The
 * savedInstanceState check stops a recreated activity from launching a second picker; the result
 * still arrives in onActivityResult. A copy that is too small is deleted and a copy that fails is
 * skipped, so the list can be shorter than the selection. An empty list is still returned with
 * RESULT_OK.
 */
package com.jalvivel.multiple_images_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user choose several images through the system's document picker and returns copies of them in the
 * cache as "selector_results" (file paths). Extras: "selector_max_image_number" (at most that many, default 9),
 * "selector_min_image_size" (images smaller than that many bytes are left out).
 */
public class ImagesSelectorActivity extends Activity {
    /**
     * Only this one request is ever started, which is why onActivityResult doesn't check the
     * request code.
     */
    private static final int REQUEST_CODE_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, REQUEST_CODE_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of the picker reports RESULT_CANCELED with no data.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> chosen = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Several picks arrive as ClipData, while a single pick may set only getData, so both are
        // read.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                chosen.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            chosen.add(data.getData());
        }
        // Read from the intent that started this activity, not from the picker's result.
        int max = getIntent().getIntExtra("selector_max_image_number", 9);
        int minSize = getIntent().getIntExtra("selector_min_image_size", 0);
        ArrayList<String> results = new ArrayList<>();
        for (Uri uri : chosen) {
            // The cap counts kept copies, not attempts. With max 2 and a first image that is too
            // small, the 2nd and 3rd images are kept.
            if (results.size() >= max) {
                break;
            }
            try {
                File copy = copy(uri, results.size());
                // minSize 0, the default, keeps every copy; the size is checked only after the
                // whole copy is written.
                if (copy.length() >= minSize) {
                    results.add(copy.getAbsolutePath());
                } else {
                    copy.delete();
                }
            } catch (IOException e) {
                // A failed copy is logged and skipped; the loop goes on with the next image.
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selector_results", results));
        finish();
    }

    /** The copy keeps the image type's extension (".jpg" when unknown): callers read it from the path. */
    private File copy(Uri uri, int index) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        // The timestamp plus the index keeps names apart for copies made in the same millisecond.
        File file = new File(getCacheDir(), "selector_" + System.currentTimeMillis() + "_" + index + "."
                + (extension == null ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream may give null. The check sits inside the try, so the output stream
            // is still closed.
            if (in == null) {
                throw new IOException("Unreadable image: " + uri);
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning data.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
