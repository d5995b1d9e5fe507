package com.zaltador.collect.info.impl;

/**
 * Game (role) login report.
 */
public class GameLoginInfo {
    private String userId;
    private String loginType;
    private String serverId;
    private String roleId;
    private String unionId;
    private String unionName;
    private String roleLevel;
    private String sdkVersion;
    private String roleProfession;
    private String adId;
    private String extendE3;
    private String extendE5;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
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

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getRoleProfession() {
        return roleProfession;
    }

    public void setRoleProfession(String roleProfession) {
        this.roleProfession = roleProfession;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getExtendE3() {
        return extendE3;
    }

    public void setExtendE3(String extendE3) {
        this.extendE3 = extendE3;
    }

    public String getExtendE5() {
        return extendE5;
    }

    public void setExtendE5(String extendE5) {
        this.extendE5 = extendE5;
    }
}
