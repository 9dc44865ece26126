/*
 * Vertical list of free-gift rows: bindData clears the container, then adds one FreeGoodsItemView
 * for each SendGoodsInfo, in list order.
 */
package com.obrovel.driver.business.view.controllerview.goods;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrovel.driver.business.model.entities.goods.SendGoodsInfo;

import java.util.List;

/**
 * describe: 赠品列表整体
 */

public class FreeGoodsView extends LinearLayout {

    public FreeGoodsView(Context context) {
        this(context,null);
    }

    public FreeGoodsView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FreeGoodsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The width fills the parent and the height wraps the rows, which the vertical orientation
        // stacks one per line.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    public void bindData(List<SendGoodsInfo> list){
        // Clearing first makes each call replace the earlier rows instead of appending to them. A
        // null or empty list leaves no children, and a null entry still gets a row that stays
        // unfilled.
        removeAllViews();
        if(list!=null && list.size()>0){
            FreeGoodsItemView itemView;
            for (SendGoodsInfo bean:list) {
                itemView = new FreeGoodsItemView(getContext());
                itemView.bindData(bean);
                addView(itemView);
            }
        }
    }


}
