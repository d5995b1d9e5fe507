package com.zaltador.collect.info.impl;

/**
 * Start report (each launch, and again after a long pause).
 */
public class StartInfo {
    private String sdkVersion;
    private String adId;
    private String appVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
