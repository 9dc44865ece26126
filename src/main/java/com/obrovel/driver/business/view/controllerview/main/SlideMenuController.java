/*
 * Drives the slide-out menu. It binds a header of driver profile fields from a VertifyInfo and
 * lists four fixed menu rows in a RecyclerView, each opening another activity. The menu text and
 * icon arrays are read by row position, and clickItem maps the same positions to pages, so the
 * three must stay in step. The info kept by bindSlideData is later handed to the settings page, so
 * that row carries whatever info was last bound.
 */
package com.obrovel.driver.business.view.controllerview.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ImageCache;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.BadOrderActivity;
import com.obrovel.driver.business.controller.activity.BillActivity;
import com.obrovel.driver.business.controller.activity.PrinterSetActivity;
import com.obrovel.driver.business.controller.activity.SettingActivity;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.common.view.image.CircleImageView;
import com.obrovel.driver.manager.SensorsManager;

public class SlideMenuController{

    /**
     * Parallel to menuIcons and to the cases in clickItem: position 0 opens the bill page, 1
     * printer settings, 2 bad orders and 3 settings. getItemCount uses this array's length, so
     * both arrays need the same number of entries.
     */
    private static final String[] menuNames = { "送货收款", "打印设置", "差评订单", "更多"};
    private static final int[] menuIcons = { R.mipmap.ic_slide_bill, R.mipmap.ic_slide_printer_set, R.mipmap.ic_slide_bad_order, R.mipmap.ic_slide_setting };
    private Activity mActivity;
    private SlideAdapter adapter;
    private RecyclerView listView;
    private ImageView    slideHead;
    private TextView     slideName;
    private TextView     slideCarModel;
    private TextView orderNum;
    private TextView orderProportion;
    private TextView avgTime;
    private TextView avgTimeProportion;
    private VertifyInfo mVertifyInfo;

    private View rootView;

    public SlideMenuController(Activity activity, View view) {
        this.mActivity = activity;
        rootView = view;
        init();
    }

    public void bindSlideData(VertifyInfo info) {
        // A null info or user returns early, leaving the previously bound info and header text
        // untouched.
        if (info == null || info.user == null) {
            return;
        }
        mVertifyInfo = info;
        // Each field falls back to an empty string when null or empty, so every header line is
        // overwritten on each bind.
        slideName.setText(TextUtils.isEmpty(mVertifyInfo.user.realname) ? "" : mVertifyInfo.user.realname);
        slideCarModel.setText(TextUtils.isEmpty(mVertifyInfo.user.car_model) ? "" : mVertifyInfo.user.car_model);
        orderNum.setText(TextUtils.isEmpty(mVertifyInfo.user.complete_num) ? "" : mVertifyInfo.user.complete_num);
        avgTime.setText(TextUtils.isEmpty(mVertifyInfo.user.complete_time) ? "" : mVertifyInfo.user.complete_time);
        orderProportion.setText(TextUtils.isEmpty(mVertifyInfo.user.order_num_proportion) ? "" : mVertifyInfo.user.order_num_proportion);
        avgTimeProportion.setText(TextUtils.isEmpty(mVertifyInfo.user.avg_spend_proportion) ? "" : mVertifyInfo.user.avg_spend_proportion);
        slideName.setText(TextUtils.isEmpty(mVertifyInfo.user.realname) ? "" : mVertifyInfo.user.realname);
        // The avatar is loaded only when the field is not exactly the empty string, with
        // ic_slide_head passed to ImageCache alongside it.
        if (!"".equals(mVertifyInfo.user.avatar)) {
            ImageCache.loadImage(mVertifyInfo.user.avatar, slideHead, R.mipmap.ic_slide_head);
        }

    }

    private void init() {
        // rootView must contain all of these ids. The head view is looked up as a CircleImageView
        // but kept through the ImageView field.
        listView = (RecyclerView) rootView.findViewById(R.id.rl_slide);
        slideHead = (CircleImageView) rootView.findViewById(R.id.iv_slide_head);
        slideName = (TextView) rootView.findViewById(R.id.tv_slide_name);
        slideCarModel = (TextView) rootView.findViewById(R.id.tv_slide_car);
        orderNum = (TextView) rootView.findViewById(R.id.tv_slide_order_num);
        orderProportion = (TextView) rootView.findViewById(R.id.tv_slide_order_proportion);
        avgTime = (TextView) rootView.findViewById(R.id.tv_slide_avg_time);
        avgTimeProportion = (TextView) rootView.findViewById(R.id.tv_slide_avg_time_proportion);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new SlideAdapter();
        listView.setAdapter(adapter);
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView menuName;
        public ItemHolder(View itemView) {
            super(itemView);
            menuName = (TextView) itemView.findViewById(R.id.tv_item_slide_name);
        }

        public void bindData(int position) {
            menuName.setText(menuNames[position]);
            Drawable drawable = mActivity.getResources().getDrawable(menuIcons[position]);
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its minimum size first; without this the icon would not appear beside the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            menuName.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private class SlideAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout params on the item root are not applied from the
            // XML.
            View v = View.inflate(mActivity, R.layout.item_slide_menu, null);
            return new ItemHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, final int position) {
            holder.bindData(position);
            // A fresh listener is set on each bind, capturing this bind's position for clickItem.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    clickItem(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return menuNames.length;
        }

        private void clickItem(int position) {
            // A position outside 0 to 3 matches no case, and the tap does nothing.
            switch (position) {
                case 0:
                    gotoBillPage();
                    break;
                case 1:
                    gotoPrinterSetPage();
                    break;
                case 2:
                    gotoBadOrderPage();
                    break;
                case 3:
                    gotoSettingPage();
                    break;
            }
        }

        private void gotoBillPage() {
            mActivity.startActivity(new Intent(mActivity, BillActivity.class));
        }

        private void gotoPrinterSetPage() {
            mActivity.startActivity(new Intent(mActivity, PrinterSetActivity.class));
            // Besides opening the page, this records a print-settings click through SensorsManager
            // with a fixed label.
            SensorsManager.getInstance().clickPrintSet("个人中心-打印配置");
        }

        private void gotoBadOrderPage() {
            mActivity.startActivity(new Intent(mActivity, BadOrderActivity.class));
        }

        private void gotoSettingPage() {
            // Passes mVertifyInfo, which stays null until bindSlideData accepts a non-null info.
            Intent intent = SettingActivity.getSettingIntent(mActivity, mVertifyInfo);
            mActivity.startActivity(intent);
        }
    }

}
