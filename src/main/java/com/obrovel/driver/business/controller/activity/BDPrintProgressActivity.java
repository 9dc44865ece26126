/*
 * Shows print progress as an expandable list in which group taps keep at most one group open.
 * requestData fetches the progress info, keeps it in progressInfo and hands it to the adapter.
 * Group taps read and write each entry's isExpand flag in that list and expand or collapse the
 * view to match.
 */
package com.obrovel.driver.business.controller.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.Base3Activity;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.entities.bd.BDPrintProgressInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.business.view.adapter.BDPrintProgressAdapter;

public class BDPrintProgressActivity extends Base3Activity {

    private ExpandableListView listView;
    private BDPrintProgressAdapter adapter;

    /**
     * Null until the first progress reply arrives; the isExpand flags are changed on its entries
     * directly.
     */
    private BDPrintProgressInfo progressInfo;

    @Override
    protected void init() {
        super.init();

        initView();
        initListener();
    }

    private void initView() {
        setTitle("打印进度");
        mActionBar.setBarBackColor(getResources().getColor(R.color.white));
        mActionBar.setTitleColor(getResources().getColor(R.color.black_3));
        mActionBar.setLeftImage(R.mipmap.back_black_icon);

        listView = finid(R.id.elv_bdprint_progress);
        adapter = new BDPrintProgressAdapter(mContext);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Tapping an open group closes only that group; tapping a closed one goes through
                // expandItem so every other group closes. Returning true consumes the click, so
                // the list's own expand toggle does not also run.
                if (progressInfo.print_list.get(groupPosition).isExpand) {
                    progressInfo.print_list.get(groupPosition).isExpand = false;
                    listView.collapseGroup(groupPosition);
                } else {
                    expandItem(groupPosition);
                }
                return true;
            }
        });
    }

    @Override
    protected void requestData(boolean showLoading) {
        super.requestData(showLoading);

        // 查询打印进度
        BDApi.getInstance().getPrintProgress(new ServerCallBack<BDPrintProgressInfo>(mLoadingHud) {
            @Override
            public void onResult(BDPrintProgressInfo result) {
                progressInfo = result;
                adapter.setProgressInfo(result);
            }
        });
    }


    /**
     * Returns early for a null info or an empty list. Every index is visited: the tapped one is
     * expanded and all others collapsed, which keeps the flags and the view in step. Example with
     * three groups and index 1: groups 0 and 2 collapse and group 1 expands.
     */
    private void expandItem(int index) {
        // 展开该项，合并其他项
        if (progressInfo == null || progressInfo.print_list.size() <= 0) return;

        for (int i = 0; i < progressInfo.print_list.size(); i++) {
            if (i == index) {
                progressInfo.print_list.get(i).isExpand = true;
                listView.expandGroup(i);
            } else {
                progressInfo.print_list.get(i).isExpand = false;
                listView.collapseGroup(i);
            }
        }

        listView.deferNotifyDataSetChanged();
    }

    @Override
    protected int setPageViewById() {
        return R.layout.activity_bdprint_progress;
    }
}
