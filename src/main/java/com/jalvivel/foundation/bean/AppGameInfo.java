/*
 * Holds the player's current server, role, union and profession values in one process-wide object
 * reached through getInstance(). The setters overwrite single fields, and clearCurrGameInfo()
 * resets all eight.
 */
package com.jalvivel.foundation.bean;

/** The game role the player entered with (BJMGFSdk.enterGame). */
public class AppGameInfo {
    /**
     * Created once when the class loads, so getInstance() never returns null and every caller
     * shares the same fields.
     */
    private static final AppGameInfo instance = new AppGameInfo();
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String unionId;
    private String unionName;
    private String roleLevel;
    private String professionId;

    public static AppGameInfo getInstance() { return instance; }

    public String getServerId() { return serverId; }
    public void setServerId(String v) { serverId = v; }
    public String getServerName() { return serverName; }
    public void setServerName(String v) { serverName = v; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String v) { roleId = v; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String v) { roleName = v; }
    public String getUnionId() { return unionId; }
    public void setUnionId(String v) { unionId = v; }
    public String getUnionName() { return unionName; }
    public void setUnionName(String v) { unionName = v; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String v) { roleLevel = v; }
    public String getProfessionId() { return professionId; }
    public void setProfessionId(String v) { professionId = v; }

    public void clearCurrGameInfo() {
        // The chained assignment sets all eight fields to null, so every getter returns null, not
        // "", until its field is set again.
        serverId = serverName = roleId = roleName = unionId = unionName = roleLevel = professionId = null;
    }
}
