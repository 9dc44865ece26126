/*
 * Builds a URL by appending UTF-8 URL-encoded key=value pairs to a base URL, in the map's
 * iteration order.
 */
package com.obrovel.driver.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接带参数的url
 */
public class URLUtil {

    /**
     * 把参数编码后接到baseUrl后面(baseUrl已带参数时用&连接)
     */
    public static String encodeParameters(String baseUrl, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(baseUrl);
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Searches the whole buffer each time, so only the first pair gets ? unless the
                // base already has one. For example, "a" with b=2 and c=3 gives "a?b=2&c=3". Null
                // values become empty.
                sb.append(sb.indexOf("?") < 0 ? '?' : '&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
