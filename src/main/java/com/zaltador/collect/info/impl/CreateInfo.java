/*
 * Adds the role's gender and appflyerId to the shared BaseInfo fields for the role creation
 * report.
 */
package com.zaltador.collect.info.impl;

/**
 * Role creation report.
 */
public class CreateInfo extends BaseInfo {
    private String roleGender;
    private String appflyerId;

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getAppflyerId() {
        return appflyerId;
    }

    public void setAppflyerId(String appflyerId) {
        this.appflyerId = appflyerId;
    }
}
