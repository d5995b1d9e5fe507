/*
 * Carries one click event on top of the BaseInfo fields. ProxyCollect.collectEvent serializes it
 * through its getters, so each short field goes out under its own key, and no collect setting
 * closes these reports.
 */
package com.zaltador.collect.info.impl;

/**
 * Click event report: pd product, ep page, ed module, eb button, ppi, au url, eone extra.
 */
public class EventInfo extends BaseInfo {
    /**
     * Sent besides the inherited sdkChannel, as its own key sdkChannelCode.
     */
    private String sdkChannelCode;
    private String pd;
    private String ep;
    private String ed;
    private String eb;
    private String ppi;
    private String au;
    private String eone;
    /**
     * A single String; any structure inside it is for the caller to encode.
     */
    private String extraParams;

    public String getSdkChannelCode() {
        return sdkChannelCode;
    }

    public void setSdkChannelCode(String sdkChannelCode) {
        this.sdkChannelCode = sdkChannelCode;
    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public String getEb() {
        return eb;
    }

    public void setEb(String eb) {
        this.eb = eb;
    }

    public String getPpi() {
        return ppi;
    }

    public void setPpi(String ppi) {
        this.ppi = ppi;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getEone() {
        return eone;
    }

    public void setEone(String eone) {
        this.eone = eone;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
