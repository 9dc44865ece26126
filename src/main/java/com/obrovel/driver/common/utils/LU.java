/*
 * Forwards debug, error and info messages to android.util.Log, with a fixed tag for the
 * one-argument forms, only while the static isOpen flag is true.
 */
package com.obrovel.driver.common.utils;

import android.util.Log;

public class LU {

    /**
     * Nothing in the class changes this flag, so every call logs.
     */
    private static boolean isOpen = true;


    public static void d(String msg) {
        if (isOpen) {
            Log.d("zhima>>", msg);
        }
    }

    public static void d(String key, String msg) {
        if (isOpen) {
            Log.d(key, msg);
        }
    }


    public static void e(String msg) {
        if (isOpen) {
            Log.e("zhima>>", msg);
        }
    }

    public static void e(String key, String msg) {
        if (isOpen) {
            Log.e(key, msg);
        }
    }

    public static void i(String msg) {
        if (isOpen) {
            Log.i("zhima>>", msg);
        }
    }

    public static void i(String key, String msg) {
        if (isOpen) {
            Log.i(key, msg);
        }
    }


}
