/*
 * Handles calls that a ZmdjWebView passes to exec. exec switches on the call's type, replies
 * through zmdjWebView.getData with the same WVAObject, and makes the host Activity finish or open
 * an order screen. Voice is a two-step exchange. setVoiceManager must supply a VoiceManager before
 * START_RECORD or STOP_RECORD do anything. STOP_RECORD then stores its WVAObject, and the result
 * listener later sends the recognized text or error back to that stored call. An optional
 * HtmlResponseListener sees each call after the switch.
 */
package com.obrovel.driver.business.model.listener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zhimadj.utils.Jackson;
import com.zhimadj.utils.StrUtils;
import com.zhimadj.utils.webview.WVAObject;
import com.zhimadj.utils.webview.WebViewApi;
import com.zhimadj.utils.webview.ZmdjWebView;
import com.obrovel.driver.business.controller.activity.GoodsListActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.common.commoninterface.html.HtmlResponseListener;
import com.obrovel.driver.common.commoninterface.voice.OnVoiceResultListener;
import com.obrovel.driver.common.utils.CommenUtils;
import com.obrovel.driver.common.utils.ShareUtil;
import com.obrovel.driver.manager.VoiceManager;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

public class ZmdjWebViewApiImpl implements WebViewApi {
    private Activity activity;
    private ZmdjWebView zmdjWebView;
    /**
     * Both start null; voiceCallBack holds the STOP_RECORD call that voice results go back to and
     * is never cleared, so later results go to the last stopping call.
     */
    private VoiceManager voiceManager = null;
    private WVAObject voiceCallBack = null;
    private HtmlResponseListener htmlResponseListener;

    public ZmdjWebViewApiImpl(Activity activity, ZmdjWebView zmdjWebView) {
        this.activity = activity;
        this.zmdjWebView = zmdjWebView;
    }

    @Override
    public String exec(WVAObject wvaObject, JsonNode jsonNode) {
        // Unknown types match no case and do nothing here, but still reach the listener below.
        switch (wvaObject.type) {
            case "GET_TOKEN":
                // Builds a map of app version, device id, density, screen size, a fresh request
                // id, the stored token and model, and returns it as JSON to the page; a 1080 by
                // 1920 screen gives ppi 1080X1920.
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                Map m = new HashMap();
                m.put("app_vercode", String.valueOf(CommenUtils.getVersionCode(activity)));
                m.put("app_vername", CommenUtils.getVersionName(activity));
                m.put("device_id", CommenUtils.getUniqueCode(activity));
                m.put("from", "2");
                m.put("density", dm.density + "");
                m.put("os_vername", CommenUtils.getSystemVersionName(activity));
                m.put("ppi", dm.widthPixels + "X" + dm.heightPixels);
                m.put("request_id", StrUtils.guid());
                m.put("token", AccountDao.getInstance().getToken());
                m.put("model", CommenUtils.getModel(activity));
                zmdjWebView.getData(wvaObject, Jackson.toJsonNode(Jackson.toJson(m)), null);
                break;
            case "START_RECORD":
                if (voiceManager != null) {
                    voiceManager.startSpeech();
                }
                break;
            case "STOP_RECORD":
                // needTranslate is read before the null check, so the call must carry that key;
                // true calls stopSpeech, false calls cancelSpeech.
                boolean needTranslate = jsonNode.get("needTranslate").getBooleanValue();
                // Returning here skips the HtmlResponseListener notification at the end of exec.
                if (voiceManager == null) {
                    return "";
                }
                // Stored before stopping so the result listener has a target when the VoiceManager
                // reports back.
                voiceCallBack = wvaObject;
                if (needTranslate) {
                    voiceManager.stopSpeech();
                } else {
                    voiceManager.cancelSpeech();
                }
                break;
            case "SHARE_APP_TO_WECHAT_FRIEND":
                String title = jsonNode.get("title").getTextValue();
                String desc = jsonNode.get("desc").getTextValue();
                String click_url = jsonNode.get("url").getTextValue();
                String image_url = jsonNode.get("thumbnail").getTextValue();
                // Title, description, url and thumbnail from the call are passed to ShareUtil with
                // TO_FRIENDS.
                ShareUtil.getInstance(activity).shareToWX(true, click_url, title, desc, image_url, ShareUtil.WXType.TO_FRIENDS);
                break;
            case "CLOSE_WEB_PAGE":
                // Skipped when there is no Activity or it is already finishing, so finish is not
                // called twice.
                if (activity == null || activity.isFinishing()) {
                    break;
                }

                activity.finish();
                break;

            case "BACK":
                // Unlike CLOSE_WEB_PAGE, this sets RESULT_CANCELED for the caller and has no null
                // or finishing check.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case "GOTO_ORDER_DETAIL":


                if (activity == null || activity.isFinishing()) {
                    break;
                }
                String express_order_id = jsonNode.get("express_order_id").getTextValue();
                String merchant_name = jsonNode.get("merchant_name").getTextValue();
                String express_sn = jsonNode.get("express_sn").getTextValue();

                // Opens GoodsListActivity with the order id, merchant name and express number from
                // the call, then finishes this screen.
                Intent intent = new Intent(GoodsListActivity.getIntent(activity, express_order_id, merchant_name, express_sn));
                activity.startActivity(intent);
                activity.finish();


                break;
        }
        // Runs after every type that does not return early, once its own handling is done.
        if (htmlResponseListener != null) {
            htmlResponseListener.onResponse(wvaObject,jsonNode);
        }
        return "";
    }


    /**
     * Registers this object's result listener on the manager, so the argument must not be null.
     */
    public void setVoiceManager(VoiceManager voiceManager) {
        this.voiceManager = voiceManager;
        this.voiceManager.setVoiceResultListener(voiceResultListener);
    }

    /**
     * 语音监听返回字符串
     */
    private OnVoiceResultListener voiceResultListener = new OnVoiceResultListener() {
        // Ignores results that arrive before any STOP_RECORD or that are empty; otherwise sends
        // {result: text} to the stored call.
        @Override
        public void onResult(String s) {
            // 回调
            if (voiceCallBack == null || TextUtils.isEmpty(s)) {
                return;
            }
            Map data = new HashMap();
            data.put("result", s);

            zmdjWebView.getData(voiceCallBack, Jackson.toJsonNode(Jackson.toJson(data)), null);
        }

        // Works like onResult but puts the text under an error key.
        @Override
        public void onError(String s) {
            if (voiceCallBack == null || TextUtils.isEmpty(s)) {
                return;
            }

            Map data = new HashMap();
            data.put("error", s);

            zmdjWebView.getData(voiceCallBack, Jackson.toJsonNode(Jackson.toJson(data)), null);
        }
    };
    public void setResponseListener(HtmlResponseListener listener){
        htmlResponseListener = listener;
    }
}
