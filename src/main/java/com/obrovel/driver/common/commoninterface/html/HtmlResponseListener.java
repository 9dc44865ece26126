/*
 * One callback carrying the WVAObject of the web call together with a Jackson JsonNode result.
 */
package com.obrovel.driver.common.commoninterface.html;

import com.zhimadj.utils.webview.WVAObject;

import org.codehaus.jackson.JsonNode;

/**
 * 描述：网页调用原生方法后的回调，在ZmdjWebViewApiImpl处理完请求后调用
 */

public interface HtmlResponseListener {
    void onResponse(WVAObject wvaObject, JsonNode jsonNode);
}
