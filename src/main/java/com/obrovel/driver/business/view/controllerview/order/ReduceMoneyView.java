/*
 * Lists deductions by creating one ReduceMoneyItemView per SubInfo, and hides itself when there is
 * nothing to show.
 */
package com.obrovel.driver.business.view.controllerview.order;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrovel.driver.business.model.entities.goods.SubInfo;

import java.util.List;

public class ReduceMoneyView extends LinearLayout {
    public ReduceMoneyView(Context context) {
        this(context, null);
    }

    public ReduceMoneyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReduceMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(List<SubInfo> list){
        // Clearing first makes a rebind replace the old rows instead of appending to them. It runs
        // before the empty check, so an empty or null list also removes stale rows.
        removeAllViews();
        if (list == null || list.size() <= 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (SubInfo info: list){
            ReduceMoneyItemView itemView = new ReduceMoneyItemView(getContext());
            // The row is added even when its bindData returned early, so an invalid entry still
            // takes up a row showing the layout's default text.
            itemView.bindData(info);
            addView(itemView);
        }

    }
}
