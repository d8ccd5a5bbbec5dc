/*
 * Answers whether runtime permissions are held, treating every permission as granted on versions
 * before Marshmallow, where these runtime checks are not made.
 */
package com.dortevan.android.core.util.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dortevan.android.core.util.AndroidVersion;

/**
 * Contains utility methods related to checking permissions in Marshmallow+
 */
public abstract class PermissionsChecker {
    public static boolean areAllPermissionsGranted(Context context, String[] permissions) {
        if (permissions == null) {
            throw new IllegalArgumentException("Permissions cannot be null.");
        }
        // An empty array returns true on every version, and before Marshmallow the loop is skipped
        // entirely. The loop stops at the first denied permission, so for {A, B} with A denied, B
        // is never checked.
        if (AndroidVersion.isMarshmallowAndUp() && permissions.length > 0) {
            for (String permission: permissions) {
                if (!isPermissionGranted(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    public static boolean isPermissionGranted(Context context, String permission) {
        // This version check comes before the context check, so a null context is accepted on
        // older versions.
        if (AndroidVersion.isBeforeMarshmallow()) {
            return true;
        }
        
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        
        // Check to see whether permission is granted for the specified context.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
