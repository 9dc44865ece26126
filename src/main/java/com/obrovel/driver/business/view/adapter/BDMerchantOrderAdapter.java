/*
 * Shows merchants as plain name rows in a simple list layout, and tapping a row opens the
 * delivery-order screen for that merchant through BDDeliveryOrderActivity.start. Data arrives as a
 * BDMerchantListInfo through setData, later pages are appended with addData, and each call redraws
 * the whole list.
 */
package com.obrovel.driver.business.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.BDDeliveryOrderActivity;
import com.obrovel.driver.business.model.entities.bd.BDMerchantInfo;
import com.obrovel.driver.business.model.entities.bd.BDMerchantListInfo;

public class BDMerchantOrderAdapter extends RecyclerView.Adapter<BDMerchantOrderAdapter.MyHolder> {

    private Context context;
    private BDMerchantListInfo data;

    public BDMerchantOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.bindData(data.merchant_list.get(position));
    }

    @Override
    public int getItemCount() {
        // Zero while no data or no merchant list has been set, so onBindViewHolder is never asked
        // for a row before setData.
        return (data == null || data.merchant_list == null) ? 0 : data.merchant_list.size();
    }

    public void setData(BDMerchantListInfo data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Merges further merchants into the list already held, so setData must have run first; a null
     * page, or a page without a merchant list, is ignored.
     */
    public void addData(BDMerchantListInfo data) {
        if (data == null || data.merchant_list == null) {
            return;
        }

        this.data.addMerchantList(data.merchant_list);
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public MyHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_simple_list_name);
        }

        public void bindData(final BDMerchantInfo info) {
            nameView.setText(info.name);
            // The listener is replaced on each bind, so a recycled row always opens the merchant
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    BDDeliveryOrderActivity.start(info);
                }
            });
        }
    }
}
