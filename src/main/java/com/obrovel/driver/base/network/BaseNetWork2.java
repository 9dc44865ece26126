/*
 * Sends GET and POST requests through NetRequest using the application context from AppContext, so
 * callers need not pass one. Each method silently drops the request when that context is null.
 * Otherwise it asks the ServerCallBack to show its loading indicator, builds the full url and
 * common parameters through ServerApiManager, and passes the callback as both the success and the
 * error listener.
 */
package com.obrovel.driver.base.network;

import android.content.Context;

import com.android.volley.Request;
import com.zhimadj.net.NetRequest;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.app.AppContext;
import com.obrovel.driver.manager.ServerApiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Networking base class.
 */
public class BaseNetWork2 {

    protected Context context;
    protected Map<String, String> commonParams = new HashMap<>(); // common params
    protected ServerApiManager serverApiManager;

    protected BaseNetWork2() {
        // Read once at construction; if AppContext has no context at that point, this instance
        // never sends anything.
        context = AppContext.getInstance().getContext();
        serverApiManager = ServerApiManager.getInstance();
    }

    protected <T extends ROResp> void doGet(String url, Map<String, String> params, Class<T> clazz, ServerCallBack<T> callBack) {
        if(context == null)
            return;
        // Loading is shown before the request is built and sent, and ServerCallBack hides it on
        // both the reply path and the error path.
        callBack.showLoading();
        url = serverApiManager.buildUrl(url);
        if (params == null) {
            params = new HashMap<>();
        }
        // Common parameters overwrite caller entries with the same key, and the caller's map is
        // changed.
        params.putAll(serverApiManager.getCommonParams(context));
        NetRequest.doRequest(context, url, params, null, Request.Method.GET, clazz, callBack, callBack);
    }

    protected <T extends ROResp> void doGet(String url, Class<T> clazz, ServerCallBack<T> callBack) {
        if(context == null)
            return;
        callBack.showLoading();
        url = serverApiManager.buildUrl(url);
        Map<String, String> params = serverApiManager.getCommonParams(context);
        NetRequest.doRequest(context, url, params, null, Request.Method.GET, clazz, callBack, callBack);
    }

    protected <T extends ROResp> void doPost(String url, Map<String, String> params, Class<T> clazz, ServerCallBack<T> callBack) {
        if(context == null)
            return;
        callBack.showLoading();
        url = serverApiManager.buildUrl(url);
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(serverApiManager.getCommonParams(context));
        NetRequest.doRequest(context, url, params, null, Request.Method.POST, clazz, callBack, callBack);
    }

    protected <T extends ROResp> void doPost(String url, Class<T> clazz, ServerCallBack<T> callBack) {
        if(context == null)
            return;
        callBack.showLoading();
        url = serverApiManager.buildUrl(url);
        Map<String, String> params = serverApiManager.getCommonParams(context);
        NetRequest.doRequest(context, url, params, null, Request.Method.POST, clazz, callBack, callBack);
    }

}
