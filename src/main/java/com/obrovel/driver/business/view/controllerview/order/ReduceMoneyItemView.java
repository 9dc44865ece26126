/*
 * Renders one deduction line, a name and an amount, from a SubInfo. init inflates the layout and
 * caches both text views for bindData to fill.
 */
package com.obrovel.driver.business.view.controllerview.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.goods.SubInfo;

public class ReduceMoneyItemView extends FrameLayout {
    private TextView name;
    private TextView money;

    public ReduceMoneyItemView(@NonNull Context context) {
        this(context,null);
    }

    public ReduceMoneyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReduceMoneyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.item_reduce_money, this);
        name = (TextView) findViewById(R.id.tv_item_reduce_money_name);
        money = (TextView) findViewById(R.id.tv_item_reduce_money_money);
    }

    public void bindData(SubInfo subInfo){
        // A null entry, or one missing either the name or the money, leaves both text views as the
        // layout defined them; there is never a partial fill.
        if (subInfo == null){
            return;
        }
        if(TextUtils.isEmpty(subInfo.name) || TextUtils.isEmpty(subInfo.money)){
            return;
        }

        name.setText(subInfo.name);
        // The amount is shown as a negated yuan value, so money "12.5" appears as -¥12.5. It is
        // used as text and never parsed.
        money.setText("-¥" + subInfo.money);

    }
}
