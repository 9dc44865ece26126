/*
 * Static getters for the app version, a device id, and the OS release and model. The Activity is
 * used by getVersionName and passed on by getVersionCode; the other three ignore it.
 */
package com.obrovel.driver.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 网页(GET_TOKEN)需要的应用与设备信息
 */
public class CommenUtils {

    public static int getVersionCode(Activity activity) {
        return Utils.getVersionCode(activity);
    }

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to an empty string when the package lookup fails.
            return "";
        }
    }

    /**
     * 与请求公共参数中的device_id相同
     */
    public static String getUniqueCode(Activity activity) {
        return Utils.getUniquePsuedoID();
    }

    public static String getSystemVersionName(Activity activity) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel(Activity activity) {
        return Build.MODEL;
    }
}
