/*
 * Shows merchant search results in a RecyclerView, each with its name and either an add button or
 * an added tip, chosen by the merchant's selected flag. Tapping add sets selected to true, tapping
 * the tip sets it back to false, and both redraw the whole list so the row swaps its control.
 * setDatas replaces the results and redraws.
 */
package com.obrovel.driver.business.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.MerchantSearchInfo;

public class MerchantAddAdaper extends RecyclerView.Adapter<MerchantAddAdaper.ViewHolder> {

    private Activity mActivity;

    private MerchantSearchInfo mDatas;

    public MerchantAddAdaper(Activity activity, MerchantSearchInfo info) {
        this.mActivity = activity;
        this.mDatas = info;
    }

    public void setDatas(MerchantSearchInfo infos) {
        this.mDatas = infos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout parameters of the XML root are not applied to the
        // row.
        View inflate = View.inflate(mActivity, R.layout.item_merchant_add, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No null check on mDatas or its list: binding happens only for positions below
        // getItemCount, which is 0 when either is missing.
        holder.bindData(mDatas.list.get(position));
    }

    @Override
    public int getItemCount() {
        if (mDatas == null || mDatas.list == null) {
            return 0;
        }
        return mDatas.list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView shopName;
        private TextView add;
        private TextView addedTip;

        public ViewHolder(View itemView) {
            super(itemView);
            shopName = (TextView) itemView.findViewById(R.id.tv_item_merchant_add_name);
            add = (TextView) itemView.findViewById(R.id.tv_item_merchant_add_add);
            addedTip = (TextView) itemView.findViewById(R.id.tv_item_merchant_add_tip);
        }

        /**
         * Listeners are set on every bind and capture this merchant, so a recycled holder acts on
         * the item it currently shows.
         */
        public void bindData(final MerchantSearchInfo.Merchant merchant) {
            shopName.setText(merchant.merchant_name);
            // Exactly one of the two controls is visible: selected shows the tip, unselected shows
            // the add button.
            if (merchant.selected) {
                addedTip.setVisibility(View.VISIBLE);
                add.setVisibility(View.GONE);
            } else {
                addedTip.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
            }
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    merchant.selected = true;
                    // notifyDataSetChanged rebinds every row, which swaps this row's add button
                    // for the tip.
                    notifyDataSetChanged();
                }
            });
            addedTip.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Tapping the tip undoes the add, showing the add button again after the
                    // redraw.
                    merchant.selected = false;
                    notifyDataSetChanged();

                }
            });
        }
    }
}
