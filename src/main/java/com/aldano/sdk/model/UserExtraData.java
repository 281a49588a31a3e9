/*
 * Mutable record of one role report. The game fills it with setters and passes it to the user
 * module's submitExtraData, and toString prints every field for logs.
 */
package com.aldano.sdk.model;

/**
 * A role report from the game.
 */
public class UserExtraData {
    /**
     * Kept as text. In the channel tests only "1" is forwarded to vivo, and "2" is dropped.
     */
    private String dataType;
    private String roleID;
    /**
     * The numbers become text on the vivo role record, e.g. level 12 arrives as "12" and server ID
     * 3 as "3".
     */
    private int roleLevel;
    private String roleName;
    private int serverID;
    private String serverName;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "UserExtraData{dataType=" + dataType + ", roleID=" + roleID + ", roleLevel=" + roleLevel
                + ", roleName=" + roleName + ", serverID=" + serverID + ", serverName=" + serverName + "}";
    }
}
