/*
 * Holds one role's name and id with its server's id and name, set only through the constructor and
 * without getters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game role the cloud game reports.
 */
public class GameAccount {
    private String roleName;
    private String roleId;
    private String serverId;
    private String serverName;

    public GameAccount(String roleName, String roleId, String serverId, String serverName) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
    }
}
