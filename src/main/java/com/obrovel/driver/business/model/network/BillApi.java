/*
 * Fetches bill details for a date through one lazily created BillApi instance, using
 * double-checked locking on a volatile field. getBillDetail hands the caller's listeners to
 * BaseNetWork.doGet, which parses the reply into BillInfo.
 */
package com.obrovel.driver.business.model.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.obrovel.driver.base.network.BaseNetWork;
import com.obrovel.driver.business.model.entities.bill.BillInfo;

import java.util.HashMap;
import java.util.Map;

public class BillApi extends BaseNetWork {
    private static volatile BillApi singleton;

    private BillApi() {
    }

    public static BillApi getInstance() {
        if (singleton == null) {
            synchronized (BillApi.class) {
                if (singleton == null) {
                    singleton = new BillApi();
                }
            }
        }
        return singleton;
    }

    private static final String URL_BILL_DETAIL = "https://driver.courier.example/user/receipt_info";
    public void getBillDetail(Context context, String date, Response.Listener<BillInfo> callback, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // With an empty or null date no date parameter is sent, so the request carries an empty
        // map.
        if (!TextUtils.isEmpty(date)) {
            params.put("date", date);
        }
        doGet(context, URL_BILL_DETAIL, params, BillInfo.class, callback, errorListener);
    }
}
