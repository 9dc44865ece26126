/*
 * Converts between longitude-first "lng,lat" strings and map coordinate objects, whose
 * constructors take latitude first, so each conversion swaps the two parts.
 */
package com.obrovel.driver.common.utils;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

public class GeoSplitUtil {
    /**
     * 103.02,30.06
     */
    public static LatLng str2Latlng(String geo) {
        if (!TextUtils.isEmpty(geo)) {
            String[] split = geo.split(",");
            try {
                // For "103.02,30.06" this builds latitude 30.06 and longitude 103.02; a string
                // without a comma, or with a non-number, is caught and gives null.
                return new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static String latlng2String(LatLng latLng) {
        if (null == latLng) {
            return null;
        }
        return latLng.longitude + "," + latLng.latitude;
    }

    public static NaviLatLng str2NaviLatLng(String geo) {
        if (TextUtils.isEmpty(geo)) {
            return null;
        } else {
            String[] split = geo.split(",");
            // Unlike str2Latlng, malformed input is not caught here, and the parse or index
            // exception reaches the caller.
            return new NaviLatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        }
    }

    public static LatLng doubleToLng(double lat , double lng){

        return new LatLng(lat,lng);


    }
}
