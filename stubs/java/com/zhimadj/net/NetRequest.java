// Replaces the unserved in-house library class com.zhimadj.net.NetRequest:
// HTTP requests over one Volley RequestQueue, answers parsed into the given class with Jackson 1.x.
package com.zhimadj.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NetRequest {
    private static final int TIMEOUT_MS = 15000;
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static RequestQueue queue;

    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static <T> void doRequest(Context context, String url, Map<String, String> params, Map headers, int method,
                                     Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        getQueue(context).add(new JacksonRequest<>(url, params, headers, method, clazz, listener, errorListener));
    }

    /** Blocks until the answer arrives; call it off the main thread. Returns null on any failure. */
    public static <T> T doSyncRequest(Context context, String url, Map<String, String> params, Map headers, int method, Class<T> clazz) {
        RequestFuture<T> future = RequestFuture.newFuture();
        Request<T> request = new JacksonRequest<>(url, params, headers, method, clazz, future, future);
        future.setRequest(request);
        getQueue(context).add(request);
        try {
            // Volley's default policy retries once with a doubled timeout: 15 s + 30 s.
            return future.get(TIMEOUT_MS * 3, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** a=1&b=2, URL-encoded in UTF-8; entries with a null value are left out. */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String withQuery(String url, int method, Map<String, String> params) {
        String query = encode(params);
        if (method != Request.Method.GET || query.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static class JacksonRequest<T> extends Request<T> {
        private final Map<String, String> params;
        private final Map headers;
        private final Class<T> clazz;
        private final Response.Listener<T> listener;

        JacksonRequest(String url, Map<String, String> params, Map headers, int method, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, withQuery(url, method, params), errorListener);
            // the callers may hand in a shared map (the common params) that changes with the next request
            this.params = params == null ? null : new HashMap<>(params);
            this.headers = headers;
            this.clazz = clazz;
            this.listener = listener;
            setShouldCache(false);
            setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        @SuppressWarnings("unchecked")
        public Map<String, String> getHeaders() {
            return headers != null ? (Map<String, String>) headers : Collections.<String, String>emptyMap();
        }

        @Override
        public byte[] getBody() {
            return getMethod() == Method.POST ? encode(params).getBytes(StandardCharsets.UTF_8) : null;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                T result = MAPPER.readValue(new String(response.data, StandardCharsets.UTF_8), clazz);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            listener.onResponse(response);
        }
    }
}
