/*
 * Searches orders by a typed keyword page by page, lists them in a RecyclerView, and reprints a
 * chosen order's receipt through the printer inherited from PrinterActivity. It then reports the
 * print outcome to the server. init builds the view and the listeners. requestData and
 * requestMoreData both call loadData, and getLoadPage decides whether a response replaces or
 * extends the list. curOrderSn is set when print is tapped and names the order that onPrintSucc
 * and onPrintError report.
 */
package com.obrovel.driver.business.controller.activity;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.R;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.entities.bd.BDOrderListInfo;
import com.obrovel.driver.business.model.entities.bd.BDTicketListInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.business.view.adapter.BDOrderAdapter;
import com.obrovel.driver.common.utils.printer.BDPrintSplitUtil;
import com.obrovel.driver.databinding.ActivityBdaddOrderBinding;

/**
 * 补打订单
 */

public class BDAddOrderActivity extends PrinterActivity {

    private ActivityBdaddOrderBinding binding;
    private BDOrderAdapter adapter;
    private String curOrderSn;

    @Override
    protected View setPageView() {
        // Inflated with no parent and without attaching. The root is returned for the base class
        // to place.
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_bdadd_order, null, false);
        return binding.getRoot();
    }

    @Override
    protected void init() {
        super.init();
        initView();
        initListener();
    }

    private void initView() {
        setTitle("补打订单");

        mActionBar.setBarBackColor(getResources().getColor(R.color.white));
        mActionBar.setTitleColor(getResources().getColor(R.color.black_3));
        mActionBar.setLeftImage(R.mipmap.back_black_icon);

        binding.rvBdaddOrder.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the shared printerManager, and the print listener set below receives
        // the order number of the tapped row.
        adapter = new BDOrderAdapter(mContext, printerManager);
        binding.rvBdaddOrder.setAdapter(adapter);

        binding.setHasData(true);

        setRefreshLayout(binding.refreshBdaddOrder);
        setNeedInitRequest(false);
    }

    private void initListener() {
        binding.setOnClearInputClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                binding.etBdaddOrderInput.setText("");
            }
        });
        binding.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Search shows the loading overlay and starts again from page 1. Refresh and
                // load-more pass null, so only the refresh layout shows progress.
                requestData(true);
            }
        });
        adapter.setOnPrintClickListener(new BDOrderAdapter.OnPrintClickListener() {
            @Override
            public void onPrint(String orderSn) {
                // The order number is stored before the empty check, so an empty value still
                // replaces the previous one that the print callbacks would report.
                curOrderSn = orderSn;
                if (TextUtils.isEmpty(curOrderSn)) {
                    return;
                }
                BDApi.getInstance().getTicketInfo(orderSn, new ServerCallBack<BDTicketListInfo>(mLoadingHud) {
                    @Override
                    public void onResult(BDTicketListInfo resp) {
                        // Only the first entry of receipt_list is printed, so the response must
                        // contain at least one receipt. Success or failure then reaches
                        // onPrintSucc or onPrintError.
                        printerManager.printMsg(BDPrintSplitUtil.getPrintText(resp.receipt_list.get(0)));
                    }
                });
            }
        });
    }

    @Override
    protected void requestData(boolean isFirst) {
        super.requestData(isFirst);
        loadData(isFirst);
    }

    @Override
    protected void requestMoreData() {
        super.requestMoreData();
        loadData(false);
    }

    private void loadData(boolean showLoad) {
        // The keyword is trimmed. An empty box sends an empty keyword.
        String key = binding.etBdaddOrderInput.getText().toString().trim();

        BDApi.getInstance().getOrderList(key, getLoadPage(), new ServerCallBack<BDOrderListInfo>(showLoad ? mLoadingHud : null, refreshLayout) {
            @Override
            public void onResult(BDOrderListInfo resp) {

                // Refresh and load-more are enabled again after every successful response.
                binding.refreshBdaddOrder.setEnableRefresh(true);
                binding.refreshBdaddOrder.setEnableLoadMore(true);

                // Only a null order_list counts as no data. An empty but non-null list still sets
                // hasData to true.
                if (resp.order_list == null) {
                    binding.setHasData(false);
                } else {
                    binding.setHasData(true);
                }

                // Page 1 replaces the adapter's list and later pages append to it. For example, a
                // search loads page 1 fresh, and a following load-more adds page 2 below it.
                if (getLoadPage() == 1) {
                    adapter.setOrderList(resp.order_list);
                } else {
                    adapter.addOrderList(resp.order_list);
                }

                // Hands the server's end flag to the base class's paging state.
                setPageEnd(resp.end);
            }
        });
    }

    @Override
    public void onPrintSucc() {
        super.onPrintSucc();
        // Reports a successful reprint with a null error. The response is ignored.
        BDApi.getInstance().recordBDPrint(curOrderSn, null, new ServerCallBack<ROResp>() {
            @Override
            public void onResult(ROResp resp) {

            }
        });
    }

    @Override
    public void onPrintError(String error) {
        super.onPrintError(error);
        // Reports a failed reprint with the printer's error text for the same order number. The
        // response is ignored.
        BDApi.getInstance().recordBDPrint(curOrderSn, error, new ServerCallBack<ROResp>() {
            @Override
            public void onResult(ROResp resp) {

            }
        });
    }
}
