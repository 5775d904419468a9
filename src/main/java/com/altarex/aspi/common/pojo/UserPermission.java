/*
 * Wraps a single permission enum value so that a user's permissions can be kept as a serializable
 * list. UserCompanyMap.hasPermission reads each value through getPermission.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.UserPermissionEnum;

import java.io.Serializable;

public class UserPermission implements Serializable {

    private static final long serialVersionUID = -3626606606854918714L;

    private UserPermissionEnum permission;

    public UserPermissionEnum getPermission() {
        return permission;
    }

    public void setPermission(UserPermissionEnum permission) {
        this.permission = permission;
    }

}
