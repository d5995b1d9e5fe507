/*
 * Plain holder for the version check's answer: three fields with getters and setters and no logic,
 * so forceUpdateUrl and version are stored exactly as set, with no check on them.
 */
package com.jalvivel.foundation.bean;

/** The version check's answer: isForceUpdate 0 none, 1 forced, other optional. */
public class UpdateBean {
    private int isForceUpdate;
    private String forceUpdateUrl;
    private String version;

    public int getIsForceUpdate() { return isForceUpdate; }
    public void setIsForceUpdate(int v) { isForceUpdate = v; }
    public String getForceUpdateUrl() { return forceUpdateUrl; }
    public void setForceUpdateUrl(String v) { forceUpdateUrl = v; }
    public String getVersion() { return version; }
    public void setVersion(String v) { version = v; }
}
