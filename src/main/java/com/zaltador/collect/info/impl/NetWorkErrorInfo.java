/*
 * Adds the failed request and its error to the BaseInfo fields. ProxyCollect.collectNetWorkError
 * sends it to the networkError path, and no per-app switch closes it.
 */
package com.zaltador.collect.info.impl;

/**
 * Network error report: the request (askType, askUrl) and its error.
 */
public class NetWorkErrorInfo extends BaseInfo {
    private String askType;
    private String askUrl;
    /**
     * Both error fields are Strings, so a numeric code is sent as text.
     */
    private String errorCode;
    private String errorMsg;

    public String getAskType() {
        return askType;
    }

    public void setAskType(String askType) {
        this.askType = askType;
    }

    public String getAskUrl() {
        return askUrl;
    }

    public void setAskUrl(String askUrl) {
        this.askUrl = askUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
