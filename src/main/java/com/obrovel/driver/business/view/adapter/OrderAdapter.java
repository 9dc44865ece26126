/*
 * Supplies rows for an order list backed by one OrderInfo, whose order_list holds the entries. The
 * page tag fixed at construction decides which BaseOrderViewHolder subclass getViewHolder builds,
 * so every row in one adapter uses the same holder type. getView inflates the row layout once per
 * recycled view and keeps the holder in the view's tag. It then rebinds that holder to the current
 * item, while setData swaps in a new OrderInfo and triggers a redraw.
 */
package com.obrovel.driver.business.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.OrderInfo;
import com.obrovel.driver.business.view.holder.order.BadOrderViewHolder;
import com.obrovel.driver.business.view.holder.order.BaseOrderViewHolder;
import com.obrovel.driver.business.view.holder.order.CancelOrderViewHolder;
import com.obrovel.driver.business.view.holder.order.FinishOrderViewHolder;
import com.obrovel.driver.business.view.holder.order.PreOrderViewHolder;
import com.obrovel.driver.business.view.viewhelper.order.OrderHelper;
import com.obrovel.driver.constant.StateConstant;

/**
 * 订单列表
 */

public class OrderAdapter extends BaseAdapter {
    private Activity mContext;
    private OrderInfo mOrderInfo;
    /**
     * Shared by every holder this adapter creates.
     */
    private OrderHelper orderHelper;
    private int mPageTag = 0;//当前页的标识符

    public OrderAdapter(Activity mContext, OrderInfo mOrderInfo, int pageTag) {
        this.mContext = mContext;
        this.mOrderInfo = mOrderInfo;
        this.mPageTag = pageTag;

        // The cast requires the passed Activity to be a BaseActivity; any other Activity throws
        // ClassCastException here.
        this.orderHelper = new OrderHelper((BaseActivity) mContext);
    }

    public void setData(OrderInfo orderInfo) {
        // A null orderInfo or a null order_list is allowed and yields an empty list through
        // getCount.
        this.mOrderInfo = orderInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mOrderInfo != null && mOrderInfo.order_list != null) ? mOrderInfo.order_list.size() : 0;
    }

    @Override
    public OrderInfo.OrderListBean getItem(int position) {
        // No null or range check here, so this is only valid for positions below getCount, as
        // getView passes them.
        return mOrderInfo.order_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseOrderViewHolder holder;
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_order,null);
            // A holder is created only for a fresh view; since mPageTag is set only in the
            // constructor, a recycled view's cached holder is always the matching type.
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (BaseOrderViewHolder) convertView.getTag();
        }
        holder.bindData(getItem(position));
        return convertView;
    }

    // 0 待配送, 1 已完成, 2 已取消, 3 异常
    private BaseOrderViewHolder getViewHolder(View convertView) {
        BaseOrderViewHolder holder = null;
        switch (mPageTag) {
            case StateConstant.ORDER_PRE:
                holder = new PreOrderViewHolder(mContext, convertView,orderHelper);
                break;
            case StateConstant.ORDER_FINISH:
                holder = new FinishOrderViewHolder(mContext, convertView,orderHelper);
                break;
            case StateConstant.ORDER_CALCEL:
                holder = new CancelOrderViewHolder(mContext, convertView,orderHelper);
                break;
            case StateConstant.ORDER_BAD:
                holder = new BadOrderViewHolder(mContext, convertView,orderHelper);
                break;
        }
        return holder;
    }

}
