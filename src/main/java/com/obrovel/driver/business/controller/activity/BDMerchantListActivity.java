/*
 * Searches merchants by keyword and shows the results in a paged list. Tapping search triggers
 * requestData, which reads the keyword from the input box and loads the first page. Load-more
 * pages continue with the keyword of the last successful refresh, kept in searchedKeyword. The
 * adapter is replaced on a refresh and appended to on a load-more, and the empty view is shown
 * only for an empty refresh.
 */
package com.obrovel.driver.business.controller.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.Base3Activity;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.entities.bd.BDMerchantListInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.business.view.adapter.BDMerchantOrderAdapter;
import com.obrovel.driver.common.utils.ToastUtil;
import com.obrovel.driver.databinding.ActivityBdmerchantOrderBinding;

/**
 * 打印门店订单小票页
 */
public class BDMerchantListActivity extends Base3Activity {

    private ActivityBdmerchantOrderBinding binding;
    private BDMerchantOrderAdapter adapter;
    /**
     * Keyword of the last refresh that returned a result. Load-more reuses it, so editing the box
     * alone does not change which keyword is paged.
     */
    private String searchedKeyword;

    @Override
    protected View setPageView() {
        binding = getDataBinding(R.layout.activity_bdmerchant_order);
        return binding.getRoot();
    }

    @Override
    protected void init() {
        super.init();
        initView();
        initListener();
    }

    private void initView() {
        setTitle("打印门店订单小票");
        mActionBar.setBarBackColor(getResources().getColor(R.color.white));
        mActionBar.setTitleColor(getResources().getColor(R.color.black_3));
        mActionBar.setLeftImage(R.mipmap.back_black_icon);
        // With no item animator, RecyclerView does not animate item changes when data is replaced
        // or appended.
        binding.rvBdMerchantOrder.setItemAnimator(null);
        binding.rvBdMerchantOrder.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BDMerchantOrderAdapter(mContext);
        binding.rvBdMerchantOrder.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        // Passes false to the base page's setNeedInitRequest.
        setNeedInitRequest(false);
    }

    private void initListener() {
        //点击清除输入栏
        binding.setOnClearInputClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only the text is cleared. The list and searchedKeyword stay, so load-more keeps
                // paging the previous search.
                binding.etBdMerchantOrder.setText("");
            }
        });
        //点击搜索门店
        binding.setOnSearchClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                requestData(true);
            }
        });
    }

    @Override
    protected void requestData(boolean showLoading) {
        super.requestData(showLoading);
        searchMerchant(showLoading, true);
    }

    @Override
    protected void requestMoreData() {
        super.requestMoreData();
        searchMerchant(false, false);
    }

    private void searchMerchant(boolean showLoading, final boolean isRefresh) {
        // A refresh reads the keyword from the input box; load-more goes on with the one shown.
        final String keyword = isRefresh ? binding.etBdMerchantOrder.getText().toString() : searchedKeyword;
        // On a load-more the keyword is empty until a refresh has returned a result, so paging
        // shows the toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("您还未输入任何信息");
            return;
        }
        BDApi.getInstance().getDeliveryOrderMerchants(keyword, getLoadPage(), new ServerCallBack<BDMerchantListInfo>(showLoading ? mLoadingHud : null, refreshLayout) {
            @Override
            public void onResult(BDMerchantListInfo info) {
                setPageEnd(info.end);
                // A refresh replaces the adapter data and a load-more appends to it. The empty
                // view follows the page a refresh returned.
                if (isRefresh) {
                    // Saved only once the refresh returns a result. Example: "A" succeeds, then
                    // "B" is entered and its search returns nothing. Scrolling still loads further
                    // pages for "A".
                    searchedKeyword = keyword;
                    adapter.setData(info);
                } else {
                    adapter.addData(info);
                }
                if (isRefresh && info.isMerchantEmpty()) {
                    binding.setShowEmpty(true);
                } else {
                    binding.setShowEmpty(false);
                }
            }
        });
    }

}
