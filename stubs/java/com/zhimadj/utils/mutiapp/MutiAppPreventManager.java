// Replaces the unserved in-house library class com.zhimadj.utils.mutiapp.MutiAppPreventManager:
// tells whether the app runs inside an app cloner (a multi-app data directory), and which known
// multi-app programs are installed.
package com.zhimadj.utils.mutiapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class MutiAppPreventManager {
    /** Packages of known app cloners / multi-app programs. */
    private static final String[] MUTI_APPS = {
            "com.lbe.parallel.intl", "com.parallel.space.lite", "com.excelliance.dualaid", "com.lody.virtual",
            "io.va.exposed", "com.bly.dkplat", "com.qihoo.magic", "com.ludashi.dualspace", "com.dual.dualspace"};
    private static MutiAppPreventManager instance;

    public static synchronized MutiAppPreventManager getInstance() {
        if (instance == null) instance = new MutiAppPreventManager();
        return instance;
    }

    private static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the app's data directory lies inside another app's directory: a normal one is
     * /data/data/PKG or /data/user/N/PKG, a cloner's is e.g. /data/user/0/CLONER/.../PKG.
     */
    public boolean isCloneBody() {
        String[] parts = context().getApplicationInfo().dataDir.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].matches("[A-Za-z]\\w*(\\.\\w+)+")) return true;
        }
        return false;
    }

    /** The installed multi-app programs, comma separated; "" when there are none. */
    public String getInstalledMutiApp() {
        PackageManager pm = context().getPackageManager();
        StringBuilder sb = new StringBuilder();
        for (String pkg : MUTI_APPS) {
            try {
                pm.getPackageInfo(pkg, 0);
                sb.append(sb.length() > 0 ? "," : "").append(pkg);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return sb.toString();
    }
}
