/*
 * Groups the express-order calls a driver makes: the pending and finished order lists, the list of
 * badly rated orders, finishing an order, printing records, marking exceptions and switching pay
 * type. Methods that take typed arguments turn them into a string parameter map, sending int
 * values always and optional strings only when non-empty. They then delegate to doGet or doPost in
 * BaseNetWork with the response class to parse into. One shared instance is created lazily through
 * getInstance.
 */
package com.obrovel.driver.business.model.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.base.network.BaseNetWork;
import com.obrovel.driver.business.model.entities.FinishInfo;
import com.obrovel.driver.business.model.entities.OrderInfo;

import java.util.HashMap;
import java.util.Map;

public class OrderApi extends BaseNetWork {

    private OrderApi() {
        super();
    }

    /**
     * Volatile so the check outside the synchronized block in getInstance sees either null or a
     * fully constructed OrderApi.
     */
    private static volatile OrderApi singleton;

    public static OrderApi getInstance() {
        if (singleton == null) {
            synchronized (OrderApi.class) {
                if (singleton == null) {
                    singleton = new OrderApi();
                }
            }
        }
        return singleton;
    }

    public void postPrintMsg(Context context, Map<String, String> params, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        doPost(context, "https://delivery.example/express_order/print_record", params, ROResp.class, listener, errorListener);
    }

    public void getPreOrderList(Context context, Response.Listener<OrderInfo> listener, Response.ErrorListener errorListener) {
        // Uses the doGet overload without a parameter map, so the request carries no query
        // parameters of its own.
        doGet(context, "https://delivery.example/express_order/pending_list", OrderInfo.class, listener, errorListener);
    }

    public void getFinishedOrderList(Context context, String type, String page, Response.Listener<OrderInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(type)) params.put("type", type);
        // Page is a string here and is dropped when null or empty, unlike getBadOrderList, which
        // always sends p from an int.
        if (!TextUtils.isEmpty(page)) params.put("p", page);
        doGet(context, "https://delivery.example/express_order/end_list", params, OrderInfo.class, listener, errorListener);
    }

    public void finishOrder(Context context, int scene, String expressSn, String image, String merchant_ids, Response.Listener<FinishInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // Scene is always sent, converted to text, e.g. scene 2 becomes "2"; only the three
        // optional strings after it are skipped when null or empty.
        params.put("scene", String.valueOf(scene));
        if (!TextUtils.isEmpty(expressSn)) params.put("express_sn", expressSn);
        if (!TextUtils.isEmpty(image)) params.put("image", image);
        if (!TextUtils.isEmpty(merchant_ids)) params.put("merchant_ids", merchant_ids);
        doPost(context, "https://delivery.example/express_order/finish", params, FinishInfo.class, listener, errorListener);
    }

    /**
     * Same endpoint as the other finishOrder overload, but instead of image and merchant_ids it
     * always sends paid as text, e.g. paid 0 becomes "0". The two overloads therefore produce
     * different parameter sets for the same request.
     */
    public void finishOrder(Context context, int scene, String expressSn, int paid, Response.Listener<FinishInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", String.valueOf(scene));
        if (!TextUtils.isEmpty(expressSn)) params.put("express_sn", expressSn);
        params.put("paid", String.valueOf(paid));
        doPost(context, "https://delivery.example/express_order/finish", params, FinishInfo.class, listener, errorListener);
    }

    public void postException(Context context, Map<String, String> params, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        doPost(context, "https://delivery.example/exception/mark", params, ROResp.class, listener, errorListener);
    }

    public void changePayType(Context context, String express_sn, String pay_type, String handle_from, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(express_sn)) {
            params.put("express_sn", express_sn);
        }
        if (!TextUtils.isEmpty(pay_type)) {
            params.put("pay_type", pay_type);
        }
        if (!TextUtils.isEmpty(handle_from)){
            params.put("handle_from", handle_from);
        }
        doPost(context, "https://delivery.example/user/update_pay_type", params, ROResp.class, listener, errorListener);
    }

    /*******差评订单列表**********/
    public void getBadOrderList(Context context, int page, Response.Listener<OrderInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // Page has no range check here; any int, including 0 or a negative value, is sent as is.
        params.put("p", String.valueOf(page));
        doGet(context, "https://delivery.example/express_order/bad_evaluate_order_list", params, OrderInfo.class, listener, errorListener);
    }
}
