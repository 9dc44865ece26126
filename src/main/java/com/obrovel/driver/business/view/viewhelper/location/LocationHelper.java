/*
 * Drives an AMap `MapView`: it turns off the default map controls, feeds device location fixes
 * into the map's blue dot, and draws numbered merchant markers plus a marker at the cached current
 * location. `MarkerOptions` are first collected in `markerOptionlst`. They reach the map in one
 * `addMarkers` call, and the returned `Marker` objects are kept in `markers` so that the next set
 * call can remove them. The location client is created when the map activates the location source
 * and destroyed on deactivation, so `mListener` and `mlocationClient` are either both set or both
 * null. The constructor order matters: the source must exist before the map is configured with it.
 */
package com.obrovel.driver.business.view.viewhelper.location;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.LocationMerchantInfo;
import com.obrovel.driver.common.utils.GeoSplitUtil;
import com.obrovel.driver.common.utils.LocationUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationHelper {
    //点击了Marker后的事件
    private AMap.OnMarkerClickListener mMarkerClickListener;
    //当前位置Marker的参数
    private MarkerOptions currentLocationMarker = null;
    //所有Marker的参数列表
    private ArrayList<MarkerOptions> markerOptionlst = null;
    //所有的Marker列表
    private ArrayList<Marker> markers = null;
    private LocationMerchantInfo mMerchantInfo = null;
    private MapView mapView;
    private LocationSource mLocationSource;
    //声明定位回调监听器
    private AMapLocationListener mLocationListener;
    //声明mListener对象，定位监听器
    private LocationSource.OnLocationChangedListener mListener;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    private UiSettings mUiSettings;
    private AMap aMap;
    private Activity mActivity;

    /**
     * `initListener` must run before `initConfig`, because `initConfig` hands `mLocationSource` to
     * the map. `bindListener` needs the `aMap` that `initConfig` fetches. The marker click
     * listener registered there is whatever `mMarkerClickListener` holds at that moment.
     */
    public LocationHelper(Activity activity, MapView mapView) {
        this.mActivity = activity;
        this.mapView = mapView;
        markerOptionlst = new ArrayList<MarkerOptions>();
        markers = new ArrayList<Marker>();
        initListener();
        initConfig();
        bindListener();
    }

    /**
     * The given index picks the icon through `getMarkerImg`, for example -1 for the single-marker
     * icon. If `geo` cannot be parsed, only the current-location marker is drawn.
     */
    public void setMapMarker(int index, String geo, String mretchantName) {
        clearMarkers();
        LatLng latLng = GeoSplitUtil.str2Latlng(geo);
        if (latLng != null)
            addMarker(index, latLng, mretchantName);
        updateCurrentMarker();
        // The returned list replaces `markers`, so the next clear removes exactly the markers
        // added here.
        markers = aMap.addMarkers(markerOptionlst, true);
    }

    public void setMapMarkers(LocationMerchantInfo locationMerchantInfo) {
        this.mMerchantInfo = locationMerchantInfo;
        clearMarkers();
        // With no info or an empty list, only the current-location marker is drawn.
        if (mMerchantInfo != null && mMerchantInfo.list != null && mMerchantInfo.list.size() > 0) {
            for (int i = 0; i < mMerchantInfo.list.size(); i++) {
                // Only entries with checked == 1 get a marker. The icon uses the list position i,
                // not the count of checked entries. For example, checked entries at positions 0
                // and 3 show icons poi_marker_1 and poi_marker_4. Positions 10 and above fall back
                // to poi_marker_hint. A geo that cannot be parsed gets no marker.
                LatLng latLng = GeoSplitUtil.str2Latlng(mMerchantInfo.list.get(i).geo);
                if (mMerchantInfo.list.get(i).checked == 1 && latLng != null)
                    addMarker(i, latLng, mMerchantInfo.list.get(i).merchant_name);
            }
        }
        updateCurrentMarker();
        markers = aMap.addMarkers(markerOptionlst, true);
    }

    /**
     * Returns null until the map has activated the location source, and null again after
     * deactivation.
     */
    public AMapLocationClient getLocationClient() {
        return mlocationClient;
    }

    /**
     * Stops and destroys the location client and clears `mListener`, so later fixes are dropped.
     * If the map activates the source again, a fresh client is built.
     */
    public void deactiveMap() {
        mLocationSource.deactivate();
    }

    private void initConfig() {
        // The map and its UI settings are fetched only on the first call; later calls just reapply
        // the source and the blue-dot style.
        if (aMap == null) {
            aMap = mapView.getMap();
            //获取UI设置
            mUiSettings = aMap.getUiSettings();
            //关闭默认的定位按钮
            mUiSettings.setMyLocationButtonEnabled(false);
            //去除缩放的+/－
            mUiSettings.setZoomControlsEnabled(false);
            //显示比例尺
            mUiSettings.setScaleControlsEnabled(true);
        }
        //设置定位监听
        aMap.setLocationSource(mLocationSource);
        //设置是否可触发定位并显示定位层
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Enabling the location layer makes the map call `activate` on `mLocationSource`, and that
        // is what starts the location client.
        aMap.setMyLocationEnabled(true);
        //设置显示定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //定位蓝点的类型
        myLocationStyle.myLocationType(6);
        //应用定位蓝点样式
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void initListener() {
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Callbacks are ignored until the map has activated the source. A fix goes to the
                // map's listener (the blue dot); a non-zero error code marks a failed fix and is
                // only logged.
                if (mListener != null && aMapLocation != null) {
                    if (aMapLocation.getErrorCode() != 0) {
                        String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                        Log.e("AmapError", errText);
                    } else {
                        mListener.onLocationChanged(aMapLocation);
                    }
                }
            }
        };
        //定位资源种子监听(设置定位监听,主要是激活和停止定位功能)
        mLocationSource = new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mListener = onLocationChangedListener;
                // The client is built only once. A repeated `activate` only swaps in the new
                // listener; it does not start a second client.
                if (mlocationClient == null) {
                    //初始化定位
                    mlocationClient = new AMapLocationClient(mActivity);
                    //设置定位配置项
                    mLocationOption = new AMapLocationClientOption();
                    //设置定位回调监听
                    mlocationClient.setLocationListener(mLocationListener);
                    //设置为高精度定位模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    //设置定位配置项
                    mlocationClient.setLocationOption(mLocationOption);
                    //启动定位
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void deactivate() {
                mListener = null;
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                // Clearing the field lets the next `activate` build a fresh client instead of
                // reusing the destroyed one.
                mlocationClient = null;
            }
        };
    }

    private void bindListener() {
        aMap.setOnMarkerClickListener(mMarkerClickListener);
    }

    /**
     * Options are cleared only when `markers` is non-empty. Options added while no markers are on
     * the map, for example by `addVirtualMarkers`, are therefore kept and drawn by the next set
     * call.
     */
    private void clearMarkers() {
        if (markers != null && markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markerOptionlst.clear();
            markers.clear();
        }
    }

    /**
     * Nothing appears on the map here; the options only join `markerOptionlst` until the next
     * `aMap.addMarkers` call. Index -2 also records these options as the current-location marker.
     */
    private void addMarker(int index, LatLng latLng, String mretchantName) {
        //Marker参数
        MarkerOptions markerOption = new MarkerOptions();
        //设置Marker坐标
        markerOption.position(latLng);
        if (!TextUtils.isEmpty(mretchantName)) {
            //设置Marker标题
            markerOption.title(mretchantName);
        }
        //设置可拖拽
        markerOption.draggable(true);
        //marker贴在地图上，随地图移动
        //false：Marker悬浮在地图上，不能随着地图的旋转进行 3D 视角的变化
        markerOption.setFlat(true);
        //设置自定义图标
        markerOption.icon(getMarkerImg(index));
        if (index == -2) {
            //记录当前位置的Marker
            currentLocationMarker = markerOption;
        }
        markerOptionlst.add(markerOption);
    }

    /**
     * The loop removes any drawn marker whose options equal the recorded current-location options.
     * After `clearMarkers` in the two set methods, `markers` is already empty, so there it finds
     * nothing. An empty location cache adds no new marker and leaves the previously recorded
     * options in place.
     */
    private void updateCurrentMarker() {
        //移除旧的当前位置Marker，再按缓存的坐标重新添加
        String LocationCache = LocationUtil.getInstance().getLocation();
        if (markers != null && markers.size() > 0) {
            Iterator<Marker> it = markers.iterator();
            while (it.hasNext()) {
                Marker overlay = it.next();
                if (overlay.getOptions().equals(currentLocationMarker)) {
                    overlay.remove();
                    it.remove();
                }
            }
        }

        if (!TextUtils.isEmpty(LocationCache)) {
            addMarker(-2, GeoSplitUtil.str2Latlng(LocationCache), null);
        }
    }

    /**
     * @param index : -2 当前位置，-1 单个标记，0-9 序号标记
     */
    private BitmapDescriptor getMarkerImg(int index) {
        // Index i in 0..9 maps to `poi_marker_{i+1}`, so 4 gives `poi_marker_5`. -2 and -1 have
        // their own icons, and every other value gives `poi_marker_hint`. Each call decodes a new
        // bitmap from resources.
        int resId = R.mipmap.poi_marker_hint;
        switch (index) {
            case -2:
                resId = R.mipmap.location_marker;
                break;
            case -1:
                resId = R.mipmap.poi_marker_single;
                break;
            case 0:
                resId = R.mipmap.poi_marker_1;
                break;
            case 1:
                resId = R.mipmap.poi_marker_2;
                break;
            case 2:
                resId = R.mipmap.poi_marker_3;
                break;
            case 3:
                resId = R.mipmap.poi_marker_4;
                break;
            case 4:
                resId = R.mipmap.poi_marker_5;
                break;
            case 5:
                resId = R.mipmap.poi_marker_6;
                break;
            case 6:
                resId = R.mipmap.poi_marker_7;
                break;
            case 7:
                resId = R.mipmap.poi_marker_8;
                break;
            case 8:
                resId = R.mipmap.poi_marker_9;
                break;
            case 9:
                resId = R.mipmap.poi_marker_10;
                break;
            default:
                resId = R.mipmap.poi_marker_hint;
                break;
        }
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mActivity.getResources(), resId));
    }

    /**
     * 添加几个虚拟Marker，序号图标总共10个，所以序号为[0-9]
     */
    public void addVirtualMarkers() {
        // These options are only appended and stay off the map until a later `setMapMarker(s)`
        // call draws the list. Indices 0 to 3 give icons `poi_marker_1` to `poi_marker_4`.
        String[] arrayGeo = {"116.314648,39.985005", "116.522015,39.930267", "116.384686,39.739396", "115.023754,40.516402"};
        for (int i = 0; i < arrayGeo.length; i++) {
            addMarker(i, GeoSplitUtil.str2Latlng(arrayGeo[i]), "门店名");
        }
    }
}
