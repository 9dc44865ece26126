// Replaces the unserved in-house library class com.zhimadj.utils.webview.ZmdjWebView: a WebView with a
// JS bridge. A page calls window.ZmdjBridge.postMessage('{"type":..,"data":{..},"callback":".."}');
// the message reaches WebViewApi.exec on the main thread, and answers (getData) go back to the page as
// ZMDJCom.onNativeData(callback, data, error) (see assets/ZMDJCom.js).
package com.zhimadj.utils.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zhimadj.utils.Jackson;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.TextNode;

public class ZmdjWebView extends WebView {
    public static final String BRIDGE_NAME = "ZmdjBridge";

    private WebViewApi api;

    public interface ISetting {
        void setTitle(String title);
    }

    public ZmdjWebView(Context context) {
        super(context);
    }

    public ZmdjWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(WebViewApi api, final ISetting setting) {
        this.api = api;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, BRIDGE_NAME);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (setting != null) setting.setTitle(title);
            }
        });
    }

    /** Called by the page (on the bridge thread): {"type":..,"data":{..},"callback":".."}. */
    @JavascriptInterface
    public void postMessage(String json) {
        final JsonNode message = Jackson.toJsonNode(json);
        if (message == null || api == null) return;
        final WVAObject wvaObject = new WVAObject();
        wvaObject.type = message.path("type").getTextValue();
        wvaObject.callback = message.path("callback").getTextValue();
        post(new Runnable() {
            @Override
            public void run() {
                String answer = api.exec(wvaObject, message.get("data"));
                if (!TextUtils.isEmpty(answer)) getData(wvaObject, TextNode.valueOf(answer), null);
            }
        });
    }

    /** Sends data (or an error text) to the page callback of the message. */
    public void getData(WVAObject wvaObject, JsonNode data, String error) {
        if (wvaObject == null || TextUtils.isEmpty(wvaObject.callback)) return;
        loadJavaScript("window.ZMDJCom && ZMDJCom.onNativeData(" + Jackson.toJson(wvaObject.callback) + ","
                + Jackson.toJson(data) + "," + Jackson.toJson(error) + ")");
    }

    /** Runs a script in the page; a leading "javascript:" is optional. */
    public void loadJavaScript(String js) {
        final String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
