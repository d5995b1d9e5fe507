/*
 * Turns a picked image Uri into a new JPEG file. It decodes with a power-of-two subsample,
 * optionally centre-crops and scales to width×height, then scales down so the longest side is at
 * most maxEdge. The file goes to the external cache, or to the internal cache when there is none.
 * Options are read as text and parsed by intOption, so a numeric option that isn't integer text
 * throws NumberFormatException out of compressImage. Each call writes a new file named after
 * System.nanoTime.
 */
package com.jalvivel.framework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import bjm.fastjson.JSONObject;

/**
 * Re-encodes an image as a JPEG in the app's cache. Options: quality (0-100, default 100); maxEdge (the longest
 * side is scaled down to it); cropping with width and height (a centred crop to that size).
 */
public class Compression {

    public File compressImage(Activity activity, JSONObject options, Uri uri) throws IOException {
        // 0, the default, turns off both the subsampling and the final downscale.
        int maxEdge = intOption(options, "maxEdge", 0);
        Bitmap bitmap = decode(activity, uri, maxEdge);
        // Cropping is on only when the option's text equals "true".
        if ("true".equals(options.getString("cropping"))) {
            bitmap = crop(bitmap, intOption(options, "width", bitmap.getWidth()),
                    intOption(options, "height", bitmap.getHeight()));
        }
        // Measured after cropping, so a crop larger than maxEdge is scaled down again: a 1000x1000
        // crop with maxEdge 500 ends at 500x500.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxEdge > 0 && longest > maxEdge) {
            // For 3000x2000 with maxEdge 1000, scale is 1/3, giving 1000x667.
            float scale = maxEdge / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // getExternalCacheDir can return null when shared storage is unavailable.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File out = new File(dir, "image-" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            // Bitmap.compress throws IllegalArgumentException for a quality outside 0-100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, intOption(options, "quality", 100), os);
        }
        return out;
    }

    /** Decodes at the largest power-of-two reduction that keeps the longest side at least maxEdge. */
    private static Bitmap decode(Activity activity, Uri uri, int maxEdge) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels, which is why the
        // stream is opened twice.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // A stream that isn't an image leaves the bounds unset (-1), and it is rejected before the
        // second pass.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Invalid image selected: " + uri);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles while half the current result still reaches maxEdge. For longest 4000 and
        // maxEdge 1000: 2000 ≥ 1000 gives 2, 1000 ≥ 1000 gives 4, and 500 < 1000 stops at 4,
        // decoding about 1000 px.
        while (maxEdge > 0 && longest / (decode.inSampleSize * 2) >= maxEdge) {
            decode.inSampleSize *= 2;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
            if (bitmap == null) {
                throw new IOException("Invalid image selected: " + uri);
            }
            return bitmap;
        }
    }

    private static Bitmap crop(Bitmap bitmap, int width, int height) {
        // Taking the larger ratio makes the target fill the crop. For 4000x3000 to 100x100, scale
        // is max(0.025, 0.0333), so the crop is 3000x3000 starting at x = 500.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        // The crop is then scaled to exactly width×height, and is enlarged when it is smaller than
        // that.
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    private static int intOption(JSONObject options, String name, int fallback) {
        String value = options.getString(name);
        // Absent or empty gives the fallback; anything else goes to Integer.parseInt, so "80.5"
        // throws.
        return TextUtils.isEmpty(value) ? fallback : Integer.parseInt(value);
    }
}
