package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obbedex.ft_fastjson.JSON;
import com.obbedex.ft_fastjson.TypeReference;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps SDK settings (uuid, try key...) both in SpUtil and in the key-value file
 * {@code <SDCardRoot>hwy/<package>.ftconfig}, so that they outlive a reinstall.
 * com.obbedex.ft_sdk_tw.utils.AccountSDUtil.dealSDKInfo is this class's dealSDKInfo.
 */
public class AccountSDFileUtil {
    private static final AccountSDFileUtil instance = new AccountSDFileUtil();

    public static AccountSDFileUtil getInstance() {
        return instance;
    }

    /**
     * Syncs one key between SpUtil and the file: a value only in the file goes to SpUtil, a value
     * only in SpUtil goes to the file. Returns the SpUtil value.
     */
    public String dealSDKInfo(Context context, String key) {
        String sdValue = getSDKConfigForKey(context, key);
        String spValue = SpUtil.getStringValue(context, key, "");
        if (!TextUtils.isEmpty(sdValue)) {
            if (spValue.equals("")) {
                SpUtil.setStringValue(context, key, sdValue);
            }
        } else if (!spValue.equals("")) {
            saveSDKConfigForKey(context, key, spValue);
        }
        return SpUtil.getStringValue(context, key, "");
    }

    /** Writes value to the file when it differs from what the file holds (an empty value is not written). */
    public void compareSPAndSD(Context context, String key, String value) {
        if (!TextUtils.isEmpty(value) && !value.equals(getSDKConfigForKey(context, key))) {
            Map<String, String> info = readConfig(context);
            info.put(key, value);
            writeConfig(context, info);
        }
    }

    /** Adds key to the file when it has none. */
    public void saveSDKConfigForKey(Context context, String key, String value) {
        Map<String, String> info = readConfig(context);
        if (!info.containsKey(key) && !TextUtils.isEmpty(value)) {
            info.put(key, value);
            writeConfig(context, info);
        }
    }

    public String getSDKConfigForKey(Context context, String key) {
        String value = readConfig(context).get(key);
        return value == null ? "" : value;
    }

    private static File configFile(Context context) {
        return new File(FileUtil.SDCardRoot + "hwy", context.getPackageName() + ".ftconfig");
    }

    private static Map<String, String> readConfig(Context context) {
        try {
            File file = configFile(context);
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && file.exists()) {
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(json.trim())) {
                    return JSON.parseObject(json, new TypeReference<LinkedHashMap<String, String>>() {});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LinkedHashMap<>();
    }

    private static void writeConfig(Context context, Map<String, String> info) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = configFile(context);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(JSON.toJSONString(info).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
