/*
 * Holds one row of a RecyclerView list and caches its name, state and distance text views when the
 * holder is built. Binding only installs a row click handler, and that handler's single action is
 * reporting the click to the Sensors analytics helper.
 */
package com.obrovel.driver.business.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class NearClientListHolder extends RecyclerView.ViewHolder {
    private TextView name;
    private TextView state;
    private TextView distance;
    private Context mContext;

    public NearClientListHolder(View view) {
        super(view);
        mContext = view.getContext();
        if (view == null) {
            return;
        } else {
            name = (TextView) view.findViewById(R.id.tv_item_near_client_name);
            state = (TextView) view.findViewById(R.id.tv_item_near_client_state);
            distance = (TextView) view.findViewById(R.id.tv_item_near_client_distance);
        }
    }

    /**
     * The argument is not read, and each call replaces the row's click listener with a fresh one.
     */
    public void bindData(Object data) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
