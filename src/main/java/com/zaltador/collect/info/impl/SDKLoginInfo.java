/*
 * Adds the account name, login type and extendE5 to the BaseInfo fields;
 * ProxyCollect.collectSDKLogin sends it to the sdkLogin path, apart from the gameLogin report.
 */
package com.zaltador.collect.info.impl;

/**
 * SDK account login report.
 */
public class SDKLoginInfo extends BaseInfo {
    private String accountName;
    private String loginType;
    private String extendE5;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getExtendE5() {
        return extendE5;
    }

    public void setExtendE5(String extendE5) {
        this.extendE5 = extendE5;
    }
}
