/*
 * Reports whether the app is built debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo
 * flags, and returns false if reading them throws.
 */
package com.obrovel.driver.common.utils.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtil {
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
