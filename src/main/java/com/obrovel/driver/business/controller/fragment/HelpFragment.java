/*
 * Shows one page of help entries, picked by setPageTip before the view is created, as an
 * expandable list where at most one group is open at a time. onCreateView finds the views, builds
 * the Volley listeners, then sends the request for that page through AppApi. A successful reply
 * replaces helpInfo and binds a new HelpListAdapter. An expired-token reply sends the user to
 * LoginActivity. Group clicks open or close entries by keeping each item's isExpand flag in step
 * with the list's own expanded state.
 */
package com.obrovel.driver.business.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.HelpActivity;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.model.entities.HelpInfo;
import com.obrovel.driver.business.model.network.AppApi;
import com.obrovel.driver.business.view.adapter.HelpListAdapter;
import com.obrovel.driver.common.view.request.LoadingLayout;
import com.obrovel.driver.constant.StateConstant;

public class HelpFragment extends Fragment {


    private ExpandableListView listView;
    /**
     * Starts as an empty object so the field is never null; the success listener replaces it with
     * the server reply, which the adapter and the click handling then read.
     */
    private HelpInfo helpInfo = new HelpInfo();
    private AppApi netWork;
    private HelpActivity activity;
    private LoadingLayout loadingLayout; //加载过程视图
    private Context context;
    private Response.Listener<HelpInfo> succListener;
    private Response.ErrorListener errorListener;
    private HelpListAdapter adapter;


    /**
     * Stays -1 until setPageTip is called, and then loadData sends no request, so the loading view
     * never starts.
     */
    private int pageTip = -1; // 页卡标记  0 使用规则  1 常见问题


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be a HelpActivity, because the cast here fails otherwise and logOut later
        // calls finish on it.
        context = container.getContext();
        activity = (HelpActivity) context;

        View view = inflater.inflate(R.layout.fragment_help, container, false);

        loadView(view);

        // Must run before loadData, which hands succListener and errorListener to the request; in
        // the other order both would still be null.
        loadListener();

        loadData();

        return view;
    }

    private void loadView(View view) {

        listView = (ExpandableListView) view.findViewById(R.id.elv_fragment_help);
        listView.setGroupIndicator(null); //去除左边默认指示器图标
        listView.setDivider(null);

        loadingLayout = (LoadingLayout)view.findViewById(R.id.loading_help);

    }

    private void loadData() {

        netWork = AppApi.getInstance();

        // Only the rule and question tips send a request; any other value leaves the list empty
        // without showing the loading view.
        if (pageTip != -1) {

            loadingLayout.startLoading();

            if (pageTip == HelpActivity.PAGE_TIP_RULE) {

                netWork.getHelpRule(context, succListener, errorListener);

            } else if (pageTip == HelpActivity.PAGE_TIP_QUESTION) {

                netWork.getHelpQuestion(context, succListener, errorListener);

            }

        }
    }

    private void loadListener() {

        succListener =  new Response.Listener<HelpInfo> () {

            @Override
            public void onResponse(HelpInfo info) {

                loadingLayout.stopLoading();

                // Only a non-null reply carrying the success code is shown; anything else falls
                // through to the token check and the toast.
                if (info != null && info.code == StateConstant.CODE_SUCCESS) {

                    helpInfo = info;

                    attachDataToList();

                } else {

                    // An expired or invalid login closes this screen and opens login, and the
                    // server's message is still shown below.
                    if (info != null && info.code == StateConstant.CODE_TOKEN_DATA_OUT) { //登录状态无效

                       logOut();

                    }

                    if (info != null) {
                        ToastBox.showBottom(context, info.msg);
                    }

                }
            }
        };

        errorListener =  new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loadingLayout.stopLoading();
                ToastBox.showBottom(context, "网络错误");

            }
        };

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, position);

                // The expanded state is read from the data item and not from the list view, so the
                // two must be changed together.
                if (helpInfo.list.get(position).isExpand) {

                    helpInfo.list.get(position).isExpand = false;

                    listView.collapseGroup(position); //关闭组
                } else {
                    expandItem(position);
                }



                // Returning true consumes the click, so the list does not also run its own expand
                // or collapse on top of the one done here.
                return true;
            }
        });


    }

    public void setPageTip(int tip) {

        pageTip = tip;

    }

    private void attachDataToList() {

        // Each successful load builds a new adapter around the new helpInfo instead of updating
        // the old one.
        adapter = new HelpListAdapter(context, helpInfo);
        listView.setAdapter(adapter);
    }

    private void logOut() {

        // Opens login and finishes the host activity, so Back does not return to help with a dead
        // token.
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        activity.finish();
    }

    /**
     * 展开指定项目，其余项收起
     */
    private void expandItem(int position) {

        // Guards a click arriving before any items are loaded.
        if (helpInfo == null || helpInfo.list.size() <= 0) {

            return;
        }

        // For example, with three groups and position 1, group 1 opens and groups 0 and 2 close,
        // with their isExpand flags set to match.
        for (int i = 0; i < helpInfo.list.size(); i++) {

            if (i == position) {

                helpInfo.list.get(i).isExpand = true;
                listView.expandGroup(i);

            } else {

                helpInfo.list.get(i).isExpand = false;
                listView.collapseGroup(i);

            }

        }
        listView.deferNotifyDataSetChanged(); //刷新
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
