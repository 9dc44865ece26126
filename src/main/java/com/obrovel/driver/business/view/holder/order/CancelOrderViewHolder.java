/*
 * Renders an order row for the cancelled state. After the shared fields are filled, it labels the
 * finish-time line as a cancel time and routes the address and print buttons to this state. The
 * seal, buttons and service view stay hidden, as the base reset left them.
 */
package com.obrovel.driver.business.view.holder.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.business.view.viewhelper.order.OrderHelper;
import com.obrovel.driver.constant.StateConstant;

public class CancelOrderViewHolder extends BaseOrderViewHolder {
    public CancelOrderViewHolder(Activity activity, View view, OrderHelper orderHelper) {
        super(activity, view, orderHelper);
    }

    @Override
    protected void loadView() {
        super.loadView();
        // With no end_time the whole time row is hidden, rather than shown with a bare label.
        if (!TextUtils.isEmpty(info.end_time)) {
            finishContainer.setVisibility(View.VISIBLE);
            finishTime.setText("取消时间：" + info.end_time);
        } else {
            finishContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadListener() {
        super.loadListener();
        addressCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                goToLocation(StateConstant.ORDER_CALCEL);
            }
        });

        goToPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // gotoGoodsList records this label as the print click source; an empty label would
                // skip the tracking.
                gotoGoodsList("已取消订单");
            }
        });
    }
}
