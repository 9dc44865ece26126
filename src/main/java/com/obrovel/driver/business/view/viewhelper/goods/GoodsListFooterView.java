/*
 * Builds the summary footer under a goods list from one `GoodsListInfo`. The layout is inflated
 * once in the constructor. `bindData` then runs a fixed series of steps, each showing or hiding
 * one row from a single field of the data. Number and money rows are hidden when their string is
 * empty, and some are also hidden when it is exactly "0". The charge-info block is hidden at the
 * start of each bind and is reopened only by the pay-mode, pay-time and real-amount steps. Callers
 * attach the view returned by `getView()`.
 */
package com.obrovel.driver.business.view.viewhelper.goods;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.GoodsListInfo;
import com.obrovel.driver.business.view.controllerview.goods.FreeGoodsView;
import com.obrovel.driver.business.view.controllerview.order.ReduceMoneyView;

/**
 * 商品列表的小结
 * <p/>
 * 商品清单的尾部
 */
public class GoodsListFooterView {
    //订单商品信息
    private GoodsListInfo orderGoodsInfo;
    //页面根布局
    private View rootView;
    //赠送商品
    private FreeGoodsView freeGoodsView;
    //商品数量容器
    private View goodsCountContainer;
    //商品总价容器
    private View goodsTotalMoneyContainer;
    //退款容器
    private View refundMoneyContainer;
    //收费时间整个容器
    private View chargeTimeContainer;
    //收费信息容器
    private View chargeInfoContainer;
    //实收容器
    private View realChargeContainer;
    //配送费容器
    private View deliveryFeeContainer;
    //实收线
    private View realChargeLine;
    //支付方式容器
    private View payModeContainer;
    //商品数量
    private TextView goodsCount;
    //合计金额
    private TextView totalMoney;
    //已退款
    private TextView refundMoney;
    //商家已收
    private TextView shouldCharge;
    //支付方式
    private TextView payMode;
    //收费时间
    private TextView chargeTime;
    //配送费
    private TextView deliveryFee;
    //实收
    private TextView realCharge;
    //满减满赠
    private ReduceMoneyView reduceMoneyView;

    private Activity mActivity;

    /**
     * The layout is inflated here, so `getView()` returns a usable view even before any `bindData`
     * call.
     */
    public GoodsListFooterView(Activity activity) {
        mActivity = activity;
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        // The view is inflated with no parent, so it stays detached until the caller adds the view
        // from `getView()` to a list or container.
        rootView = View.inflate(mActivity, R.layout.layout_goods_list_footer, null);
        freeGoodsView = (FreeGoodsView) rootView.findViewById(R.id.ll_goods_list_header_free_container);
        goodsCountContainer = rootView.findViewById(R.id.rl_goods_list_header_count_container);
        goodsTotalMoneyContainer = rootView.findViewById(R.id.rl_goods_list_header_total_money_container);
        refundMoneyContainer = rootView.findViewById(R.id.rl_goods_list_header_refund_container);
        chargeTimeContainer = rootView.findViewById(R.id.rl_goods_list_footer_charge_time_container);
        chargeInfoContainer = rootView.findViewById(R.id.ll_goods_list_footer_charge_info_container);
        deliveryFeeContainer = rootView.findViewById(R.id.rl_goods_list_footer_delivery_fee_container);
        goodsCount = (TextView) rootView.findViewById(R.id.tv_goods_list_header_count);
        totalMoney = (TextView) rootView.findViewById(R.id.tv_goods_list_header_total_money);
        refundMoney = (TextView) rootView.findViewById(R.id.tv_goods_list_header_refund);
        shouldCharge = (TextView) rootView.findViewById(R.id.rl_goods_list_header_money_should);
        payMode = (TextView) rootView.findViewById(R.id.tv_goods_list_header_pay_mode);
        chargeTime = (TextView) rootView.findViewById(R.id.tv_goods_list_footer_charge_time);
        realCharge = (TextView) rootView.findViewById(R.id.tv_goods_list_footer_money_real_get);
        deliveryFee = (TextView) rootView.findViewById(R.id.tv_goods_list_footer_delivery_fee);
        realChargeContainer = rootView.findViewById(R.id.ll_goods_list_footer_real_get_container);
        payModeContainer = rootView.findViewById(R.id.rl_goods_list_footer_pay_mode_container);
        realChargeLine = rootView.findViewById(R.id.line_goods_list_footer_real_charge);
        reduceMoneyView = (ReduceMoneyView) rootView.findViewById(R.id.rmv_goods_list_footer);
    }

    /**
     * 绑定数据
     */
    public void bindData(GoodsListInfo goodsInfo) {
        this.orderGoodsInfo = goodsInfo;
        // A null argument is stored and then returns at once, leaving every view as the previous
        // bind set it. The charge-info reset that follows must come before the steps that can
        // reopen it; otherwise a block shown by an earlier bind would stay visible when the new
        // data has no charge fields.
        if (orderGoodsInfo == null) return;
        //收费信息默认隐藏，有内容时再显示
        chargeInfoContainer.setVisibility(View.GONE);
        //赠送商品
        processFreeGoods();
        //商品数量
        processGoodsNum();
        //合计金额
        processTotalMoney();
        //已退款
        processRefundMoney();
        //配送费
        processDeliveryFee();
        //商家已收
        processShouldCharge();
        //支付方式
        processPayMode();
        //收费时间
        processChargeTime();
        //实收
        processRealCharge();
        //满减满赠
        reduceMoneyView.bindData(goodsInfo.subs);
    }

