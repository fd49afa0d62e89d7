/*
 * Stand-in for the permissions library's Permissions (no registry here serves that library):
 * only the member that the app calls. check calls onGranted when the permission is held, and
 * otherwise asks the system for it from the activity; the user taps again once it is granted.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permissions {

    private static final int REQUEST_CODE = 6739;

    /**
     * rationale is ignored here; the library shows it in a dialog when the system advises one.
     */
    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onGranted();
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_CODE);
        }
    }
}
