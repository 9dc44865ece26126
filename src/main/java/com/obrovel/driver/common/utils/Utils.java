/*
 * Derives a device identifier from Build fields without any permission, and reads the app's
 * versionCode from the package manager.
 */
package com.obrovel.driver.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * 设备标识、版本号
 */
public class Utils {

    /**
     * 由设备的Build信息得到的伪唯一ID：同一设备(同一系统版本)每次得到相同的值，无需任何权限
     */
    public static String getUniquePsuedoID() {
        // Each term is a field's length mod 10, so this is "35" followed by six digits. Its int
        // hash becomes the UUID's high half and the hash of fingerprint, hardware and ID becomes
        // the low half, so equal Build values always give the same ID.
        String devIdShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String buildIds = Build.FINGERPRINT + Build.HARDWARE + Build.ID;
        return new UUID(devIdShort.hashCode(), buildIds.hashCode()).toString();
    }

    /**
     * 本应用的versionCode，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
