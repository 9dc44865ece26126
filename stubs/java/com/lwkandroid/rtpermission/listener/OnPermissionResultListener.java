// Replaces the unserved library interface com.lwkandroid.rtpermission.listener.OnPermissionResultListener.
package com.lwkandroid.rtpermission.listener;

public interface OnPermissionResultListener {
    /** Every asked permission is granted; gets all of them. */
    void onAllGranted(String[] allPermissions);

    /** Some are still refused after asking; gets those. */
    void onDeined(String[] deinedPermissions);
}
