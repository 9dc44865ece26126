/*
 * Calls the route service for a driver: the optimal route over a merchant list, merchant search by
 * keyword, adding merchants, and uploading the driver's position. The three listener-based calls
 * build their own parameter maps from single string arguments. Each leaves a key out entirely when
 * its argument is null or empty, then hands off to doGet or doPost from BaseNetWork. Access goes
 * through one shared instance created on first use.
 */
package com.obrovel.driver.business.model.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.base.network.BaseNetWork;
import com.obrovel.driver.business.model.entities.LocationMerchantInfo;
import com.obrovel.driver.business.model.entities.MerchantSearchInfo;

import java.util.HashMap;
import java.util.Map;

public class LocationApi extends BaseNetWork {

    private LocationApi() {
        super();
    }

    /**
     * Volatile so the unlocked first check in getInstance cannot observe a half-built instance.
     */
    private static volatile LocationApi singleton;

    public static LocationApi getInstance() {
        if (singleton == null) {
            synchronized (LocationApi.class) {
                if (singleton == null) {
                    singleton = new LocationApi();
                }
            }
        }
        return singleton;
    }

    public void getLocationMerchant(Context context, String merchantList, Response.Listener<LocationMerchantInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so in those cases no merchant_list key
        // is sent at all rather than an empty value; searchMerchant and addMerchant follow the
        // same rule for their keys.
        if (!TextUtils.isEmpty(merchantList)) {
            params.put("merchant_list", merchantList);
        }
        doGet(context, "https://delivery.example/route/optimal_route", params, LocationMerchantInfo.class, listener, errorListener);
    }

    public void searchMerchant(Context context, String key, Response.Listener<MerchantSearchInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            params.put("keyword", key);
        }
        doGet(context, "https://delivery.example/route/merchant_search", params, MerchantSearchInfo.class, listener, errorListener);
    }

    public void addMerchant(Context context, String merchantIds, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(merchantIds)) {
            params.put("merchant_ids", merchantIds);
        }
        doPost(context, "https://delivery.example/route/add_merchant", params, ROResp.class, listener, errorListener);
    }

    public void uploadLocation(Context context) {
        // Uses doSyncPost with no parameter map and no listeners, and does not keep the ROResp it
        // returns, so the caller gets no success or failure signal.
        doSyncPost(context, "https://delivery.example/route/driver_geo", null, ROResp.class);
    }
}
