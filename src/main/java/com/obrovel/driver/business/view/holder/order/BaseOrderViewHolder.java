/*
 * Fills one order card from an OrderListBean and wires its buttons, as a plain holder shared by
 * state-specific subclasses. The constructor looks up every child view once into protected fields.
 * bindData then stores the order, hides the optional views, fills the common text through loadView
 * and installs click handlers through loadListener. Subclasses override loadView and loadListener,
 * call super first, and then show or rewire the parts their state needs. Handlers read the info
 * field when clicked, so they act on the most recently bound order. They open another screen or a
 * dialog, or hand the work to the OrderHelper.
 */
package com.obrovel.driver.business.view.holder.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.GoodsListActivity;
import com.obrovel.driver.business.controller.activity.LocationActivity;
import com.obrovel.driver.business.controller.activity.MoneyGetActivity;
import com.obrovel.driver.business.model.entities.OrderInfo;
import com.obrovel.driver.business.view.controllerview.order.OrderServiceView;
import com.obrovel.driver.business.view.viewhelper.order.OrderHelper;
import com.obrovel.driver.common.utils.LocationUtil;
import com.obrovel.driver.common.utils.MyGlide;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.manager.SensorsManager;

public abstract class BaseOrderViewHolder {
    protected Activity mContext;
    protected ImageView shopPic;
    protected ImageView finishSeal;
    protected TextView orderSn;
    protected TextView shopName;
    protected TextView orderState;
    protected TextView address;
    protected TextView addressCheck;
    protected TextView orderDate;
    protected TextView orderPrice;
    protected TextView getMoney;
    protected TextView payState;
    protected TextView goodsCheck;
    protected TextView finishSubmit;
    protected TextView goToPrint;
    protected TextView finishTime;
    protected LinearLayout finishContainer;
    protected LinearLayout btnContainer;
    protected View btnContainerLine;
    protected LinearLayout payContainer;
    protected TextView payMode;
    protected View payDivider;
    protected OrderServiceView orderServiceView;
    protected TextView deliveryPlace;
    protected TextView finishDesc;
    /**
     * Null until the first bindData. loadView, loadListener and every click handler dereference
     * it, so none of them may run before a bind.
     */
    protected OrderInfo.OrderListBean info = null;
    protected String fromTag = "";
    protected OrderHelper orderHelper;

    /**
     * Every id must exist in the passed view's layout. A missing one leaves its field null, and
     * the matching setText or setVisibility call then throws at bind time.
     */
    public BaseOrderViewHolder(Activity mContext, View view, OrderHelper orderHelper) {
        this.mContext = mContext;
        this.orderHelper = orderHelper;
        shopPic = (ImageView) view.findViewById(R.id.tv_item_order_shop_pic);
        finishSeal = (ImageView) view.findViewById(R.id.iv_item_order_finish_seal);
        orderSn = (TextView) view.findViewById(R.id.tv_item_order_sn);
        shopName = (TextView) view.findViewById(R.id.tv_item_order_shop_name);
        orderState = (TextView) view.findViewById(R.id.tv_item_order_state);
        address = (TextView) view.findViewById(R.id.tv_item_order_address);
        addressCheck = (TextView) view.findViewById(R.id.tv_item_order_address_check);
        orderDate = (TextView) view.findViewById(R.id.tv_item_order_do_date);
        orderPrice = (TextView) view.findViewById(R.id.tv_item_order_price);
        getMoney = (TextView) view.findViewById(R.id.tv_item_order_get_money);
        payState = (TextView) view.findViewById(R.id.tv_item_order_pay_state);
        goodsCheck = (TextView) view.findViewById(R.id.tv_item_order_goods_list_check);
        finishSubmit = (TextView) view.findViewById(R.id.tv_item_order_finish_submit);
        goToPrint = (TextView) view.findViewById(R.id.tv_item_order_print);
        finishTime = (TextView) view.findViewById(R.id.tv_item_order_finish_time);
        finishContainer = (LinearLayout) view.findViewById(R.id.ll_item_order_finish_container);
        btnContainer = (LinearLayout) view.findViewById(R.id.ll_item_order_bottom_btn_container);
        btnContainerLine = view.findViewById(R.id.line_item_order_btn_container);
        payContainer = (LinearLayout) view.findViewById(R.id.ll_item_order_pay_mode);
        payMode = (TextView) view.findViewById(R.id.tv_item_order_goods_pay_mode);
        payDivider = view.findViewById(R.id.line_item_order_pay_mode);
        orderServiceView = (OrderServiceView) view.findViewById(R.id.osv_item_order);
        deliveryPlace = (TextView) view.findViewById(R.id.tv_item_order_delivery_place);
        finishDesc = (TextView) view.findViewById(R.id.tv_item_order_finish_desc);
    }

