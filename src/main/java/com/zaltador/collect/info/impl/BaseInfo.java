/*
 * Holds the player and app fields shared by the report classes that extend it. fastjson serializes
 * the inherited getters along with each subclass's own, so every field here goes into the JSON of
 * each such report under its getter name.
 */
package com.zaltador.collect.info.impl;

/**
 * The player and app fields several reports share; each report's caller sets those it knows.
 */
public abstract class BaseInfo {
    /**
     * Sent as adId here, while ActivateInfo sends its own ad id as advertisementId.
     */
    private String adId;
    private String appVersion;
    private String productId;
    /**
     * Sent as sdkChannel; EventInfo adds a separate sdkChannelCode key beside it.
     */
    private String sdkChannel;
    private String userId;
    private String sdkVersion;
    private String serverId;
    private String roleId;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSdkChannel() {
        return sdkChannel;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
