/*
 * Runs one background thread that repeatedly checks the device location from LocationUtil and asks
 * LocationApi to upload it when the value differs from the last one seen and is not empty. The
 * sleep length comes from the stored ConfigInfo, with a two-minute fallback. onStartCommand starts
 * the thread once, and onDestroy stops it through a volatile flag plus an interrupt.
 */
package com.obrovel.driver.business.controller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.entities.ConfigInfo;
import com.obrovel.driver.business.model.network.LocationApi;
import com.obrovel.driver.common.utils.LocationUtil;

public class GeoUpService extends Service {

    private Context mContext;
    private boolean isStarted = false;
    /**
     * Volatile so the worker thread sees the stop request that onDestroy writes from another
     * thread.
     */
    private volatile boolean destroyed = false;
    /**
     * Fallback sleep in milliseconds, 2 × 60 × 1000 = 120000, used when no ConfigInfo is stored.
     */
    private int interval = 2 * 60 * 1000;
    private String geo = "";

    /**
     * Loops until the service is destroyed and re-reads the config on every pass, so a new
     * geo_frequency applies from the next sleep.
     */
    private Thread upThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!destroyed) {
                try {
                    ConfigInfo configInfo = ConfigDao.getInstance().getConfigInfo();
                    if (configInfo != null)
                        Thread.sleep(configInfo.geo_frequency);
                    else
                        Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt from onDestroy lands here, and continue goes back to the loop
                    // test, which sees destroyed and exits without uploading.
                    continue;
                }
                // An unchanged location causes no upload, and geo is updated even to an empty
                // value, which is then not uploaded.
                if (!LocationUtil.getInstance().getLocation().equals(geo)) {
                    geo = new String(LocationUtil.getInstance().getLocation());
                    if (!TextUtils.isEmpty(geo)) {
                        LocationApi.getInstance().uploadLocation(mContext);
                    }
                }
            }
        }
    });

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = getBaseContext();
        // A Thread may be started only once, so later start commands must skip this.
        if (!isStarted) {
            upThread.start();
            isStarted = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        upThread.interrupt();
    }

}