    /**
     * The reset runs first so that a view left visible by a previous order's bind starts hidden
     * again. loadView runs before loadListener, so subclass overrides of both already see the new
     * info.
     */
    public void bindData(OrderInfo.OrderListBean info) {
        this.info = info;
        initViewShowState();
        loadView();
        loadListener();
    }

    protected void loadView() {
        //配送地点
        if (!TextUtils.isEmpty(info.delivery_place)) {
            deliveryPlace.setVisibility(View.VISIBLE);
            deliveryPlace.setText(info.delivery_place);
        } else {
            deliveryPlace.setVisibility(View.GONE);
        }

        //配送说明
        if (!TextUtils.isEmpty(info.getDeliveryDesc())) {
            finishDesc.setVisibility(View.VISIBLE);
            finishDesc.setText(info.getDeliveryDesc());
            // Color.parseColor throws IllegalArgumentException on a malformed value such as
            // "red5". An empty value gives the layout's gray.
            if (!TextUtils.isEmpty(info.delivery_desc_color)) {
                finishDesc.setTextColor(Color.parseColor(info.delivery_desc_color));
            } else {
                finishDesc.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            finishDesc.setVisibility(View.GONE);
        }

        // A missing avatar sets the placeholder directly, so a rebind never keeps the previous
        // order's picture.
        if (!TextUtils.isEmpty(info.merchant_avatar)) {
            MyGlide.loadImage(mContext, info.merchant_avatar, shopPic, R.mipmap.ic_order_shop_pic);
        } else {
            shopPic.setImageResource(R.mipmap.ic_order_shop_pic);
        }

        // Builds the shop line from the name plus an order count: name "A" with order_times 3
        // gives "A（第3单）". An order_times of -1 drops the count, and an empty name with a count
        // leaves only the count part.
        StringBuilder builder = new StringBuilder("");
        if (!TextUtils.isEmpty(info.merchant_name)) {
            builder.append(info.merchant_name);
        }
        if (info.order_times != -1) {
            builder.append("（第" + info.order_times + "单）");
        }
        shopName.setText(builder);

        // An empty express_sn still shows the label with nothing after it. The date and amount
        // lines below follow the same pattern.
        orderSn.setText(TextUtils.isEmpty(info.express_sn) ? "订单编号：" : "订单编号：" + info.express_sn);
        orderState.setText(TextUtils.isEmpty(info.state_txt) ? "" : info.state_txt);

        address.setText(TextUtils.isEmpty(info.address) ? "" : info.address);

        orderDate.setText(TextUtils.isEmpty(info.order_time) ? "下单时间：" : "下单时间：" + info.order_time);
        orderPrice.setText(TextUtils.isEmpty(info.order_amount) ? "订单金额：¥" : "订单金额：¥" + info.order_amount);

        payState.setText(info.pay_form);

        // The pay-mode row and its divider appear only when the order allows the pay type to be
        // changed. When pay_type_str is empty, the row shows a prompt to choose a mode instead.
        if (info.can_update_pay_type) {
            payContainer.setVisibility(View.VISIBLE);
            payDivider.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.pay_type_str)) {
                payMode.setText(info.pay_type_str);
            } else {
                payMode.setText("选择收款方式");
            }
        } else {
            payContainer.setVisibility(View.GONE);
            payDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the shared handlers, and subclasses add the address and print handlers after
     * calling this. Each bind replaces the previous listeners on these views.
     */
    protected void loadListener() {
        goodsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = GoodsListActivity.getIntent(mContext, info.express_order_id, info.merchant_name, info.express_sn);
                mContext.startActivity(intent);
            }
        });

        finishSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Asks for confirmation first. Only the positive button calls requestFinish,
                // passing the order's express_sn and a null second argument.
                new CustomAlertDialog.Builder(mContext)
                        .setMessage("是否确认送达？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                orderHelper.requestFinish(info.express_sn, null);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

        shopPic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Without an avatar URL no dialog opens, and a bottom toast says the shop has no
                // picture.
                if (!TextUtils.isEmpty(info.merchant_avatar)) {
                    final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.item_order_shop_pic).create();
                    // The custom content is set after show() because AlertDialog installs its own
                    // layout when it is first shown, which would replace any content set earlier.
                    dialog.show();
                    dialog.getWindow().setContentView(R.layout.layout_alert_pic_show);
                    ImageView picView = (ImageView) dialog.getWindow().findViewById(R.id.iv_alert_pic_show);
                    MyGlide.loadImage(mContext, info.merchant_avatar, picView, R.mipmap.ic_order_shop_pic);
                    dialog.getWindow().findViewById(R.id.rl_alert_photo_check).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastBox.showBottom(mContext, "此商家没有图片~");
                }
            }
        });

        getMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // MoneyGetActivity receives only the express_sn, under the "express_sn" extra key.
                Intent intent = new Intent(mContext, MoneyGetActivity.class);
                intent.putExtra("express_sn", info.express_sn);
                mContext.startActivity(intent);
            }
        });

        payMode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Hands the express_sn and the current pay_type_str, which may be empty, to the
                // helper. This holder does not update payMode itself.
                orderHelper.changePayMode(info.express_sn, info.pay_type_str);
            }
        });
    }


    /**
     * Opens the order's map screen only when both the device location from LocationUtil and the
     * order's geo are non-empty. It passes tag and the whole order as extras, then records a
     * location click. A missing device location gives a long toast about location permission, and
     * a missing geo gives a short bottom toast.
     */
    protected void goToLocation(int tag) {
        if (!TextUtils.isEmpty(LocationUtil.getInstance().getLocation())) {
            if (!TextUtils.isEmpty(info.geo)) {
                Intent intent = new Intent(mContext, LocationActivity.class);
                intent.putExtra("tag", tag);
                intent.putExtra("order", info);
                mContext.startActivity(intent);
                SensorsManager.getInstance().clickLocation("查看位置");
            } else {
                ToastBox.showBottom(mContext, "未获取到地理位置信息~");
            }
        } else {
            Toast.makeText(mContext, "未获取到位置信息，请确认开启快运助手定位权限，并重启应用~", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the same goods list screen as the goodsCheck handler. It records a print click with
     * the event label only when that label is non-empty.
     */
    protected void gotoGoodsList(String event) {
        Intent intent = GoodsListActivity.getIntent(mContext, info.express_order_id, info.merchant_name, info.express_sn);
        mContext.startActivity(intent);

        if (!TextUtils.isEmpty(event)) {
            SensorsManager.getInstance().clickPrint(event);
        }
    }

    /**
     * Hides the six views that only some states turn on, so each bind starts from the same
     * baseline. Views that loadView sets in both branches need no reset here.
     */
    private void initViewShowState() {
        orderServiceView.setVisibility(View.GONE);
        finishSeal.setVisibility(View.GONE);
        finishSubmit.setVisibility(View.GONE);
        getMoney.setVisibility(View.GONE);
        btnContainer.setVisibility(View.GONE);
        btnContainerLine.setVisibility(View.GONE);
    }
}
