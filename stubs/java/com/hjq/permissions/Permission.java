/*
 * Stand-in for XXPermissions (com.hjq.permissions): the names of the permissions the app requests.
 */
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";

    /** All files access (API 30+); below API 30 it stands for WRITE_EXTERNAL_STORAGE. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {}
}
