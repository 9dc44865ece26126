/*
 * Header for a delivery-order detail screen. It inflates a layout with two TextViews, and bindData
 * writes the order number and the receiver's phone into them, each after a fixed label.
 */
package com.obrovel.driver.business.view.controllerview.goods;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.GoodsListInfo;

/**
 * describe： 送货单详情头部view，显示当前送货单号码和收货人手机号
 */

public class GoodsListHeaderView extends FrameLayout {

    private TextView orderSn;
    private TextView phone;

    public GoodsListHeaderView(@NonNull Context context) {
        this(context,null);
    }

    public GoodsListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_goods_list_header, this);

        orderSn = (TextView) findViewById(R.id.tv_goods_list_header_order_sn);
        phone = (TextView) findViewById(R.id.tv_goods_list_header_phone);
    }

    public void bindData(GoodsListInfo info){
        // A null info changes nothing, so the header keeps the text it already shows.
        if(info==null)
            return;
        // Each field is checked on its own. An empty express_sn or receiver_phone leaves only that
        // line unchanged, and the other line is still written.
        if(!TextUtils.isEmpty(info.express_sn)) {
            orderSn.setText("订单编号："+info.express_sn);
        }
        if(!TextUtils.isEmpty(info.receiver_phone)){
            phone.setText("联系电话："+ info.receiver_phone);
        }
    }
}
