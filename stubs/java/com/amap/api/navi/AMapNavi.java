// Stand-in for the AMap navigation SDK's AMapNavi (no navigation engine here). It plans a
// straight-line route through the given points and reports, on the main looper: init success to
// each new listener, route success or failure, and on startNavi the start, one guidance text per
// leg (direction and distance), each way point and the arrival.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapNavi {
    private static final int EMULATOR = 2;
    private static final int ERROR_START_POINT = 3;
    private static final int ERROR_END_POINT = 6;
    private static final int ERROR_WAY_POINT = 10;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private List<NaviLatLng> route;
    private int routeId;
    private int emulatorSpeed;
    private Runnable navigation;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void setEmulatorNaviSpeed(int speed) {
        this.emulatorSpeed = speed;
    }

    /**
     * One bit per option. Avoiding highways or tolls cannot go with preferring highways.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        // The options are OR'd as bits, e.g. avoidCongestion with avoidCost gives 1|4 = 5, whereas
        // the SDK returns its own strategy codes, so the values differ.
        if (prioritiseHighway && (avoidHighway || avoidCost)) {
            throw new IllegalArgumentException("prioritiseHighway conflicts with avoidHighway/avoidCost");
        }
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * The route is the given points joined by straight lines rather than roads, and the strategy
     * is not used.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        final List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        int error = 0;
        if (from == null || from.isEmpty() || from.get(0) == null) {
            error = ERROR_START_POINT;
        } else if (to == null || to.isEmpty() || to.get(0) == null) {
            error = ERROR_END_POINT;
        } else if (wayPoints != null && wayPoints.contains(null)) {
            error = ERROR_WAY_POINT;
        } else {
            points.add(copy(from.get(0)));
            if (wayPoints != null) {
                for (NaviLatLng p : wayPoints) {
                    points.add(copy(p));
                }
            }
            points.add(copy(to.get(0)));
        }
        final int result = error;
        route = error == 0 ? points : null;
        final int id = ++routeId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : snapshot()) {
                    if (result == 0) {
                        l.onCalculateRouteSuccess(new int[]{id});
                    } else {
                        l.onCalculateRouteFailure(result);
                    }
                }
            }
        });
        return error == 0;
    }

    /**
     * Every event runs in one posted task without delay, so the emulator speed is ignored and no
     * onLocationChange or onNaviInfoUpdate is sent, unlike the SDK, which moves along the route
     * over time.
     */
    public boolean startNavi(final int type) {
        final List<NaviLatLng> points = route;
        if (points == null) {
            return false;
        }
        stopNavi();
        navigation = new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : snapshot()) {
                    l.onStartNavi(type);
                }
                for (int i = 0; i + 1 < points.size(); i++) {
                    if (navigation != this) {
                        return;
                    }
                    for (AMapNaviListener l : snapshot()) {
                        if (i > 0) {
                            l.onArrivedWayPoint(i - 1);
                        }
                        l.onGetNavigationText(1, legText(i, points.get(i), points.get(i + 1)));
                    }
                }
                if (navigation != this) {
                    return;
                }
                navigation = null;
                for (AMapNaviListener l : snapshot()) {
                    l.onGetNavigationText(1, "到达目的地附近，本次导航结束");
                    l.onArriveDestination();
                    if (type == EMULATOR) {
                        l.onEndEmulatorNavi();
                    }
                }
            }
        };
        handler.post(navigation);
        return true;
    }

    public void stopNavi() {
        if (navigation != null) {
            handler.removeCallbacks(navigation);
            navigation = null;
        }
    }

    public void destroy() {
        stopNavi();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        route = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private List<AMapNaviListener> snapshot() {
        return new ArrayList<AMapNaviListener>(listeners);
    }

    private static NaviLatLng copy(NaviLatLng p) {
        return new NaviLatLng(p.getLatitude(), p.getLongitude());
    }

    /**
     * The distance is great-circle on a 6371 km sphere and the bearing is rounded to one of eight
     * points, e.g. 90° over 1500 m gives 向东方向行驶1.5公里, instead of the SDK's turn-by-turn road text.
     */
    private static String legText(int leg, NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double meters = 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        String direction = DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
        String distance = meters < 1000 ? Math.round(meters) + "米" : String.format(Locale.ROOT, "%.1f公里", meters / 1000);
        return (leg == 0 ? "开始导航，" : "已到达途经点，") + "向" + direction + "方向行驶" + distance;
    }
}
