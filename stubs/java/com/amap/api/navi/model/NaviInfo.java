// Stand-in for the AMap navigation SDK's NaviInfo (no navigation engine here): only a callback
// parameter type of AMapNaviListener; the stand-in engine never reports one.
package com.amap.api.navi.model;

public class NaviInfo {
}
