/*
 * Fills a RecyclerView of nearby clients from item_near_client rows without holding any data of
 * its own. It always reports ten rows and binds each NearClientListHolder with null.
 */
package com.obrovel.driver.business.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obrovel.driver.R;
import com.obrovel.driver.business.view.holder.NearClientListHolder;

/**
 * 附近的客户列表的adapter
 */

public class NearClientAdapter extends RecyclerView.Adapter<NearClientListHolder> {

    private Activity mActivity;

    public NearClientAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public NearClientListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.item_near_client, null);
        return new NearClientListHolder(view);
    }

    @Override
    public void onBindViewHolder(NearClientListHolder holder, int position) {
        // Position is ignored, so all ten rows are bound alike.
        holder.bindData(null);
    }

    @Override
    public int getItemCount() {
        // Fixed count, independent of any data.
        return 10;
    }
}
