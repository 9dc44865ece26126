/*
 * Base for turn-by-turn navigation screens: it handles the navigation engine's callbacks while
 * subclasses supply the view. onCreate initialises the speech controller and the shared AMapNavi
 * instance and registers this activity as its listener. Once the engine reports a successful init,
 * a congestion-avoiding strategy is computed and a driving route is requested from sList to eList
 * through mWayPointList. A successful calculation starts GPS navigation at once. Spoken guidance
 * text goes to TTSController, cancelling navigation finishes the activity, and the lifecycle
 * methods forward pause and destroy to the navigation view, the engine and the speech controller.
 */
package com.obrovel.driver.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.obrovel.driver.common.utils.TTSController;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现了AmapNaviListener的基类
 * 把除UI结构外的导航中所有的回调放到这里
 */

public abstract class BaseNaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {
    protected AMapNavi mAMapNavi;
    protected TTSController mTtsManager;
    protected AMapNaviView mAMapNaviView;//导航view
    protected NaviLatLng mStartLatlng = null;
    protected NaviLatLng mEndLatlng = null;
    /**
     * Passed as-is as the via points of the route request in onInitNaviSuccess.
     */
    protected List<NaviLatLng> mWayPointList;
    /**
     * Start and end lists read by onInitNaviSuccess. Subclasses fill them before the engine
     * finishes its init, because the route is requested from that callback. The references are
     * final, but the contents are not.
     */
    protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();

    /*========================== init =========================================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting no title must happen before any content view is set. BaseActivity.onCreate
        // sets none, so subclasses call setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Registering here routes every engine callback below to this activity.
        mAMapNavi.addAMapNaviListener(this);

        mAMapNavi.setEmulatorNaviSpeed(75);// 设置模拟导航的行车速度
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAMapNaviView != null) mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and destroy forward to mAMapNaviView directly, so subclasses assign it in
        // onCreate.
        mAMapNaviView.onPause();
        mTtsManager.stopSpeaking();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the map view first, then navigation is stopped and the engine destroyed,
        // then speech is released.
        super.onDestroy();
        mAMapNaviView.onDestroy();
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
        mTtsManager.destroy();
    }

    /*=========================== 导航初始化及算路回调 =======================================*/
    @Override
    public void onInitNaviFailure() {
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInitNaviSuccess() {
        // Always strategy 0, which avoids congestion. The other flags of setStrategy are reached
        // only when a subclass calls it.
        int strategy = setStrategy(0);

        /**
         * 方法: int strategy=mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, multipleroute); 参数:
         *
         * @congestion 躲避拥堵
         * @avoidhightspeed 不走高速
         * @cost 避免收费
         * @hightspeed 高速优先
         * @multipleroute 多路径
         *
         *                说明: 以上参数都是boolean类型，其中multipleroute参数表示是否多条路线，如果为true则此策略会算出多条路线。
         *                注意: 不走高速与高速优先不能同时为true 高速优先与避免收费不能同时为true
         */
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    /**
     * Maps a flag to the engine's strategy code through strategyConvert, whose five booleans are
     * avoid congestion, avoid highways, avoid tolls, prefer highways and multiple routes. For
     * example, flag 4 calls strategyConvert(false, true, true, false, false). Every case passes
     * false for multiple routes, and no case combines prefer highways with avoid highways or avoid
     * tolls.
     */
    protected int setStrategy(int flag) {
        // Stays 0 for any flag outside 0 to 8, and also when strategyConvert throws, since the
        // exception is only printed.
        int result = 0;
        switch (flag) {
            case 0:
                try {
                    //躲避拥堵
                    result = mAMapNavi.strategyConvert(true, false, false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                //不走高速
                try {
                    result = mAMapNavi.strategyConvert(false, true, false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //避免收费
                try {
                    result = mAMapNavi.strategyConvert(false, false, true, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                //躲避拥堵&不走高速
                try {
                    result = mAMapNavi.strategyConvert(true, true, false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                //不走高速&避免收费
                try {
                    result = mAMapNavi.strategyConvert(false, true, true, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                //躲避拥堵&避免收费
                try {
                    result = mAMapNavi.strategyConvert(true, false, true, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                //躲避拥堵&避免收费&不走高速
                try {
                    result = mAMapNavi.strategyConvert(true, true, true, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                //高速优先
                try {
                    result = mAMapNavi.strategyConvert(false, false, false, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                //躲避拥堵&高速优先
                try {
                    result = mAMapNavi.strategyConvert(true, false, false, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return result;
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Only this two-argument overload feeds the speech controller. The type is ignored, and
        // the one-argument overload below is empty.
        mTtsManager.onGetNavigationText(text);
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation from the view closes the screen.
        finish();
    }

    /**
     * 算路成功回调
     *
     * @param ints 起点到终点的路径ID
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Navigation (GPS, type 1) starts right after any successful calculation; the route ids are
        // not used.
        mAMapNavi.startNavi(1);
    }

    @Override
    public void onNaviViewLoaded() {
        Log.d("NaviTag", "导航页面加载成功");
        Log.d("NaviTag", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    /*============================= 其他导航回调==============================================*/
    @Override
    public void onArriveDestination() {

    }

    /**
     * Callbacks from here to the end of the class have empty bodies, except onNaviBackClick, which
     * returns false; subclasses override the ones they need.
     */
    @Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void notifyParallelRoad(int type) {

    }

    @Override
    public void onArrivedWayPoint(int index) {

    }

    /**
     * A failed route calculation is neither retried nor reported here, so navigation does not
     * start unless a subclass overrides this.
     */
    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(String text) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onLockMap(boolean isLock) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }

    @Override
    public void onNaviMapMode(int mode) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onPlayRing(int type) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void showCross(AMapNaviCross cross) {

    }

    /**
     * Three OnUpdateTrafficFacility overloads exist here, taking a TrafficFacilityInfo, an array
     * of AMapNaviTrafficFacilityInfo and a single AMapNaviTrafficFacilityInfo; all three are
     * empty.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {

    }

    /**
     * Speed camera updates are ignored as well; a subclass overrides this to show them.
     */
    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

}
