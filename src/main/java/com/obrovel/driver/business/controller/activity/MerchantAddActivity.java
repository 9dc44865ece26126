/*
 * Lets the user search merchants by keyword and submit the ones picked in the result list. Each
 * edit of the search box sends a search through LocationApi. A successful result is kept in
 * mSearchInfo and handed to the adapter. Either finish button reads the selected ids from that
 * stored result and sends them in one add request; on success an EventInfo carrying those ids is
 * posted on the default EventBus before the screen closes. onCreate must bind views before the
 * adapter and listeners are attached, and must set netWork in loadData before loadListener lets
 * the first text change fire a request.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.MerchantSearchInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.network.LocationApi;
import com.obrovel.driver.business.view.adapter.MerchantAddAdaper;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

import de.greenrobot.event.EventBus;

public class MerchantAddActivity extends BaseActivity {

    private RelativeLayout back;
    private TextView finish;
    private TextView bottomFinish;
    private EditText searchView;
    private RequestView requestView;
    private RecyclerView listView;

    private MerchantAddAdaper adaper;

    private LocationApi netWork;

    /**
     * Last successful search result. It stays null until a search succeeds, and finishAdd treats
     * null as nothing to add and simply closes the screen.
     */
    private MerchantSearchInfo mSearchInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_add);
        setStatusbarTransparent();
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViewById() {
        back = (RelativeLayout) findViewById(R.id.rl_merchant_add_back);
        finish = (TextView) findViewById(R.id.tv_merchant_add_finish);
        bottomFinish = (TextView) findViewById(R.id.tv_merchant_bottom_add_finish);
        searchView = (EditText) findViewById(R.id.et_merchant_add_search);
        requestView = (RequestView) findViewById(R.id.view_request);
        listView = (RecyclerView) findViewById(R.id.rv_merchant_add);
        // A RecyclerView lays out nothing without a layout manager; a vertical LinearLayoutManager
        // gives a plain top-to-bottom list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadView() {
        // The adapter starts with no data; rows appear only once a successful search calls
        // setDatas.
        adaper = new MerchantAddAdaper(this,null);
        listView.setAdapter(adaper);
    }

    @Override
    public void loadData() {
        // Both requestDatas and finishAdd send their requests through this shared instance.
        netWork = LocationApi.getInstance();
    }

    @Override
    public void loadListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MerchantAddActivity.this.finish();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finishAdd();
            }
        });
        // The bottom button takes the same path as the top finish button, so both submit the
        // current selection.
        bottomFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finishAdd();
            }
        });

        /**
         * 当搜索框有变化时，执行网络请求，自动请求网络
         */
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after every edit, so typing five characters can send five separate searches;
            // each response that arrives replaces the list shown.
            @Override
            public void afterTextChanged(Editable editable) {
                requestDatas();
            }
        });
    }

    /**
     * @Description: 请求网络数据
     */
    private void requestDatas(){
        // Appending "" turns the Editable into a String. When the box is cleared the string is
        // empty, no request is sent, and the previous results stay in the list.
        String searchKey = searchView.getText() + "";
        if (!TextUtils.isEmpty(searchKey)){
            requestView.startLoad();
            netWork.searchMerchant(this, searchKey, new Response.Listener<MerchantSearchInfo>() {
                @Override
                public void onResponse(MerchantSearchInfo response) {
                    requestView.stopLoad();
                    // Only a non-null response with CODE_SUCCESS replaces mSearchInfo and the
                    // list. Otherwise the server's msg is shown, or a generic network-error toast
                    // when the response is null.
                    if (response != null && response.code == StateConstant.CODE_SUCCESS){
                        mSearchInfo = response;
                        adaper.setDatas(response);
                    }else {
                        ToastBox.showBottom(MerchantAddActivity.this,response != null ? response.msg : "网络错误~");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestView.stopLoad();
                    ToastBox.showBottom(MerchantAddActivity.this,"网络错误~");
                }
            });
        }
    }

    /**
     * @Description: 完成添加
     */
    private void finishAdd(){
        if (mSearchInfo != null) {
            requestView.startLoad();
            // The id string is built from the stored search result and is final so the callback
            // below can capture it. An empty string means nothing was picked, and the else branch
            // just closes the screen.
            final String ids = mSearchInfo.getSelectedDatas();
            if (!TextUtils.isEmpty(ids)) {
                netWork.addMerchant(this, ids, new Response.Listener<ROResp>() {
                    @Override
                    public void onResponse(ROResp response) {
                        requestView.stopLoad();
                        if (response != null && response.code == StateConstant.CODE_SUCCESS) {
                            ToastBox.showBottom(MerchantAddActivity.this, "添加成功~");
                            // Subscribers learn which merchants were added from the ids carried in
                            // msg under ACTION_ADD_MERCHANT. The event is posted before this
                            // screen finishes.
                            EventInfo eventInfo = new EventInfo();
                            eventInfo.action = StateConstant.ACTION_ADD_MERCHANT;
                            eventInfo.msg = ids;
                            EventBus.getDefault().post(eventInfo);
                            MerchantAddActivity.this.finish();
                        } else {
                            ToastBox.showBottom(MerchantAddActivity.this, response != null ? response.msg : "网络错误");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestView.stopLoad();
                        ToastBox.showBottom(MerchantAddActivity.this, "网络错误");
                    }
                });
            }else {
                MerchantAddActivity.this.finish();
            }
        }else {
            MerchantAddActivity.this.finish();
        }
    }
}
