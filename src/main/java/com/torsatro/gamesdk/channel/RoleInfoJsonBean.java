/*
 * Target for the role JSON given to reportRoleInfo. Its keys are camelCase, unlike OrderJsonBean's
 * lowercase keys, and every value, the level included, is held as a string.
 */
package com.torsatro.gamesdk.channel;

/**
 * The role JSON that the game passes to reportRoleInfo.
 */
public class RoleInfoJsonBean {

    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Text such as "12"; RoleInfo needs the level as an int.
     */
    private String roleLevel;
    private String createTime;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getCreateTime() {
        return createTime;
    }
}
