/*
 * Wraps the shared NetRequest helper so subclasses can send GET, POST and synchronous requests to
 * server endpoints with the app's common parameters attached. Each method first turns the relative
 * url into a full one through ServerApiManager.buildUrl. It then merges ServerApiManager's common
 * parameters into the query map and hands off to NetRequest. The overloads differ only in whether
 * the caller supplies parameters, and in whether success and error go to separate Volley listeners
 * or to one BaseActivity.ResponseListener that handles both.
 */
package com.obrovel.driver.base.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zhimadj.net.NetRequest;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.manager.ServerApiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Networking base class.
 */
public class BaseNetWork {

    protected Map<String, String> commonParams = new HashMap<>(); // common params
    /**
     * Obtained once from the ServerApiManager singleton in the constructor and read by every
     * request method.
     */
    protected ServerApiManager serverApiManager;

    /**
     * Protected, so only subclasses create instances.
     */
    protected BaseNetWork() {
        serverApiManager = ServerApiManager.getInstance();
    }

    private static final String ParamsEncoding = "UTF-8";

    protected <T> void doGet(Context context, String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        url = serverApiManager.buildUrl(url);
        // A null map is replaced with an empty one so the common parameters can still be added.
        if (params == null) {
            params = new HashMap<>();
        }
        // The common parameters are added after the caller's, so putAll replaces any caller entry
        // with the same key, and the caller's own map is modified.
        params.putAll(serverApiManager.getCommonParams(context));
        NetRequest.doRequest(context, url, params, null, Request.Method.GET, clazz, listener, errorListener);
    }

    protected <T> void doGet(Context context, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        url = serverApiManager.buildUrl(url);
        // With no caller parameters, the map returned by getCommonParams is sent as it is.
        Map<String, String> params = serverApiManager.getCommonParams(context);
        NetRequest.doRequest(context, url, params, null, Request.Method.GET, clazz, listener, errorListener);
    }

    protected <T> void doGet(Context context, String url, Map<String, String> params, Class<T> clazz, BaseActivity.ResponseListener<T> listener) {
        url = serverApiManager.buildUrl(url);
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(serverApiManager.getCommonParams(context));
        // The single listener is passed as both the success and the error listener, so
        // BaseActivity.ResponseListener must implement both Volley interfaces.
        NetRequest.doRequest(context, url, params, null, Request.Method.GET, clazz, listener, listener);
    }

    protected <T> void doGet(Context context, String url, Class<T> clazz, BaseActivity.ResponseListener<T> listener) {
        url = serverApiManager.buildUrl(url);
        Map<String, String> params = serverApiManager.getCommonParams(context);
        NetRequest.doRequest(context, url, params, null, Request.Method.GET, clazz, listener, listener);
    }

    protected <T> void doPost(Context context, String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        url = serverApiManager.buildUrl(url);
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(serverApiManager.getCommonParams(context));
        // Identical to the matching GET overload except for Request.Method.POST; how the
        // parameters are encoded for POST is left to NetRequest.
        NetRequest.doRequest(context, url, params, null, Request.Method.POST, clazz, listener, errorListener);
    }

    protected <T> void doPost(Context context, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        url = serverApiManager.buildUrl(url);
        Map<String, String> params = serverApiManager.getCommonParams(context);
        NetRequest.doRequest(context, url, params, null, Request.Method.POST, clazz, listener, errorListener);
    }

    protected <T> void doPost(Context context, String url, Map<String, String> params, Class<T> clazz, BaseActivity.ResponseListener<T> listener) {
        url = serverApiManager.buildUrl(url);
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(serverApiManager.getCommonParams(context));
        NetRequest.doRequest(context, url, params, null, Request.Method.POST, clazz, listener, listener);
    }

    protected <T> void doPost(Context context, String url, Class<T> clazz, BaseActivity.ResponseListener<T> listener) {
        url = serverApiManager.buildUrl(url);
        Map<String, String> params = serverApiManager.getCommonParams(context);
        NetRequest.doRequest(context, url, params, null, Request.Method.POST, clazz, listener, listener);
    }

    /**
     * Returns the result of NetRequest.doSyncRequest cast to T rather than reporting through
     * listeners; the url and parameters are prepared exactly as in doGet.
     */
    protected <T> T doSyncGet(Context context, String url, Map<String, String> params, Class<T> clazz) {
        url = serverApiManager.buildUrl(url);
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(serverApiManager.getCommonParams(context));
        return (T) NetRequest.doSyncRequest(context, url, params, null, Request.Method.GET, clazz);
    }

    /**
     * POST counterpart of doSyncGet, with the same url and parameter handling.
     */
    protected <T> T doSyncPost(Context context, String url, Map<String, String> params, Class<T> clazz) {
        url = serverApiManager.buildUrl(url);
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(serverApiManager.getCommonParams(context));
        return (T) NetRequest.doSyncRequest(context, url, params, null, Request.Method.POST, clazz);
    }
}
