/*
 * Map screen for delivery locations whose layout and behaviour depend on the integer "tag" extra.
 * With no tag (-1) it fetches a merchant list from LocationApi, draws markers and a checkable
 * list, and can open multi-stop navigation or the merchant-add screen. With
 * StateConstant.ORDER_PRE it shows one order's store with a navigation entry, and any other tag
 * shows only the store name and address. merchantInfo holds the latest successful response and is
 * shared by the list adapter, the select-all header, the map markers and navigation. The AMap
 * MapView is kept alive by forwarding each activity lifecycle call to it.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.LocationMerchantInfo;
import com.obrovel.driver.business.model.entities.OrderInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.network.LocationApi;
import com.obrovel.driver.business.view.adapter.MerchantAdapter;
import com.obrovel.driver.business.view.viewhelper.location.LocationHelper;
import com.obrovel.driver.common.commoninterface.event.EventCallback;
import com.obrovel.driver.common.utils.LocationUtil;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

import java.util.HashMap;
import java.util.Map;

public class LocationActivity extends BaseActivity {
    private ActionBar1 actionBar;
    private MapView mapView;
    private LocationHelper locationHelper;
    private RequestView requestView;
    private ListView listView;
    private MerchantAdapter adapter;

    private LinearLayout naviContainer;
    private TextView merchantAdd;

    private TextView tv_storeName, tv_address, tv_toNavi;
    private CheckBox checkAll;
    private TextView headerTip;
    private View headerView;

    private Map<String, String> params = new HashMap<>();
    private LocationApi netWork = null;
    private MarkerOptions markerOption;
    private LocationMerchantInfo merchantInfo = null;
    private OrderInfo.OrderListBean orderInfo = null;

    /**
     * A value of -1 means no tag was passed and selects list mode. loadData, reloadData and
     * stepIntoNavi all branch on it.
     */
    private int mPageTag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setStatusbarTransparent();
        // This Bundle overload exists because MapView.onCreate needs savedInstanceState. The
        // no-argument initViewById and loadView overrides stay empty.
        loadView(savedInstanceState);
        loadListener();
        loadData();
        // If GPS is off, shows a dialog whose positive button opens the system GPS settings. The
        // negative button only closes it.
        checkGPS();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkGPS() {
        if (!LocationUtil.getInstance().isOPenGPS(this)) {
            new CustomAlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("为了更好的使用位置服务，请开启GPS服务")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            LocationUtil.getInstance().gotoGpsSystemSetting(LocationActivity.this);
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void initViewById() {
    }

    @Override
    public void loadView() {
    }

    private void loadView(Bundle savedInstanceState) {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_location);
        mapView = (MapView) findViewById(R.id.map_location);
        mapView.onCreate(savedInstanceState);
        locationHelper = new LocationHelper(this, mapView);
        requestView = (RequestView) findViewById(R.id.view_request);
        listView = (ListView) findViewById(R.id.lv_location);
        naviContainer = (LinearLayout) findViewById(R.id.ll_location_navi_container);
        merchantAdd = (TextView) findViewById(R.id.tv_location_merchant_add);
        tv_storeName = (TextView) findViewById(R.id.tv_location_store_name);
        tv_address = (TextView) findViewById(R.id.tv_location_store_address);
        tv_toNavi = (TextView) findViewById(R.id.tv_location_navigate);

        // The select-all row reuses the merchant item layout and is added as a list header, so the
        // list's row positions include it at the top.
        headerView = View.inflate(this, R.layout.item_location_merchant, null);
        checkAll = (CheckBox) headerView.findViewById(R.id.rb_item_location);
        headerTip = (TextView) headerView.findViewById(R.id.tv_item_location);
        checkAll.setText("全选");
        // merchantInfo is still null at this point, so this call does nothing. The header count
        // appears after the first successful reload.
        updateCheckedTotal();

        listView.addHeaderView(headerView);
        // The adapter starts with no data, and reloadData supplies it later through setData.
        adapter = new MerchantAdapter(this, listView, null);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        netWork = LocationApi.getInstance();
        mPageTag = getIntent().getIntExtra("tag", -1);
        // The order extra is read only when a tag was passed. In list mode orderInfo therefore
        // stays null, and neither the store marker nor the missing-location toast below applies.
        if (mPageTag != -1) orderInfo = (OrderInfo.OrderListBean) getIntent().getSerializableExtra("order");

        if (mPageTag == -1) {
            naviContainer.setVisibility(View.VISIBLE);
            merchantAdd.setVisibility(View.VISIBLE);

            tv_storeName.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
        } else if (mPageTag == StateConstant.ORDER_PRE) {
            naviContainer.setVisibility(View.VISIBLE);
            tv_storeName.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);
            merchantAdd.setVisibility(View.GONE);

            if (orderInfo != null) {
                if (!TextUtils.isEmpty(orderInfo.merchant_name))
                    tv_storeName.setText(orderInfo.merchant_name);
                if (!TextUtils.isEmpty(orderInfo.address))
                    tv_address.setText(orderInfo.address);
            }
        } else {
            tv_storeName.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            naviContainer.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        // A single store marker needs a non-empty geo string. If a tag was passed but there is no
        // geo, a toast is shown instead.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.geo))
            locationHelper.setMapMarker(-1, orderInfo.geo, orderInfo.merchant_name);
        else if (mPageTag != -1) ToastBox.showBottom(this, "未获取到门店位置~");
        // This is called in every mode, but reloadData sends a request only when mPageTag is -1.
        reloadData();
    }

    @Override
    public void loadListener() {
        tv_toNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                stepIntoNavi();
            }
        });
        merchantAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(LocationActivity.this, MerchantAddActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Before the first successful load there is no data, so the box toggles on screen
                // but nothing else changes.
                if (merchantInfo != null) {
                    merchantInfo.setCheckState(checkAll.isChecked());
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // action 5: merchant added, 6: merchant removed, 2: delivery finished
        setEventCallback(new EventCallback() {
            @Override
            public void onCallback(EventInfo event) {
                // Adding or removing a merchant edits the request that merchantInfo builds and
                // then refetches, so the list, markers and header all refresh from the new
                // response. An order update only marks the order finished, after which
                // stepIntoNavi shows a toast instead of navigating.
                if (event != null && event.action == StateConstant.ACTION_ADD_MERCHANT) {
                    if (merchantInfo != null) {
                        merchantInfo.addRequestMerchant(event.msg);
                        reloadData();
                    }
                } else if (event != null && event.action == StateConstant.ACTION_REDUCE_MERCHANT) {
                    if (merchantInfo != null) {
                        merchantInfo.reduceRequestMerchant(event.msg);
                        reloadData();
                    }
                } else if (event != null && event.action == StateConstant.ACTION_ORDER_UPDATE) {
                    if (orderInfo != null) orderInfo.isFinished = true;
                }
            }
        });
    }

    public void reloadData() {
        if (mPageTag == -1) {
            requestView.startLoad();
            // The first request sends an empty string. Later requests send whatever
            // merchantInfo.getRequestInfo() builds from the previous response.
            String requestInfo = merchantInfo != null ? merchantInfo.getRequestInfo() : "";
            netWork.getLocationMerchant(this, requestInfo, new Response.Listener<LocationMerchantInfo>() {
                @Override
                public void onResponse(LocationMerchantInfo response) {
                    requestView.stopLoad();
                    // Only a success code replaces merchantInfo. On failure the old data and
                    // markers stay, and a toast shows the server message, or a generic one when
                    // the response is null.
                    if (response != null && response.code == StateConstant.CODE_SUCCESS) {
                        merchantInfo = response;
                        updateCheckedTotal();
                        locationHelper.setMapMarkers(merchantInfo);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setData(merchantInfo);
                    } else {
                        ToastBox.showBottom(LocationActivity.this, response != null ? response.msg : "请求失败~");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestView.stopLoad();
                    ToastBox.showBottom(LocationActivity.this, "请求失败~");
                }
            });
        }
    }

    public void updateAllCheckState() {
        // Syncs the select-all box with merchantInfo.getAllCheckedState(). With no data yet it
        // does nothing.
        if (merchantInfo != null) checkAll.setChecked(merchantInfo.getAllCheckedState());
    }

    private void updateCheckedTotal() {
        if (merchantInfo != null && !TextUtils.isEmpty(merchantInfo.checked_num)) {
            headerTip.setVisibility(View.VISIBLE);
            // The span offsets assume a fixed two-character prefix and a three-character suffix
            // around the count. For example, checked_num "12" gives countSize 2 and a 7-character
            // string, with the count spanning 2 to 4 and the suffix 4 to 7.
            int countSize = merchantInfo.checked_num.length();
            String countStr = "已选" + (TextUtils.isEmpty(merchantInfo.checked_num) ? "0" : merchantInfo.checked_num) + "家门店";
            SpannableStringBuilder style = new SpannableStringBuilder(countStr);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.rgb(102, 102, 102));
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.rgb(51, 194, 152));
            style.setSpan(graySpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(greenSpan, 2, 2 + countSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(graySpan, 2 + countSize, 5 + countSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerTip.setText(style);
        }
    }

    private void stepIntoNavi() {
        Intent intent = new Intent(this, NaviActivity.class);

        // List mode opens multi-stop navigation with the whole response, but only when its list is
        // non-empty. A null response and an empty list show the same toast.
        if (mPageTag == -1) {
            if (merchantInfo != null) {
                if (merchantInfo.list != null && merchantInfo.list.size() > 0) {
                    intent.putExtra("pageTag", NaviActivity.NAVI_MULTI);
                    intent.putExtra("merchants", merchantInfo);
                    startActivity(intent);
                } else {
                    ToastBox.showBottom(this, "未找到待配送的门店~");
                }
            } else {
                ToastBox.showBottom(this, "未找到待配送的门店~");
            }
        } else {
            // Order modes need an order that ACTION_ORDER_UPDATE has not marked finished. A
            // missing order shows the same finished toast.
            if (orderInfo != null && !orderInfo.isFinished) {
                intent.putExtra("pageTag", NaviActivity.NAVI_SINGLE);
                intent.putExtra("order", orderInfo);
                startActivity(intent);
            } else {
                ToastBox.showBottom(this, "您已配送完成~");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // onResume only resumes the view, so reactivating the helper's map is left to the helper.
        locationHelper.deactiveMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client may never have been created, so it is destroyed only when present.
        if (locationHelper.getLocationClient() != null) locationHelper.getLocationClient().onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map save state that comes back through the Bundle passed to mapView.onCreate in
        // loadView.
        mapView.onSaveInstanceState(outState);
    }
}
