/*
 * Fills in the expanded card of a pending order once the base holder has loaded its views and
 * order data in `info`. It shows the completion row only when an end time exists, always shows the
 * submit and button rows, and switches on the charge button when the order asks for it. Complaint
 * orders get a red alert panel. Its listeners open the location screen with the pending-order
 * state, or the goods list under the pending-order title.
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

/**
 * 待处理订单展开界面
 */
public class PreOrderViewHolder extends BaseOrderViewHolder {

    public PreOrderViewHolder(Activity activity, View rootView, OrderHelper orderHelper) {
        super(activity, rootView, orderHelper);
    }

    @Override
    protected void loadView() {
        // The base `loadView` must run first, because the visibility changes below override what
        // it set.
        super.loadView();
        // An empty or null `end_time` hides the whole completion row, so no bare "完成时间：" label is
        // left showing.
        if (!TextUtils.isEmpty(info.end_time)) {
            finishContainer.setVisibility(View.VISIBLE);
            finishTime.setText("完成时间：" + info.end_time);
        } else {
            finishContainer.setVisibility(View.GONE);
        }
        finishSubmit.setVisibility(View.VISIBLE);
        btnContainer.setVisibility(View.VISIBLE);
        btnContainerLine.setVisibility(View.VISIBLE);
        // This only ever shows `getMoney`. When `isShowCharge()` is false, the visibility set by
        // the base class is left unchanged.
        if (info.isShowCharge()) {
            getMoney.setVisibility(View.VISIBLE);
        }
        // For a complaint order the panel switches to the red alert style, its score is hidden,
        // and it shows the text from `getComplainTip()`. For any other order the whole panel is
        // removed from layout.
        if (info.is_complain_order) {
            orderServiceView.setStyle(OrderServiceView.ServiewViewStyle.STYLE_RED_ALERT);
            orderServiceView.hideScore();
            orderServiceView.setVisibility(View.VISIBLE);
            orderServiceView.setAlertMsg(info.getComplainTip());
        } else {
            orderServiceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadListener() {
        super.loadListener();
        //定位
        addressCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is reported to the analytics helper before the screen is left.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Passing `ORDER_PRE` tells `goToLocation` which order state the request comes
                // from.
                goToLocation(StateConstant.ORDER_PRE);
            }
        });
        //进店打印
        goToPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                gotoGoodsList("待处理订单");
            }
        });
    }
}
