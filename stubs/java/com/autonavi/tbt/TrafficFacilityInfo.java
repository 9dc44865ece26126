// Stand-in for the AMap navigation SDK's internal TrafficFacilityInfo (no navigation engine
// here): only a callback parameter type of AMapNaviListener; never reported.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
