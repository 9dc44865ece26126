// Stand-in for the AMap location SDK's AMapLocationClient (no positioning service here). Once
// started it reports, on the main looper, the position given by the system property
// "location.geo" in the app's "lng,lat" form (e.g. "113.32,23.13"); with the property unset or
// unreadable it reports an AMapLocation with a non-zero error code (no fix). It reports once
// or every interval, as the option says.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String GEO_PROPERTY = "location.geo";
    private static final int ERROR_NO_FIX = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(readLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String geo = System.getProperty(GEO_PROPERTY);
        try {
            String[] parts = geo.split(",");
            location.setLongitude(Double.parseDouble(parts[0].trim()));
            location.setLatitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(ERROR_NO_FIX);
            location.setErrorInfo("no location fix: system property " + GEO_PROPERTY + " is " + geo);
        }
        return location;
    }
}
