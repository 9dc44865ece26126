/*
 * Shows the strings of debug_array as rows in a vertical RecyclerView, and tapping a row runs the
 * debug action for that row's position. onCreate assigns layoutInflater and mContext and then runs
 * initViewById, loadView, loadData and loadListener in turn. loadView attaches the adapter before
 * loadData fills debugArray, and getItemCount dereferences debugArray, so it must be set before
 * the list first lays out. Each action toasts a confirmation except the one that opens
 * AppInfoActivity.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.view.holder.SimpleListHolder;
import com.obrovel.driver.manager.SensorsManager;

public class DebugActivity extends BaseActivity {
    private RecyclerView listView;
    /**
     * Row labels; a row's position indexes this array and also selects its action in
     * processItemClick.
     */
    private String[] debugArray;
    private LayoutInflater layoutInflater;
    /**
     * The activity itself, used by the adapter for toasts and for starting activities.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        layoutInflater = LayoutInflater.from(this);
        mContext = this;
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        listView = (RecyclerView) findViewById(R.id.rv_debug);
    }

    @Override
    public void loadView() {
        setStatusbarTransparent();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        debugArray = getResources().getStringArray(R.array.debug_array);
    }

    @Override
    public void loadListener() {

    }

    /**
     * Created in a field initializer, before onCreate runs, so it reads layoutInflater and
     * mContext only inside its methods, by which time onCreate has assigned them.
     */
    private RecyclerView.Adapter<SimpleListHolder> adapter = new RecyclerView.Adapter<SimpleListHolder>() {

        @Override
        public SimpleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_simple_list, parent, false);
            return new SimpleListHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleListHolder holder, final int position) {
            holder.bindData(debugArray[position]);
            // The listener captures the bound position; rebinding a recycled holder sets a new
            // listener, which replaces the old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    processItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return debugArray.length;
        }

        // The action depends only on position, so debug_array's order must match these cases:
        // tapping the second row (position 1) turns click auto-tracking on. Positions above 3 do
        // nothing.
        private void processItemClick(int position) {
            switch (position) {
                case 0:
                    clearBluetoothCache();
                    ToastBox.showBottom(mContext, "操作成功");
                    break;
                case 1:
                    SensorsManager.getInstance().openClickAutoTrack();
                    ToastBox.showBottom(mContext, "操作成功");
                    break;
                case 2:
                    SensorsManager.getInstance().closeClickAutoTrack();
                    ToastBox.showBottom(mContext, "操作成功");
                    break;
                case 3:
                    startActivity(new Intent(mContext, AppInfoActivity.class));
                    break;
            }
        }

        private void clearBluetoothCache(){
            // Stores null as the saved Bluetooth device info, which clears it.
            AppDao.getInstance().setBluetoothDeviceInfo(null);
        }
    };
}
