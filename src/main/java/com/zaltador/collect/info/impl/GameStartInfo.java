/*
 * Describes one start-up step for ProxyCollect.collectGameStart. The report is dropped unsent when
 * the CollectBuilder's close-start list names this app, and it is sent when no builder exists yet.
 */
package com.zaltador.collect.info.impl;

/**
 * Game start-up step report.
 */
public class GameStartInfo extends BaseInfo {
    /**
     * Each field is a String and goes out under its getter's name, so renaming a getter changes
     * the key the server receives.
     */
    private String eventId;
    private String startUpType;
    private String errorCode;
    private String errorInfo;
    private String url;
    private String extraParams;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getStartUpType() {
        return startUpType;
    }

    public void setStartUpType(String startUpType) {
        this.startUpType = startUpType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
