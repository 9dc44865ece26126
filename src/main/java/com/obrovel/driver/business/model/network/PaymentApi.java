/*
 * Issues the payment requests tied to an express order: a QR code for receipt payment, a QR code
 * for print payment, a price change, and a check of the payment state. Each method copies its
 * non-empty string arguments into a parameter map and passes it to doGet or doPost. The two QR
 * code URLs come from ServerApi at call time, while the other two are fixed. Calls share one
 * lazily created instance.
 */
package com.obrovel.driver.business.model.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.base.network.BaseNetWork;
import com.obrovel.driver.business.model.entities.payment.PayResultInfo;
import com.obrovel.driver.business.model.entities.payment.QRCodeInfo;
import com.obrovel.driver.constant.ServerApi;

import java.util.HashMap;
import java.util.Map;

public class PaymentApi extends BaseNetWork {

    private PaymentApi() {
        super();
    }

    /**
     * Volatile so the unlocked null check in getInstance never returns a partly constructed
     * instance.
     */
    private static volatile PaymentApi singleton;

    public static PaymentApi getInstance() {
        if (singleton == null) {
            synchronized (PaymentApi.class) {
                if (singleton == null) {
                    singleton = new PaymentApi();
                }
            }
        }
        return singleton;
    }

    public void getReceiptQRCode(Context context, String express_sn, Response.Listener<QRCodeInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(express_sn)) {
            param.put("express_sn", express_sn);
        }
        // Posted, while getPrintQRCode fetches its code with GET; both results are parsed as
        // QRCodeInfo.
        doPost(context, ServerApi.getReceiptPayUrl(), param, QRCodeInfo.class, listener, errorListener);
    }

    public void getPrintQRCode(Context context, String order_sns, Response.Listener<QRCodeInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(order_sns)) {
            param.put("express_sn", order_sns);
        }
        doGet(context, ServerApi.getPrintPayUrl(), param, QRCodeInfo.class, listener, errorListener);
    }

    public void changePrice(Context context, String express_sn, String price, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(express_sn)) {
            param.put("express_sn", express_sn);
        }
        // Price is passed through as the caller's string without parsing or validation; a null or
        // empty price leaves the key out.
        if (!TextUtils.isEmpty(price)) {
            param.put("price", price);
        }
        doPost(context, "https://delivery.example/express_order/modify_price", param, ROResp.class, listener, errorListener);
    }

    public void getPayResult(Context context, String express_sn, Response.Listener<PayResultInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(express_sn)) {
            param.put("express_sn", express_sn);
        }
        doGet(context, "https://delivery.example/express_order/face_pay_state", param, PayResultInfo.class, listener, errorListener);
    }
}
