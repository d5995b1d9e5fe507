/*
 * Describes one download step for ProxyCollect.collectGameDownload, which drops it unsent when the
 * CollectBuilder lists this app in its close-download list. Its fields beyond BaseInfo describe
 * the step, the patch and any error.
 */
package com.zaltador.collect.info.impl;

/**
 * Game or SDK patch download report.
 */
public class GameDownloadInfo extends BaseInfo {
    private String eventType;
    private String patchId;
    private String processState;
    /**
     * Both error fields are plain Strings, which ProxyCollect sends as given.
     */
    private String errorCode;
    private String errorInfo;
    private String url;
    private String extraParams;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPatchId() {
        return patchId;
    }

    public void setPatchId(String patchId) {
        this.patchId = patchId;
    }

    public String getProcessState() {
        return processState;
    }

    public void setProcessState(String processState) {
        this.processState = processState;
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
