/*
 * Fetches the store area list from the server and shows it in a RecyclerView. The entry whose
 * store_id matches the store in the saved login info is pre-checked. The layout comes from
 * setPageViewById and init builds the list. requestData runs the fetch and hands the whole
 * response to the adapter.
 */
package com.obrovel.driver.business.controller.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.Base3Activity;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.dao.BDDao;
import com.obrovel.driver.business.model.entities.bd.BDAreaInfo;
import com.obrovel.driver.business.model.entities.bd.BDAreaListInfo;
import com.obrovel.driver.business.model.entities.bd.BDLoginInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.business.view.adapter.BDAreaSeleAdapter;

/**
 * 区域选择
 */

public class BDAreaActivity extends Base3Activity {

    private RecyclerView recyclerView;
    private BDAreaSeleAdapter adapter;

    @Override
    protected int setPageViewById() {
        return R.layout.activity_bdarea;
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    private void initView() {
        setTitle("选择所在区域");

        mActionBar.setBarBackColor(getResources().getColor(R.color.white));
        mActionBar.setTitleColor(getResources().getColor(R.color.black_3));
        mActionBar.setLeftImage(R.mipmap.back_black_icon);

        recyclerView = finid(R.id.rv_bdarea);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter receives this activity and is empty until requestData delivers a response.
        adapter = new BDAreaSeleAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void requestData(boolean isFirst) {
        super.requestData(isFirst);

        BDApi.getInstance().getAreaList(new ServerCallBack<BDAreaListInfo>(mLoadingHud) {
            @Override
            public void onResult(BDAreaListInfo resp) {
                if (resp.store_list != null) {
                    BDLoginInfo loginInfo = BDDao.getInstance().getLoginInfo();

                    // Without saved login info or with an empty store_id, no entry is checked.
                    if (loginInfo != null && !TextUtils.isEmpty(loginInfo.store_id)) {

                        for (int i = 0; i < resp.store_list.size(); i++) {
                            BDAreaInfo info = resp.store_list.get(i);

                            // The loop stops at the first store_id match, so at most one entry is
                            // checked. That index is also passed to selectItem on the response.
                            if (info.store_id.equals(loginInfo.store_id)) {
                                info.checked = true;
                                resp.selectItem(i);
                                break;
                            }
                        }
                    }
                }

                // The adapter receives the response even when store_list is null.
                adapter.setListInfo(resp);
            }
        });
    }
}
