// Replaces the unserved in-house library class com.zhimadj.utils.LogUtils: debug logging behind a switch.
package com.zhimadj.utils;

import android.util.Log;

public class LogUtils {
    public static boolean IsOpenLog = true;
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (IsOpenLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
