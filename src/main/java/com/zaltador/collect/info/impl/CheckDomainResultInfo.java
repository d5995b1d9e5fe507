/*
 * Holds the result of one domain probe, which ProxyCollect.collectCheckDomain sends as JSON keyed
 * by the getter names. It stands alone rather than extending BaseInfo, so no player or app fields
 * go with it.
 */
package com.zaltador.collect.info.impl;

/**
 * Result of probing one configured domain: result "1" reachable, "0" not; code the HTTP status, time in ms.
 */
public class CheckDomainResultInfo {
    private String domain;
    private String result;
    private String code;
    /**
     * Every value, the status and the time included, is a String, so callers format numbers before
     * setting them.
     */
    private String time;
    private String version;
    private String errorMsg;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
