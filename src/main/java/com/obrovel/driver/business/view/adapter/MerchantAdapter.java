/*
 * Shows a dropdown of merchants with one checkbox each, inside a ListView whose height this
 * adapter sets itself. The constructor fixes the height at five rows, and setData recomputes it
 * from the list size and hides the ListView when there is no data. Ticking a box stores 1 or 0 in
 * that merchant's checked field and calls back into the host LocationActivity to reload and
 * refresh its all-check state, so the adapter must be given that activity.
 */
package com.obrovel.driver.business.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.LocationActivity;
import com.obrovel.driver.business.model.entities.LocationMerchantInfo;
import com.obrovel.driver.common.utils.DisplayUtil;

/**
 * Title: 店铺下拉列表
 */

public class MerchantAdapter extends BaseAdapter {

    private Activity mActivity;

    private ListView listView;

    private LocationMerchantInfo merchantInfo;

    public MerchantAdapter(Activity activity, ListView listView, LocationMerchantInfo merchantInfo) {
        mActivity = activity;
        this.listView = listView;
        this.merchantInfo = merchantInfo;
        // Starting height is five rows of dip2px(44) each, set before any data arrives.
        this.listView.getLayoutParams().height = DisplayUtil.dip2px(activity, 44) * 5;
    }

    /**
     * 计算列表视图的高度
     */
    private void meatureListHeight() {
        // Missing data hides the list instead of sizing it.
        if (listView == null || merchantInfo == null || merchantInfo.list == null) {
            listView.setVisibility(View.GONE);
            return;
        }
        int size = merchantInfo.list.size();
        // Shows at most five rows plus one extra row of height: 3 merchants give 4 rows, 8
        // merchants give 6 rows, and 0 merchants give height 0.
        int column = 5;
        if (size <= 5) {
            column = merchantInfo.list.size();
        }
        listView.setVisibility(View.VISIBLE);
        listView.getLayoutParams().height = DisplayUtil.dip2px(mActivity, 44) * (column == 0 ? 0 : (column + 1));
    }

    /**
     * Resizes the ListView before notifying, so the new height and the new rows are applied
     * together.
     */
    public void setData(LocationMerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
        meatureListHeight();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (merchantInfo == null || merchantInfo.list == null) {
            return 0;
        }
        return merchantInfo.list.size();
    }

    @Override
    public LocationMerchantInfo.Merchant getItem(int position) {
        return merchantInfo.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item gets id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_location_merchant, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Data and listener both get the current item, so a click on a reused row updates the
        // merchant it now shows.
        holder.bindData(getItem(position));
        holder.bindListener(getItem(position));
        return convertView;
    }

    class ViewHolder {
        private CheckBox checkView;
        private TextView tip;

        public ViewHolder(View view) {
            checkView = (CheckBox) view.findViewById(R.id.rb_item_location);
            tip = (TextView) view.findViewById(R.id.tv_item_location);
        }

        public void bindData(LocationMerchantInfo.Merchant merchant) {
            if (merchant == null) {
                return;
            }
            checkView.setText(merchant.merchant_name);
            // checked is an int flag; only 1 shows as ticked.
            checkView.setChecked(merchant.checked == 1);

        }

        public void bindListener(final LocationMerchantInfo.Merchant merchant) {
            if (merchant == null) {
                return;
            }
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // CheckBox toggles itself before onClick runs, so isChecked is already the new
                    // state; the host LocationActivity then reloads and updates its all-check
                    // state, and the cast ties this adapter to that activity.
                    merchant.checked = checkView.isChecked() ? 1 : 0;
                    ((LocationActivity) mActivity).reloadData();
                    ((LocationActivity) mActivity).updateAllCheckState();
                }
            });
        }
    }
}
