/*
 * Lists orders with bad reviews in a paged pull-to-refresh list. The activity is itself the
 * success and error listener for the network call: requestOrder asks OrderApi for a page, and
 * onResponse either replaces the adapter data on a refresh or appends to mOrderInfo for a later
 * page. RequestView shows the loading, empty and error states. onCreate wires the views, builds
 * the adapter, sends the first request and then attaches the listeners, in that order.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.OrderInfo;
import com.obrovel.driver.business.model.network.OrderApi;
import com.obrovel.driver.business.view.adapter.OrderAdapter;
import com.obrovel.driver.common.view.list.PagedRefreshListView;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

/**
 * 差评单列表页
 */
public class BadOrderActivity extends BaseActivity implements Response.Listener<OrderInfo>, Response.ErrorListener{

    private PagedRefreshListView listView;
    private OrderAdapter orderAdapter;
    /**
     * Still null when loadView builds the adapter; it is set from a refresh reply and appended to
     * by later pages.
     */
    private OrderInfo mOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bad_order);
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        mRequestView = (RequestView) findViewById(R.id.view_request);
        listView = (PagedRefreshListView) findViewById(R.id.lv_bad_order);
    }

    @Override
    public void loadView() {
        mRequestView.setEmptyImg(R.mipmap.ic_order_empty_default);
        mRequestView.setEmptyText("无差评订单，请继续保持哦~");
        orderAdapter = new OrderAdapter(this, mOrderInfo, StateConstant.ORDER_BAD);
        listView.setAdapter(orderAdapter);
    }

    @Override
    public void loadData() {
        // The first load asks for page 1 and shows the full-screen loading state.
        requestOrder(true, 1);
    }

    @Override
    public void loadListener() {
        listView.setRefreshListener(new PagedRefreshListView.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull refresh reloads page 1 without the loading state.
                requestOrder(false, 1);
            }
        });
        listView.setLoadListener(new PagedRefreshListView.OnPullLoadListener() {

            @Override
            public void onLoad(int page) {
                // The list supplies the page number to fetch.
                requestOrder(false, page);
            }
        });
        mRequestView.setFixActionListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A retry from the request view starts over at page 1 and shows the loading state.
                requestOrder(true, 1);
            }
        });
    }

    @Override
    public void refreshNetDataByBase() {
        super.refreshNetDataByBase();

        // 刷新
        listView.setRefreshing();
    }

    @Override
    public void onResponse(OrderInfo response) {
        mRequestView.stopLoad();
        if (listView.isRefreshing()) {
            // onRefreshComplete is posted to the list's message queue instead of being called
            // directly, so it runs after this callback returns.
            listView.post(new Runnable() {
                @Override
                public void run() {                    
                    listView.onRefreshComplete();
                }
            });
        }
        // Outcomes are handled in order: a null response shows the error view, a non-zero code
        // toasts the server message, and code 0 with no orders on a refresh shows the empty view
        // and returns without touching the list; an empty further page only ends the list.
        if (response == null) {
            mRequestView.error();
        } else if (response.code != StateConstant.CODE_SUCCESS) {
            mRequestView.stopLoad();
            ToastBox.showBottom(this, response.msg);
        } else {
            if (response.order_list.size()==0 && listView.isThisRequestRefreshWork()) {
                mRequestView.empty();
                return;
            } else {
                listView.requestSuccess(response.isHaveNext());
                mRequestView.success();
            }
            
            if (listView.isThisRequestRefreshWork()) {
                // A refresh reply replaces the data held by the adapter. A later page appends to
                // mOrderInfo, which is created empty first if no refresh has stored one.
                mOrderInfo = response;
                orderAdapter.setData(mOrderInfo);
            } else {
                if(mOrderInfo == null){
                    mOrderInfo = new OrderInfo();
                }
                mOrderInfo.order_list.addAll(response.order_list);
            }
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network error shows the error view and ends the refresh.
        mRequestView.error();
        listView.onRefreshComplete();
    }

    private void requestOrder(boolean loading, int page) {
        if (loading) {
            mRequestView.startLoad();
        }
        // The activity is passed as context, success listener and error listener, so replies come
        // back to onResponse and onErrorResponse.
        OrderApi.getInstance().getBadOrderList(this, page, this, this);
    }
}
