/*
 * Runs in-app driving navigation from the driver's position to a merchant, then reports the
 * delivery as finished to the server. The "pageTag" intent extra picks the mode: single mode
 * routes to the merchant of one order, and multi mode walks the merchants of a merchant list one
 * at a time. The start point is kept in mStartLatlng and sList, which init and the location
 * callback fill. refreshUI picks the destination into mEndLatlng and calls processNavi, which asks
 * the AMap navigator for a drive route, and onCalculateRouteSuccess starts guidance. Finishing
 * goes through requestFinish and successListener, which may first require a photo upload, then
 * post EventBus updates and either move on to the next merchant or offer to close.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.DriveWayView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseNaviActivity;
import com.obrovel.driver.business.model.entities.FinishInfo;
import com.obrovel.driver.business.model.entities.LocationMerchantInfo;
import com.obrovel.driver.business.model.entities.OrderInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.network.OrderApi;
import com.obrovel.driver.common.utils.CameraUtil;
import com.obrovel.driver.common.utils.GeoSplitUtil;
import com.obrovel.driver.common.utils.LocationUtil;
import com.obrovel.driver.common.utils.PicSyncUploadUtil;
import com.obrovel.driver.common.utils.Utility;
import com.obrovel.driver.common.utils.permission.PermissionUtil;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

import de.greenrobot.event.EventBus;

/**
 * 导航页面
 */

public class NaviActivity extends BaseNaviActivity {

    /**
     * Values of the "pageTag" extra and of mTag; every branch tests only for NAVI_MULTI, so any
     * other value behaves as single mode.
     */
    public static final int NAVI_SINGLE = 1;
    public static final int NAVI_MULTI = 2;

    /**
     * Created and started in loadView and released in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;

    private RequestView requestView;
    private TextView tv_finished;
    private TextView merchantName;
    private TextView naviMsg;

    /**
     * Built in loadListener and handed to every finishOrder call, so loadListener has to run
     * before the first requestFinish.
     */
    private Response.Listener<FinishInfo> successListener = null;
    private Response.ErrorListener errorListener = null;
    private OrderApi netWork = null;

    // mTag == 1 单点导航
    // mTag == 2 多点导航
    private int mTag = NAVI_SINGLE;

    /**
     * Filled only in multi mode, while orderInfo below is filled only in single mode; code that
     * reads either one checks mTag first.
     */
    private LocationMerchantInfo mMerchantInfo = null;
    /**
     * The merchant currently routed to in multi mode, reread from mMerchantInfo in refreshUI; the
     * success handler treats null after a refresh as no merchant left.
     */
    private LocationMerchantInfo.Merchant mCurrentMerchent = null;
    private OrderInfo.OrderListBean orderInfo = null;

