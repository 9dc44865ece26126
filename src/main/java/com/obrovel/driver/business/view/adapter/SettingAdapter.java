/*
 * Lists setting titles from a string array in a RecyclerView, one SimpleListHolder per row, and
 * reports row clicks by position to a listener set from outside. Whether the last array entry is
 * shown depends on the account's test flag, read through AccountDao on each getItemCount call.
 */
package com.obrovel.driver.business.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.view.holder.SimpleListHolder;

public class SettingAdapter extends RecyclerView.Adapter<SimpleListHolder> {
    private Context context;
    private String[] settingArray;
    private LayoutInflater layoutInflater;

    private OnItemClickListener itemClickListener;

    public SettingAdapter(Context context, String[] settingArray) {
        this.context = context;
        this.settingArray = settingArray;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public SimpleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_simple_list, parent, false);
        return new SimpleListHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleListHolder holder, final int position) {
        holder.bindData(settingArray[position]);
        // A new click listener replaces the old one on every bind, so a recycled row reports the
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The analytics call runs on each click, even when no listener is set; the
                // listener is read at click time, so it may be set after binding.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    // 非测试账号不显示最后一项
    @Override
    public int getItemCount() {
        if (settingArray == null) {
            return 0;
        } else {
            if (AccountDao.getInstance().isTest()) {
                return settingArray.length;
            } else {
                // Example: a four-entry array shows three rows for a non-test account.
                return settingArray.length - 1;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
