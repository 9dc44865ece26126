/*
 * Shows the bill for a chosen period. The first request passes no date, and the date picker and
 * bill view stay hidden until a reply arrives. After that, each selection in the picker sends a
 * new request, and all requests share one listener. initRequestListener must run before loadData,
 * because requestBill passes requestBillListener, which is null until then.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.bill.BillInfo;
import com.obrovel.driver.business.model.network.BillApi;
import com.obrovel.driver.business.view.controllerview.bill.BillView;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.date.DateSeleView;
import com.obrovel.driver.common.view.request.RequestView;

/**
 * 账单页
 */
public class BillActivity extends BaseActivity {

    private ActionBar1 actionBar;
    private DateSeleView dateSeleView;
    private BillView billView;
    /**
     * Built once in initRequestListener and passed as both the success and the error listener.
     */
    private ResponseListener<BillInfo> requestBillListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        setStatusbarTransparent();
        initViewById();
        loadView();
        initRequestListener();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_bill);
        mRequestView = (RequestView) findViewById(R.id.view_request);
        dateSeleView = (DateSeleView) findViewById(R.id.dsv_bill);
        billView = (BillView) findViewById(R.id.billview_bill);
    }

    @Override
    public void loadView() {
        // Both views stay hidden until the first bill arrives, so until then only the request view
        // shows.
        dateSeleView.setVisibility(View.GONE);
        billView.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        mRequestView.startLoad();
        requestBill(null);
    }

    @Override
    public void loadListener() {
        actionBar.setRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // 显示选择框
                dateSeleView.showCalendar();
            }
        });

        dateSeleView.setOnDateSelectedListener(new DateSeleView.OnDateSelectedListener() {
            // The picked date string is passed on unchanged as the ym argument.
            @Override
            public void onResult(String date) {
                // 请求账单
                requestBill(date);
            }
        });
    }

    private void initRequestListener() {
        requestBillListener = new ResponseListener<BillInfo>() {
            @Override
            protected void processCallback(BillInfo response) {
                // Each reply handled here shows both views and binds the new bill.
                dateSeleView.setVisibility(View.VISIBLE);
                billView.setVisibility(View.VISIBLE);
                billView.bindData(response);
            }
        };
    }

    private void requestBill(String ym) {
        // A null ym, as in the first load, sends the request with no period chosen.
        mRequestView.startLoad();
        BillApi.getInstance().getBillDetail(this, ym, requestBillListener, requestBillListener);
    }
}
