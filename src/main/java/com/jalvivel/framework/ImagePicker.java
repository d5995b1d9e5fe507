package com.jalvivel.framework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import bjm.fastjson.JSONObject;

/**
 * Picks one image through the system's document picker and hands it to Compression (options: quality, maxEdge,
 * cropping, width, height). Resolves {path} of the new file, or rejects {code, message}: "1001" when the user
 * cancels, "1002" when the image can't be read or written.
 */
public class ImagePicker {
    private static final int REQUEST_CODE_PICK = 61110;
    private static final String E_PICKER_CANCELLED = "1001";
    private static final String E_PICKER_FAILED = "1002";
    private static final ImagePicker INSTANCE = new ImagePicker();

    private static String language = "";
    private Promise promise;
    private JSONObject options;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Language of the picker's title: "cn", "tw"/"hk"/"mo", anything else is English. */
    public static void setLanguage(String language) {
        ImagePicker.language = language == null ? "" : language;
    }

    public void openPicker(Activity activity, JSONObject options, Promise promise) {
        this.options = options;
        this.promise = promise;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(pick, title()), REQUEST_CODE_PICK);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK || INSTANCE.promise == null) {
            return;
        }
        Promise promise = INSTANCE.promise;
        INSTANCE.promise = null;
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            promise.reject(error(E_PICKER_CANCELLED, "User cancelled image selection"));
            return;
        }
        File file;
        try {
            file = new Compression().compressImage(activity, INSTANCE.options, uri);
        } catch (Exception e) {
            promise.reject(error(E_PICKER_FAILED, String.valueOf(e.getMessage())));
            return;
        }
        JSONObject result = new JSONObject();
        result.put("path", file.getAbsolutePath());
        promise.resolve(result);
    }

    /** The document picker grants access to the image it returns, so the picker asks for no permission. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private static JSONObject error(String code, String message) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        return error;
    }

    private static String title() {
        switch (language) {
            case "cn":
                return "选择图片";
            case "tw":
            case "hk":
            case "mo":
                return "選擇圖片";
            default:
                return "Select image";
        }
    }
}
