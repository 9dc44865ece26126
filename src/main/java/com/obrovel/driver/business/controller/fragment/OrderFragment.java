/*
 * Shows one order tab, chosen by setPageTag before the view is created: pending, delivered or
 * cancelled orders, in a pull-to-refresh list. loadData builds a single ResponseListener for both
 * success and failure and starts the first load through refreshData. Pending orders come as one
 * list, while delivered and cancelled orders come a page at a time: a refresh asks for page 1 and
 * replaces the data, and each pull-up asks for the next page and appends it. Replies also push the
 * state counts to MainActivity and show the extra entrance header on the pending tab.
 * mRequestView, inherited from BaseFragment, shows the loading, success and empty states.
 */
package com.obrovel.driver.business.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.LogUtils;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.fragment.BaseFragment;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.entities.OrderInfo;
import com.obrovel.driver.business.model.network.OrderApi;
import com.obrovel.driver.business.view.adapter.OrderAdapter;
import com.obrovel.driver.business.view.controllerview.order.OrderExtraEntraceView;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

public class OrderFragment extends BaseFragment {

    private static final String TAG = "OrderFragment";

    /**
     * Type codes sent with the delivered or cancelled list request to choose which finished orders
     * come back.
     */
    private static final String TYPE_ORDER_CALCELED = "0";//取消
    private static final String TYPE_ORDER_FINISHED = "1";//完成

    private PullToRefreshListView listView;
    private Activity mContext;

    private OrderAdapter mOrderAdapter;
    private OrderInfo mOrderInfo = null;

    private OrderExtraEntraceView headerView; //listView头部的入口view，只在未处理订单页面显示
    private OrderApi netWork;
    private ResponseListener<OrderInfo> responseListener = null;
    /**
     * Read by loadView, so it must be set before the view is created; -1 matches no tab, so no
     * request is sent and no empty text is set.
     */
    private int pageTag = -1; // 订单状态 0 未处理订单 1 已送达订单 2 已取消订单
    /**
     * Page of the last request: 0 on the pending tab, 1 after a refresh, and 2 or more after
     * pull-ups; 2 or more means the reply is appended rather than replacing the list.
     */
    private int curPage = 0;
    /**
     * Counts successful replies; it is only incremented in this class.
     */
    private int succTimes = 0;

    /**
     * True when the request came from a pull gesture, so the reply must close the pull header;
     * false for a programmatic refresh, which shows the request view's loading state instead.
     */
    private boolean isPullRefresh = false;

    /**
     * Must be called before the fragment's view is created, because loadView and the request
     * methods branch on the tag.
     */
    public void setPageTag(int tag){
        this.pageTag = tag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        log("onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");
        mContext = getActivity();

        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // loadView must come first, since loadData uses mRequestView and the list, and its reply
        // handlers call onRefreshComplete on the list.
        loadView(view);
        loadData();
        loadListener();
        return view;
    }

    /**
     * Reloads from the first page using the full-screen loading state instead of the pull header.
     */
    public void refreshData(){
        isPullRefresh = false;
        localRefresh();
    }

    private void loadView(View view) {

        mRequestView = (RequestView) view.findViewById(R.id.view_request);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_order);
        headerView = new OrderExtraEntraceView(mContext);
        headerView.setVisibility(View.GONE);

