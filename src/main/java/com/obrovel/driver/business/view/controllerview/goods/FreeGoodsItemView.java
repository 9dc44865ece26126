/*
 * Shows one free-gift row. It inflates a layout with a name TextView and a quantity TextView, and
 * bindData fills them from a SendGoodsInfo, putting a gift tag before the name and an X before the
 * count.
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
import com.obrovel.driver.business.model.entities.goods.SendGoodsInfo;

/**
 * describe: 赠品
 */

public class FreeGoodsItemView extends FrameLayout {

    private TextView name;
    private TextView num;

    public FreeGoodsItemView(@NonNull Context context) {
        this(context,null);
    }

    public FreeGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FreeGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs once from the three-argument constructor, which the other two constructors chain to, so
     * both TextViews are set before bindData can be called.
     */
    private void init() {
        inflate(getContext(), R.layout.view_item_free_goods, this);
        name = (TextView) findViewById(R.id.tv_item_free_goods_name);
        num = (TextView) findViewById(R.id.tv_item_free_goods_num);

    }

    public void bindData(SendGoodsInfo info){
        // Both fields must be non-empty, or nothing is written and the row keeps its current text.
        // For example, send "pen" and send_num "2" show "[赠品]pen" and "X2".
        if(info!=null && !TextUtils.isEmpty(info.send) && !TextUtils.isEmpty(info.send_num)){
            name.setText("[赠品]"+info.send);
            num.setText("X"+info.send_num);
        }
    }

}
