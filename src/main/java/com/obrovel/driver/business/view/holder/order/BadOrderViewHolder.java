/*
 * Renders an order row for the bad-review state on top of the shared order layout. It lets the
 * base class fill the common fields, then shows the finish time, the finish seal, the bottom
 * buttons and a yellow-styled service score. It also wires the address and print buttons to this
 * state.
 */
package com.obrovel.driver.business.view.holder.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.business.view.controllerview.order.OrderServiceView;
import com.obrovel.driver.business.view.viewhelper.order.OrderHelper;
import com.obrovel.driver.constant.StateConstant;

public class BadOrderViewHolder extends BaseOrderViewHolder {
    public BadOrderViewHolder(Activity context, View itemView, OrderHelper orderHelper) {
        super(context, itemView, orderHelper);
    }

    @Override
    protected void loadView() {
        // Runs first so that the state-specific visibility set below overrides what the base class
        // and its reset left.
        super.loadView();
        if (!TextUtils.isEmpty(info.end_time)) {
            finishContainer.setVisibility(View.VISIBLE);
            finishTime.setText("完成时间：" + info.end_time);
        } else {
            finishContainer.setVisibility(View.GONE);
        }

        // The seal is shown only when the order is not flagged for an exception display.
        if (!info.isShowException()) {
            finishSeal.setVisibility(View.VISIBLE);
        } else {
            finishSeal.setVisibility(View.GONE);
        }

        btnContainer.setVisibility(View.VISIBLE);
        btnContainerLine.setVisibility(View.VISIBLE);

        // The base reset hides this view on every bind, so this state must restyle it and show it
        // again each time before giving it the order's service_score.
        orderServiceView.setStyle(OrderServiceView.ServiewViewStyle.STYLE_YELLOW_STYLE);
        orderServiceView.setVisibility(View.VISIBLE);
        orderServiceView.showScore(info.service_score);
    }

    @Override
    protected void loadListener() {
        super.loadListener();
        addressCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                goToLocation(StateConstant.ORDER_BAD);
            }
        });

        goToPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                gotoGoodsList("差评订单");
            }
        });
    }
}
