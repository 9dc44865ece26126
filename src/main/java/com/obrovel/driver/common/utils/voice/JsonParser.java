/*
 * Pulls plain text out of iFlytek dictation result JSON and out of translation result JSON.
 */
package com.obrovel.driver.common.utils.voice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果的JSON
 */
public class JsonParser {

    /**
     * 听写结果 {"sn":1,"ws":[{"cw":[{"w":"今天"}]},...]}：取每个词的第一个候选拼成句子
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is kept. Any parse error ends the loop,
                // and the words read so far are returned, which may be an empty string.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * 翻译结果 {"trans_result":{"src":"...","dst":"..."}}：取key(src原文 / dst译文)，没有时为null
     */
    public static String parseTransResult(String json, String key) {
        try {
            JSONObject trans = new JSONObject(json).optJSONObject("trans_result");
            // Gives null for invalid JSON, for a missing trans_result and for a missing key.
            return trans == null ? null : trans.optString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
