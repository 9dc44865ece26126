/*
 * Launch screen that sets up app-wide services, asks for launch permissions when needed, and then
 * opens the login, main or BD print screen after a short delay. onCreate does one-time setup:
 * logging flag, share registration, location init, screen size, device log, token refresh, printer
 * template fetch and start counting. Each onResume increments resumeTimes and reruns the
 * permission step, which is what schedules routing through mHandler. The handler routes by login
 * state and then finishes this activity, so it does not stay behind the next screen.
 */
package com.obrovel.driver.business.controller.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.LogUtils;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.network.AppApi;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.common.utils.LocationUtil;
import com.obrovel.driver.common.utils.ScreenUtil;
import com.obrovel.driver.common.utils.ShareUtil;
import com.obrovel.driver.common.utils.permission.PermissionUtil;
import com.obrovel.driver.manager.SensorsManager;

public class IndexActivity extends FragmentActivity {
    public static final int PAGE_ROUTE = 1;
    /**
     * Counts onResume calls so processPermissionWork can tell the first resume from later ones.
     * For example, the first resume gives 1 and takes the first branch. A resume after the
     * permission prompts gives 2 or more and schedules routing after 500 ms.
     */
    private int resumeTimes = 0;
    /**
     * Every message finishes this activity; only PAGE_ROUTE also navigates. The delayed message
     * keeps this handler, and through it the activity, alive until it fires or onDestroy drops it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PAGE_ROUTE) processPageRoute();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        initGlobal();
        getMobileSize();
        outputDeviceInfo();

        // 获取token
        UserApi.getInstance().refreshToken(this);

        // 获取小票模板
        AppApi.getInstance().getPrinterConfigInfo(this);
        recordAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimes++;
        processPermissionWork();
    }

    @Override
    protected void onDestroy() {
        // A route still pending when the screen is closed is dropped.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initGlobal() {
        LogUtils.IsOpenLog = false;
        ShareUtil.getInstance(this).regToWx();
        LocationUtil.getInstance().init(getApplicationContext());
    }

    private void processPermissionWork() {
        // On the first resume, if permissions must be asked, nothing is scheduled here, and
        // routing waits for a later onResume to reach the else branch. If nothing needs asking,
        // location starts now and the route fires after 2000 ms.
        if (resumeTimes < 2) {
            if (PermissionUtil.isNeedAskLaunchPermissions(this)) {
                PermissionUtil.showLaunchPermissionAlert(this, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        PermissionUtil.askLaunchPermissions(IndexActivity.this, new OnPermissionResultListener() {
                            @Override
                            public void onAllGranted(String[] permissions) {
                                // Location is set up again only when fine location is among the
                                // granted permissions, repeating the init from initGlobal now that
                                // the permission exists.
                                for (String permission : permissions) {
                                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
                                        LocationUtil.getInstance().init(getApplicationContext());
                                }
                            }

                            @Override
                            public void onDeined(String[] permissions) {
                            }
                        });
                    }
                });
            } else {
                LocationUtil.getInstance().init(getApplicationContext());
                mHandler.sendEmptyMessageDelayed(PAGE_ROUTE, 2000);
            }
        } else {
            // Routing is scheduled whether or not location was granted, so a denial does not stop
            // the app from opening. A route still pending from an earlier resume is replaced.
            if (!PermissionUtil.isNeedAskLocation(this)) LocationUtil.getInstance().init(getApplicationContext());
            mHandler.removeMessages(PAGE_ROUTE);
            mHandler.sendEmptyMessageDelayed(PAGE_ROUTE, 500);
        }
    }

    private void processPageRoute() {
        try {
            // Login is checked before the BD flag, so a BD login counts only for a logged-in user.
            // BDPrintActivity.start() takes no context, unlike the two startActivity calls. A
            // missing activity is only printed, and the handler still calls finish() afterwards.
            if (AccountDao.getInstance().isUserLogin()) {
                if (AccountDao.getInstance().isBDLogin()) BDPrintActivity.start();
                else startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void getMobileSize() {
        // Stores the default display's width and height in pixels in ScreenUtil.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenUtil.setSize(dm.widthPixels, dm.heightPixels);
    }

    private void recordAppStart() {
        // The start count is read before recordAppStarted records this start, so it is zero only
        // when no earlier start was recorded, and only then is the install event sent.
        if (AppDao.getInstance().getAppStartTimes() == 0) {
            // App首次启动
            SensorsManager.getInstance().appInstall();
        }
        AppDao.getInstance().recordAppStarted();
    }

    private void outputDeviceInfo() {
        // Builds one multi-line string with a "NAME >>> value" line for each Build field and logs
        // it in a single call.
        StringBuilder sb = new StringBuilder();
        sb.append("BOARD >>> ").append(Build.BOARD).append("\n");
        sb.append("BRAND >>> ").append(Build.BRAND).append("\n");
        sb.append("CPU_ABI >>> ").append(Build.CPU_ABI).append("\n");
        sb.append("DEVICE >>> ").append(Build.DEVICE).append("\n");
        sb.append("MANUFACTURER >>> ").append(Build.MANUFACTURER).append("\n");
        sb.append("MODEL >>> ").append(Build.MODEL).append("\n");
        sb.append("PRODUCT >>> ").append(Build.PRODUCT).append("\n");
        LogUtils.d(sb.toString());
    }
}
