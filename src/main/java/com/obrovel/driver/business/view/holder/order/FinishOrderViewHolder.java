/*
 * Renders an order row for the completed state. After the shared fields, it shows the completion
 * time, the finish seal unless the order shows an exception, and the bottom button row. It then
 * points the address and print buttons at this state. Unlike the bad-review holder it never shows
 * the service view again, so that view stays hidden.
 */
package com.obrovel.driver.business.view.holder.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.business.view.viewhelper.order.OrderHelper;
import com.obrovel.driver.constant.StateConstant;

public class FinishOrderViewHolder extends BaseOrderViewHolder {
    public FinishOrderViewHolder(Activity activity, View view, OrderHelper orderHelper) {
        super(activity, view, orderHelper);
    }

    @Override
    protected void loadView() {
        super.loadView();
        if (!TextUtils.isEmpty(info.end_time)) {
            finishContainer.setVisibility(View.VISIBLE);
            finishTime.setText("完成时间：" + info.end_time);
        } else {
            finishContainer.setVisibility(View.GONE);
        }

        if (!info.isShowException()) {
            finishSeal.setVisibility(View.VISIBLE);
        } else {
            finishSeal.setVisibility(View.GONE);
        }

        btnContainer.setVisibility(View.VISIBLE);
        btnContainerLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadListener() {
        // Calling super first installs the shared listeners. The two set here only add to them,
        // since the base class never sets addressCheck or goToPrint listeners.
        super.loadListener();
        addressCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                goToLocation(StateConstant.ORDER_FINISH);
            }
        });

        goToPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                gotoGoodsList("已完成订单");
            }
        });
    }
}
