// Replaces the unserved in-house library class com.zhimadj.utils.webview.WVAObject:
// one message from a page through ZmdjWebView's bridge (its type, and the page callback the answer goes to).
package com.zhimadj.utils.webview;

public class WVAObject {
    public String type;
    public String callback;
}
