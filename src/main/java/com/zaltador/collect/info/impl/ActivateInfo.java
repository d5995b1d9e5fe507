/*
 * Holds the fields of the activation report. ProxyCollect.collectActivate serializes it through
 * its getters, so each getter name becomes a JSON key. It does not extend BaseInfo, so it carries
 * only these six fields.
 */
package com.zaltador.collect.info.impl;

/**
 * Activation report (first run of the game on a device).
 */
public class ActivateInfo {
    private String advertisementId;
    private String productId;
    private String sdkChannelCode;
    private String appVersion;
    private String sdkVersion;
    private String appflyerId;

    public String getAdvertisementId() {
        return advertisementId;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSdkChannelCode() {
        return sdkChannelCode;
    }

    public void setSdkChannelCode(String sdkChannelCode) {
        this.sdkChannelCode = sdkChannelCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * The setter spells SDK in capitals, but the key sent comes from getSdkVersion, so it stays
     * sdkVersion.
     */
    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAppflyerId() {
        return appflyerId;
    }

    public void setAppflyerId(String appflyerId) {
        this.appflyerId = appflyerId;
    }
}