    /**
     * Stays null until onCreate reads it from the navi view, and that null check guards the whole
     * setup block.
     */
    private AMap aMap;
    private DriveWayView mDriveWayView;
    private UiSettings mUiSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        setStatusbarTransparent();
        initViewById();
        // Forwards the lifecycle call to the navi view before its map is read on the next lines.
        mAMapNaviView.onCreate(savedInstanceState);
        // The order matters: init needs the views found above and already calculates a route,
        // loadView then starts live location, and loadListener creates the request callbacks. An
        // exception at any step is printed and the remaining steps are skipped.
        if (aMap == null) {
            try {
                aMap = mAMapNaviView.getMap();
                mUiSettings = aMap.getUiSettings();
                mUiSettings.setLogoPosition(2);
                init();
                loadView();
                loadListener();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化
     */
    private void init() {
        cameraUtil = new CameraUtil(this);
        try {
            // Missing extra means single mode.
            mTag = getIntent().getIntExtra("pageTag", NAVI_SINGLE);
            if (mTag == NAVI_MULTI) {
                mMerchantInfo = (LocationMerchantInfo) getIntent().getSerializableExtra("merchants");
            } else {
                orderInfo = (OrderInfo.OrderListBean) getIntent().getSerializableExtra("order");
            }
            // The first start point comes from the location string LocationUtil keeps, so a route
            // can be calculated before any new fix arrives; sList holds just this one point.
            mStartLatlng = GeoSplitUtil.str2NaviLatLng(LocationUtil.getInstance().getLocation());
            sList.clear();
            sList.add(mStartLatlng);
            // Picks the destination and, with valid data, requests the first route right away.
            refreshUI();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        netWork = OrderApi.getInstance();
        if (mTag == NAVI_MULTI) {
            // In multi mode the banner shows navi_msg from the merchant list and is hidden when
            // that text is empty.
            if (!TextUtils.isEmpty(mMerchantInfo.navi_msg)) {
                naviMsg.setVisibility(View.VISIBLE);
                naviMsg.setText(mMerchantInfo.navi_msg);
            } else {
                naviMsg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initViewById() {
        mAMapNaviView = findViewById(R.id.navi_view);
        // Registers this activity for the navi view's callbacks.
        mAMapNaviView.setAMapNaviViewListener(this);
        tv_finished = findViewById(R.id.tv_navi_finished);
        merchantName = findViewById(R.id.tv_navi_merchant);
        naviMsg = findViewById(R.id.tv_navi_msg);
        requestView = findViewById(R.id.view_request);
    }

    /**
     * 配置地图相关
     */
    @Override
    public void loadView() {
        //声明定位回调监听器
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // 实时获取最新位置信息
                // A failed fix (non-zero error code) keeps the start point as it is.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) return;
                sList.clear();
                // The existing mStartLatlng object is updated in place rather than replaced, and
                // sList is rebuilt to hold only that one point. With no location stored at start,
                // the first fix makes the start point.
                if (mStartLatlng == null) mStartLatlng = new NaviLatLng(0, 0);
                mStartLatlng.setLatitude(aMapLocation.getLatitude());
                mStartLatlng.setLongitude(aMapLocation.getLongitude());
                sList.add(mStartLatlng);
            }
        };
        //初始化定位
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(3*1000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setWifiActiveScan(false);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 控件的逻辑处理
     */
    @Override
    public void loadListener() {
        // Called after finishOrder; every branch stops the loading view started in requestFinish
        // before handling the result.
        successListener = new Response.Listener<FinishInfo>() {
            @Override
            public void onResponse(FinishInfo info) {
                requestView.stopLoad();
                if (info != null && info.code == StateConstant.CODE_SUCCESS) {
                    // 如果后台返回中包含tips字段
                    if (!TextUtils.isEmpty(info.tips)) {
                        // 弹框提示
                        new CustomAlertDialog.Builder(NaviActivity.this)
                                .setMessage(info.tips)
                                .setPositiveButton("拍照上传", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        takePhoto();
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    } else if (mTag == NAVI_MULTI) {
                        // notifyOtherPages runs before removeMerchant because it reads
                        // mCurrentMerchent, which refreshUI then replaces with the next merchant.
                        notifyOtherPages();
                        mMerchantInfo.removeMerchant(mCurrentMerchent);
                        // Selects the next merchant and updates the destination and name; when
                        // none is returned, mCurrentMerchent becomes null.
                        refreshUI();
                        // 如果已经最后一家
                        if (mCurrentMerchent == null) {
                            new CustomAlertDialog.Builder(NaviActivity.this)
                                    .setMessage("您已完成所有订单,确认返回?")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("取消", null).show();
                        } else {
                            processNavi(true);
                        }
                        // The banner follows the navi_msg of this response, not the one from the
                        // original merchant list.
                        if (!TextUtils.isEmpty(info.navi_msg)) {
                            naviMsg.setVisibility(View.VISIBLE);
                            naviMsg.setText(info.navi_msg);
                        } else {
                            naviMsg.setVisibility(View.GONE);
                        }
                    } else {
                        // Single mode has only one stop, so after the refresh events it just
                        // offers to close the page.
                        notifyOtherPages();
                        new CustomAlertDialog.Builder(NaviActivity.this)
                                .setMessage("订单已完成,确认返回?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    }
                } else {
                    // A non-success code shows the server's msg; a null body shows a generic
                    // failure text.
                    if (info != null) {
                        ToastBox.showBottom(NaviActivity.this, info.msg);
                    } else {
                        ToastBox.showBottom(NaviActivity.this, "请求失败");
                    }
                }
            }
        };

        // Transport errors only stop the loading view and show a toast; the order stays unfinished
        // until the user tries again.
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestView.stopLoad();
                Toast.makeText(NaviActivity.this, "请求失败,请重试~", Toast.LENGTH_SHORT).show();
            }
        };

        // The finished button asks for confirmation, stops guidance and reports completion without
        // a photo; a tips reply then leads into the photo flow.
        tv_finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomAlertDialog.Builder(NaviActivity.this)
                        .setMessage("确认已送达？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 停止导航
                                processNavi(false);
                                requestFinish(null);
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * 正常加载数据
     */
    @Override
    public void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the location client created in loadView; the null check covers setup that failed
        // before loadView ran.
        if (mLocationClient != null) mLocationClient.onDestroy();
    }

    @Override
    public void onInitNaviSuccess() {
    }

    /**
     * Fired after calculateDriveRoute in processNavi succeeds; guidance starts on the calculated
     * route with no further user action.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        // 路线计算成功后开始导航
        mAMapNavi.startNavi(1);
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void hideModeCross() {

    }

    /**
     * 处理导航开始和停止
     */
    private void processNavi(boolean nav) {
        // true rebuilds eList with the current destination and requests a route, false only stops
        // guidance.
        if (nav) {
            eList.clear();
            eList.add(mEndLatlng);
            // Both ends are needed for a route; either missing shows a location error toast and no
            // calculation is made.
            if (mStartLatlng == null || mEndLatlng == null) {
                ToastBox.showBottom(this, "定位错误~");
            } else {
                // The route goes from the points in sList to the single point in eList through
                // mWayPointList, which like the lists and the navigator comes from the base
                // activity.
                int strategy = setStrategy(0);
                // 计算驾车路线
                mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
            }
        } else {
            // 停止导航
            mAMapNavi.stopNavi();
        }
    }

    /**
     * 更新UI
     */
    private void refreshUI() {
        // In multi mode a merchant without coordinates still becomes the destination and name
        // shown, but no route is requested for it.
        if (mTag == NAVI_MULTI) {
            if (mMerchantInfo != null && mMerchantInfo.list != null) {
                mCurrentMerchent = mMerchantInfo.getCurrentMerchant();
            }
            if (mCurrentMerchent != null) {
                mEndLatlng = GeoSplitUtil.str2NaviLatLng(mCurrentMerchent.geo);
                merchantName.setText("本次终点：" + mCurrentMerchent.merchant_name);
                if (!TextUtils.isEmpty(mCurrentMerchent.geo)) {
                    processNavi(true);
                } else {
                    ToastBox.showBottom(this, "未获取到当前门店的坐标~");
                }
            }

        } else {
            // Single mode hides the banner and requests a route whenever the order is present;
            // processNavi reports a missing end point.
            if (orderInfo != null) {
                mEndLatlng = GeoSplitUtil.str2NaviLatLng(orderInfo.geo);
                naviMsg.setVisibility(View.GONE);
                merchantName.setText("终点：" + orderInfo.merchant_name);
                processNavi(true);
            } else {
                ToastBox.showBottom(this, "未获取到门店坐标~");
            }
        }
    }

    /**
     * 拍照并上传图片(完成接口调用)
     */
    private void takePhoto() {
        // Without camera permission the user sees an explanation dialog and the permission
        // request; this call does not open the camera in that case.
        if (!PermissionUtil.isNeedAskCamera(this)) {
            //打开拍照
            cameraUtil.askCamera(new CameraUtil.PhotoResponse() {
                @Override
                public void success(final Bitmap bitmap) {
                    if (bitmap != null) {
                        // The captured bitmap is turned into a Base64 string, with 80 passed as
                        // the quality, before upload.
                        String picStr = Utility.bitmapToBase64(bitmap, 80);
                        // The loading view stays on through the upload and the finishOrder call
                        // started in onSuccess, and successListener or errorListener stops it.
                        requestView.startLoad();
                        PicSyncUploadUtil.getInstance().uploadPicture(NaviActivity.this, picStr,
                                new PicSyncUploadUtil.UploadListener2() {
                                    @Override
                                    public void onSuccess(String url) {
                                        // Completion is reported again, this time with the
                                        // uploaded photo URL.
                                        requestFinish(url);
                                    }

                                    @Override
                                    public void onFail() {
                                        requestView.stopLoad();
                                        ToastBox.showBottom(NaviActivity.this, "照片上传失败，请重试~");
                                    }
                                });
                    } else {
                        requestView.stopLoad();
                        ToastBox.showBottom(NaviActivity.this, "照片获取失败~");
                    }
                }

                @Override
                public void fail(String msg) {
                    // Capture failure only shows the message, since the loading view is started
                    // only after a bitmap arrives.
                    ToastBox.showBottom(NaviActivity.this, msg);
                }
            });
        } else {
            PermissionUtil.showPermissionAlert(NaviActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PermissionUtil.askCamera(NaviActivity.this);
                }
            });
        }
    }

    /**
     * 完成接口
     */
    private void requestFinish(String picUrl) {
        try {
            // Completion needs an express_sn: in multi mode from the current merchant, in single
            // mode from the order; without one nothing is sent.
            boolean invalid = mTag == NAVI_MULTI
                    ? (mMerchantInfo == null || mCurrentMerchent == null || TextUtils.isEmpty(mCurrentMerchent.express_sn))
                    : (orderInfo == null || TextUtils.isEmpty(orderInfo.express_sn));
            if (invalid) {
                ToastBox.showBottom(NaviActivity.this, "数据异常");
                return;
            }
            if (requestView != null) {
                requestView.startLoad();
            }
            if (mTag == NAVI_MULTI) {
                if (mMerchantInfo != null) {
                    // Multi mode sends type 1 with the ids of the remaining merchants, while
                    // single mode below sends type 2 with none; these numbers are not the
                    // NAVI_SINGLE and NAVI_MULTI values.
                    netWork.finishOrder(this, 1, mCurrentMerchent.express_sn, picUrl, mMerchantInfo.getRemainMerchantIds(), successListener, errorListener);
                }
            } else {
                netWork.finishOrder(this, 2, orderInfo.express_sn, picUrl, null, successListener, errorListener);
            }
        } catch (Exception e) {
            // An exception here is only printed, so the loading view started above may stay
            // visible.
            e.printStackTrace();
        }
    }

    /**
     * 完成单个订单以后需要通知其他页面刷新
     */
    private void notifyOtherPages() {
        // ACTION_ORDER_UPDATE asks other pages to reload orders, and ACTION_REDUCE_MERCHANT asks
        // them to drop one merchant.
        EventInfo refreshAll = new EventInfo(StateConstant.ACTION_ORDER_UPDATE);
        EventInfo delete = new EventInfo(StateConstant.ACTION_REDUCE_MERCHANT);

        if (mTag == NAVI_MULTI) {
            if (mCurrentMerchent != null) {
                // The removal event carries the finished merchant's id; ids starting with "vm" get
                // only this event and no full refresh.
                delete.msg = mCurrentMerchent.merchant_id;
                EventBus.getDefault().post(delete);

                // merchant_id 以 vm 开头的门店不发送刷新事件
                if (!mCurrentMerchent.merchant_id.startsWith("vm")) {
                    EventBus.getDefault().post(refreshAll);
                }
            }
        } else {
            // Single mode has no merchant to remove, so only the full refresh is posted.
            EventBus.getDefault().post(refreshAll);
        }
    }
}
