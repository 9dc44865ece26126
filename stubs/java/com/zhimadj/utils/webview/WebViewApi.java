// Replaces the unserved in-house library interface com.zhimadj.utils.webview.WebViewApi:
// what the app implements to answer a page's messages arriving through ZmdjWebView.
package com.zhimadj.utils.webview;

import org.codehaus.jackson.JsonNode;

public interface WebViewApi {
    /** Handles one message; a non-empty result is sent back to the page's callback. */
    String exec(WVAObject wvaObject, JsonNode data);
}