        mRequestView.setEmptyImg(R.mipmap.ic_order_empty_default);
        // The pending tab only refreshes from the top, since it is not paged, while the other two
        // tabs also load more from the bottom.
        switch (pageTag) {

            case StateConstant.ORDER_PRE:
                mRequestView.setEmptyText("暂时没有待处理的订单");
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.getRefreshableView().addHeaderView(headerView);
                break;
            case StateConstant.ORDER_FINISH:
                mRequestView.setEmptyText("暂时没有已送达的订单");
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            case StateConstant.ORDER_CALCEL:
                mRequestView.setEmptyText("暂时没有已取消的订单");
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
        }
        // An empty placeholder OrderInfo lets the list bind an adapter before the first response.
        // A view made again for this fragment gets the adapter it already has.
        if (mOrderAdapter == null && mOrderInfo == null) {
            mOrderInfo = new OrderInfo();
            mOrderAdapter = new OrderAdapter(mContext, mOrderInfo, pageTag);
        }
        // The adapter is set here even when it already existed, so a recreated list view shows the
        // data kept in mOrderAdapter.
        listView.setAdapter(mOrderAdapter);
    }

    private void loadData() {
        netWork = OrderApi.getInstance();
        // One object serves as both success and error listener for every request this fragment
        // sends.
        responseListener = new ResponseListener<OrderInfo>() {
            @Override
            protected void processCallback(OrderInfo response) {
                if (mRequestView != null) {
                    mRequestView.success();
                }

                // The entrance header becomes visible only once a reply has come and the stored
                // config exists.
                if (pageTag == StateConstant.ORDER_PRE) {
                    if (headerView != null && ConfigDao.getInstance().getConfigInfo() != null) {
                        headerView.setVisibility(View.VISIBLE);
                    }
                }

                //记录正常响应次数
                succTimes++;

                // Posted so the header closes after the current callback returns, through the
                // list's message queue.
                if (isPullRefresh) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                }
                // 通知更新未处理订单面数量
                if (response.state_num != null) {
                    // The host is cast to MainActivity; a null host makes this throw, and that is
                    // caught so the list still updates.
                    try {
                        ((MainActivity)mContext).refreshOrderNum(response.state_num);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                //设置数据
                if (response.order_list != null && (response.order_list.size() > 0 || pageTag == StateConstant.ORDER_PRE || curPage >= 2)) {
                    // For example, a delivered-orders refresh (curPage 1) replaces mOrderInfo,
                    // while a pull-up to page 3 appends the 20 new orders to the stored list and
                    // copies the reply's end marker.
                    if (curPage < 2) {
                        mOrderInfo = response;
                    } else {
                        mOrderInfo.order_list.addAll(response.order_list);
                        mOrderInfo.end = response.end;
                    }
                    try {
                        if (mOrderAdapter != null) {
                            mOrderAdapter.setData(mOrderInfo);
                        } else {
                            mOrderAdapter = new OrderAdapter(mContext, mOrderInfo, pageTag);
                            listView.setAdapter(mOrderAdapter);
                            mOrderAdapter.setData(mOrderInfo);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty first page of the other tabs keeps the current list under the empty
                    // view; an empty pending list or further page was taken above.
                    if (pageTag != StateConstant.ORDER_PRE && mRequestView != null) {
                        mRequestView.showEmpty();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A failed pull-up gives back its page, so the next pull asks for it again; a
                // refresh has set curPage to 1.
                if (curPage > 1) {
                    // For example, if a pull-up moved curPage from 2 to 3 and that request fails,
                    // it goes back to 2.
                    curPage--;
                }
                if (listView != null) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                }
            }
        };

        // The retry action on the error or empty view runs a full refresh.
        if (mRequestView != null) {
            mRequestView.setFixActionListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    refreshData();
                }
            });
        }
        // The first load starts as soon as the listener exists.
        refreshData();
    }


    private void loadListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posted rather than run at once, so localRefresh runs after the gesture callback
                // has returned.
                isPullRefresh = true;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        localRefresh();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullRefresh  = true;
                // isHaveNext on the stored data decides whether another page exists; if not, the
                // header is closed and the user is told this is the last page.
                if (mOrderInfo.isHaveNext()) {
                    curPage++;
                    requestData();
                } else {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            ToastBox.showBottom(mContext, "已到达最后一页~");
                        }
                    });
                }
            }
        });
    }

    private void localRefresh() {
        LogUtils.d(TAG, "process localRefresh....");
        // Covers a refresh arriving before loadData has run, which builds netWork and
        // responseListener that the requests below need.
        if (netWork == null) {
            this.loadData();
        }
        // Only a programmatic refresh shows the loading state; a pull already shows its own
        // header.
        if (!isPullRefresh && mRequestView != null) {
            mRequestView.startLoad();
        }
        switch (pageTag) {

            case StateConstant.ORDER_PRE:
                netWork.getPreOrderList(mContext, responseListener, responseListener);
                break;

            case StateConstant.ORDER_FINISH:
                // A refresh always starts again from page 1, so the reply replaces the list
                // instead of appending.
                curPage = 1;
                netWork.getFinishedOrderList(mContext, TYPE_ORDER_FINISHED, "" + curPage, responseListener, responseListener);
                break;

            case StateConstant.ORDER_CALCEL:
                curPage = 1;
                netWork.getFinishedOrderList(mContext, TYPE_ORDER_CALCELED, "" + curPage, responseListener, responseListener);
                break;
        }
    }

    /**
     * Asks for curPage without resetting it, used by pull-up after curPage has been incremented.
     */
    private void requestData() {
        switch (pageTag) {

            case StateConstant.ORDER_PRE:
                netWork.getPreOrderList(mContext, responseListener, responseListener);
                break;

            case StateConstant.ORDER_FINISH:
                netWork.getFinishedOrderList(mContext, TYPE_ORDER_FINISHED, "" + curPage, responseListener, responseListener);
                break;

            case StateConstant.ORDER_CALCEL:
                netWork.getFinishedOrderList(mContext, TYPE_ORDER_CALCELED, "" + curPage, responseListener, responseListener);
                break;
        }
    }

    /**
     * Debug output under this fragment's tag, with "process " put in front of each message.
     */
    private void log(String log){
        LogUtils.d(TAG, "process " + log);
    }


}
