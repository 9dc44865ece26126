/*
 * Keeps one AMap location client for the process and stores each successful fix as a
 * "longitude,latitude" string that readers poll through getLocation. init creates and configures
 * the client only once, for high accuracy every 5000 ms, and starts it on every call. A failed
 * fix, with a non-zero error code, leaves the last good value in place. The class also checks
 * whether GPS or network location is on and opens the system location settings.
 */
package com.obrovel.driver.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 全局持续定位。getLocation()为最近一次定位结果"经度,纬度"，定位成功前为空字符串。
 */
public class LocationUtil {
    private static final int LOCATION_INTERVAL = 5000;
    private static LocationUtil instance = new LocationUtil();

    private AMapLocationClient mLocationClient;
    /**
     * GeoUpService在后台线程读取
     */
    private volatile String location = "";

    private LocationUtil() {
    }

    public static LocationUtil getInstance() {
        return instance;
    }

    /**
     * 首次调用时创建定位客户端；每次调用都(重新)开始定位，例如获得定位权限之后
     */
    public void init(Context context) {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(LOCATION_INTERVAL);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        // Longitude comes first. For example, a fix at longitude 116.4 and
                        // latitude 39.9 is stored as "116.4,39.9".
                        location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
                    }
                }
            });
        }
        mLocationClient.startLocation();
    }

    public String getLocation() {
        return location;
    }

    /**
     * GPS或网络定位是否打开
     */
    public boolean isOPenGPS(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts as on, so network-only location also returns true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void gotoGpsSystemSetting(Activity activity) {
        // Starts the settings screen without waiting for a result, so any re-check is left to the
        // caller.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
