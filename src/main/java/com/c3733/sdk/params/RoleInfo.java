/*
 * Immutable snapshot of the player's role as the game reports it, with the level as an int and the
 * creation time as text.
 */
package com.c3733.sdk.params;

/**
 * 游戏角色信息，由核心库读取
 */
public class RoleInfo {

    public final String roleId;
    public final String roleName;
    public final String serverId;
    public final String serverName;
    /**
     * An int here, though RoleInfoJsonBean carries the level as text; the tests expect "12" to
     * arrive as 12.
     */
    public final int roleLevel;
    public final String createTime;

    public RoleInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel, String createTime) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.createTime = createTime;
    }
}
