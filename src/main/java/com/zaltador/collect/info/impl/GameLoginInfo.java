/*
 * Extends the BaseInfo fields with the role's login type, union and role details.
 * ProxyCollect.collectGameLogin sends it, and no per-app switch closes it.
 */
package com.zaltador.collect.info.impl;

/**
 * Game (role) login report.
 */
public class GameLoginInfo extends BaseInfo {
    /**
     * SDKLoginInfo also has a loginType; the two reports go to different collect paths, gameLogin
     * and sdkLogin.
     */
    private String loginType;
    private String unionId;
    private String unionName;
    /**
     * The level is a String, so the caller converts a number before setting it.
     */
    private String roleLevel;
    private String roleProfession;
    private String extendE3;
    private String extendE5;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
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

    public String getRoleProfession() {
        return roleProfession;
    }

    public void setRoleProfession(String roleProfession) {
        this.roleProfession = roleProfession;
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
