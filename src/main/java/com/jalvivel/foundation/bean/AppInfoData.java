/*
 * Keeps the run's settings in static fields, so every reader sees the values from the last setter
 * call with no instance to pass around. A few fields are public and are written directly; the
 * others are reached only through accessors. Unless set, each field keeps its default: null, false
 * or 0, except the few given a value below.
 */
package com.jalvivel.foundation.bean;

import com.jalvivel.foundation.config.EnvConstants;

/**
 * The game's and the SDK's settings for this run, set at init and read by the models (request
 * parameters), the collect part and the plugins.
 */
public class AppInfoData {
    /** The game is in review: domestic collect events are held back. */
    public static boolean isGameReviewStatus = false;
    public static boolean isPreviewEnv = false;
    /** The platform id (ad code) given to init. */
    public static String adCode;
    /**
     * Public and also behind getGameVersion and setGameVersion, so both paths read and write the
     * same field.
     */
    public static String gameVersion;

    /**
     * Returned by getVersion(); stays "1.0.0" until setSdkVersion runs.
     */
    private static String sdkVersion = "1.0.0";
    private static String appId;
    private static String appKey;
    private static String appSecret;
    private static String channel;
    private static String productId;
    private static String language;
    /**
     * Starts as "" rather than null, so getUniqueId() gives "" before setUuid runs, unless setUuid
     * is later given null.
     */
    private static String uuid = "";
    private static String mac;
    private static String oaId = "";
    private static String googleAdvertisingId;
    private static String googleServerClientId;
    private static String versionCode;
    private static int screenOrientation;
    /**
     * Defaults to PRODUCE until setGlobalEnv runs; getGlobalEnv returns whatever was set last.
     */
    private static EnvConstants globalEnv = EnvConstants.PRODUCE;

    public static String getVersion() { return sdkVersion; }
    public static void setSdkVersion(String version) { sdkVersion = version; }
    public static String getAppId() { return appId; }
    public static void setAppId(String id) { appId = id; }
    public static String getAppKey() { return appKey; }
    public static void setAppKey(String key) { appKey = key; }
    public static void setAppSecret(String secret) { appSecret = secret; }
    /**
     * Writes the public adCode field; there is no matching getter, so readers use adCode directly.
     */
    public static void setPlatformId(String platformId) { adCode = platformId; }
    public static String getGameVersion() { return gameVersion; }
    public static void setGameVersion(String version) { gameVersion = version; }
    public static String getChannel() { return channel; }
    public static void setChannel(String value) { channel = value; }
    public static void setScreenOrientation(int orientation) { screenOrientation = orientation; }
    public static String getProductId() { return productId; }
    public static void setProductId(String id) { productId = id; }
    public static void setLanguage(String value) { language = value; }
    public static void setUuid(String value) { uuid = value; }
    /** The device id the server gave this install (the uuid). */
    public static String getUniqueId() { return uuid; }
    public static String getMac() { return mac; }
    public static void setMac(String value) { mac = value; }
    public static String getOaId() { return oaId; }
    public static String getGoogleAdvertisingId() { return googleAdvertisingId; }
    public static void setGoogleAdvertisingId(String id) { googleAdvertisingId = id; }
    public static String getGoogleServerClientId() { return googleServerClientId; }
    public static void setGoogleServerClientId(String id) { googleServerClientId = id; }
    public static String getVersionCode() { return versionCode; }
    public static EnvConstants getGlobalEnv() { return globalEnv; }
    public static void setGlobalEnv(EnvConstants env) { globalEnv = env; }
}