    /**
     * Returns the same inflated root on every call; `bindData` changes its children in place.
     */
    public View getView() {
        return rootView;
    }

    /**
     * 赠送商品
     */
    private void processFreeGoods() {
        // A null or empty gift list removes the gift block from layout, not just its contents.
        if (orderGoodsInfo.send != null && orderGoodsInfo.send.size() > 0) {
            freeGoodsView.setVisibility(View.VISIBLE);
            freeGoodsView.bindData(orderGoodsInfo.send);
        } else {
            //隐藏
            freeGoodsView.setVisibility(View.GONE);
        }
    }

    /**
     * 商品数量
     */
    private void processGoodsNum() {
        // The count string is shown as it is, with a unit suffix added, so "3" becomes "3件".
        if (!TextUtils.isEmpty(orderGoodsInfo.goods_num)) {
            goodsCountContainer.setVisibility(View.VISIBLE);
            goodsCount.setText(orderGoodsInfo.goods_num + "件");
        } else {
            //隐藏
            goodsCountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 合计金额
     */
    private void processTotalMoney() {
        if (!TextUtils.isEmpty(orderGoodsInfo.goods_amount)) {
            goodsTotalMoneyContainer.setVisibility(View.VISIBLE);
            totalMoney.setText("¥" + orderGoodsInfo.goods_amount);
        } else {
            //隐藏
            goodsTotalMoneyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 已退款
     */
    private void processRefundMoney() {
        // Only the exact string "0" counts as no refund. For example, "0.00" still shows the row
        // as "-¥0.00".
        if (!TextUtils.isEmpty(orderGoodsInfo.reduce_amount) && !"0".equals(orderGoodsInfo.reduce_amount)) {
            refundMoneyContainer.setVisibility(View.VISIBLE);
            refundMoney.setText("-¥" + orderGoodsInfo.reduce_amount);
        } else {
            //隐藏
            refundMoneyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 配送费
     */
    private void processDeliveryFee() {
        // This row uses the same exact-"0" test and the same "-¥" prefix as the refund row.
        if (!TextUtils.isEmpty(orderGoodsInfo.distribution_amount) && !"0".equals(orderGoodsInfo.distribution_amount)) {
            deliveryFeeContainer.setVisibility(View.VISIBLE);
            deliveryFee.setText("-¥" + orderGoodsInfo.distribution_amount);
        } else {
            //隐藏
            deliveryFeeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 商家已收
     */
    private void processShouldCharge() {
        // This row is never hidden. With no `order_amount` it shows just "¥".
        if (!TextUtils.isEmpty(orderGoodsInfo.order_amount)) {
            shouldCharge.setText("¥" + orderGoodsInfo.order_amount);
        } else {
            shouldCharge.setText("¥");
        }
    }

    /**
     * 支付方式
     */
    private void processPayMode() {
        // Any non-empty pay type reopens the charge-info block. With no pay type the row is
        // hidden, although its text is still set to "其它".
        if (!TextUtils.isEmpty(orderGoodsInfo.pay_type_str)) {
            chargeInfoContainer.setVisibility(View.VISIBLE);
            payModeContainer.setVisibility(View.VISIBLE);
            payMode.setText(orderGoodsInfo.pay_type_str);
        } else {
            payModeContainer.setVisibility(View.GONE);
            payMode.setText("其它");
        }
    }

    /**
     * 收费时间
     */
    private void processChargeTime() {
        // A non-empty `pay_time` reopens the charge-info block and shows the time string as given.
        if (!TextUtils.isEmpty(orderGoodsInfo.pay_time)) {
            chargeInfoContainer.setVisibility(View.VISIBLE);
            chargeTimeContainer.setVisibility(View.VISIBLE);
            chargeTime.setText(orderGoodsInfo.pay_time);
        } else {
            //隐藏
            chargeTimeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 实收金额
     */
    private void processRealCharge() {
        // An empty `pay_amount` or exactly "0" hides both the amount row and its divider line, but
        // leaves the charge-info block as the earlier steps set it.
        if (!TextUtils.isEmpty(orderGoodsInfo.pay_amount) && !orderGoodsInfo.pay_amount.equals("0")) {
            chargeInfoContainer.setVisibility(View.VISIBLE);
            realChargeContainer.setVisibility(View.VISIBLE);
            realChargeLine.setVisibility(View.VISIBLE);
            realCharge.setText("¥" + orderGoodsInfo.pay_amount);
        } else {
            realChargeContainer.setVisibility(View.GONE);
            realChargeLine.setVisibility(View.GONE);
        }
    }
}
