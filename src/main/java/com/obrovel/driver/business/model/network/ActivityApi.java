/*
 * Holds one eagerly created instance and fetches the main popup with a GET through BaseNetWork,
 * parsed into PopupInfo; the error listener passed is null, so the caller supplies only a success
 * callback.
 */
package com.obrovel.driver.business.model.network;

import android.content.Context;

import com.android.volley.Response;
import com.obrovel.driver.base.network.BaseNetWork;
import com.obrovel.driver.business.model.entities.activity.PopupInfo;

public class ActivityApi extends BaseNetWork {
    private static ActivityApi instance = new ActivityApi();

    private ActivityApi() {

    }

    public static ActivityApi getInstance() {
        return instance;
    }

    private static final String URL_MAIN_POP = "https://driver.courier.example/complain_order/popup";
    public void getMainPopup(Context context, Response.Listener<PopupInfo> callback) {
        doGet(context, URL_MAIN_POP, PopupInfo.class, callback, null);
    }
}
