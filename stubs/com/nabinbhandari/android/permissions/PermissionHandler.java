/*
 * Stand-in for the permissions library's PermissionHandler (no registry here serves that
 * library): only the member that the app calls.
 */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    /** Called when the permission asked for is held. */
    public abstract void onGranted();
}
