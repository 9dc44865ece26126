/*
 * Wraps three goods-related order endpoints behind one lazily created shared instance: fetching
 * the goods list as GoodsListInfo, and posting returned or updated goods with results typed as
 * ROResp. Callers build the parameter map themselves. Each call is passed to the BaseNetWork doGet
 * or doPost helpers, together with the expected response class and the caller's listeners.
 */
package com.obrovel.driver.business.model.network;

import android.content.Context;

import com.android.volley.Response;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.base.network.BaseNetWork;
import com.obrovel.driver.business.model.entities.GoodsListInfo;

import java.util.Map;

public class GoodsApi extends BaseNetWork {

    private GoodsApi() {
        super();
    }

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance, not a partly initialised one.
     */
    private static volatile GoodsApi singleton;

    public static GoodsApi getInstance() {
        if (singleton == null) {
            synchronized (GoodsApi.class) {
                if (singleton == null) {
                    singleton = new GoodsApi();
                }
            }
        }
        return singleton;
    }

    public void getGoodsList(Context context, Map<String, String> params, Response.Listener<GoodsListInfo> listener, Response.ErrorListener errorListener) {
        doGet(context, "https://delivery.example/order/detail", params, GoodsListInfo.class, listener, errorListener);
    }

    public void returnGoods(Context context, Map<String, String> params, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        doPost(context, "https://delivery.example/order/reduce_goods",params, ROResp.class, listener, errorListener);
    }

    public void updateGoods(Context context, Map<String, String> params, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        doPost(context, "https://delivery.example/order/update_goods", params, ROResp.class, listener, errorListener);
    }
}
