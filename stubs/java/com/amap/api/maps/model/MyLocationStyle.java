// Stand-in for the AMap map SDK's MyLocationStyle (no map renderer here): keeps the blue-dot type.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
