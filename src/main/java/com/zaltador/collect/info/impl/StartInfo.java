package com.zaltador.collect.info.impl;

/**
 * Start report (each launch, and again after a long pause).
 */
public class StartInfo extends BaseInfo {

    public void setSDKVersion(String sdkVersion) {
        setSdkVersion(sdkVersion);
    }
}
