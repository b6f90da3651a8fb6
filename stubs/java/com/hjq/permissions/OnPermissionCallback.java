/*
 * Stand-in for XXPermissions (com.hjq.permissions): the result of a permission request. all is true
 * when every requested permission is granted; never is true when a denied one will not be asked
 * for again by the system.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {}
}
