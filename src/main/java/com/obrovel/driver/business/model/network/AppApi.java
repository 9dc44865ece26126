/*
 * Wraps app-level endpoints on BaseNetWork through one lazily created instance. requestConfig and
 * getPrinterConfigInfo handle their own replies. On a success code they store the result in
 * ConfigDao or AppDao, and they drop errors silently. The other methods build string parameter
 * maps and hand the caller's listeners to doGet or doPost, which parse replies into VersionInfo,
 * HelpInfo, PrintConfigInfo or ROResp.
 */
package com.obrovel.driver.business.model.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.base.network.BaseNetWork;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.entities.ConfigInfo;
import com.obrovel.driver.business.model.entities.HelpInfo;
import com.obrovel.driver.business.model.entities.VersionInfo;
import com.obrovel.driver.business.model.entities.printer.PrintConfigInfo;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.SensorsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取APP相关接口
 */
public class AppApi extends BaseNetWork {
    /**
     * volatile, so a thread that sees a non-null singleton also sees it fully constructed under
     * double-checked locking.
     */
    private static volatile AppApi singleton;

    private AppApi() {
    }

    /**
     * Checks once without the lock and again inside it, so concurrent first calls create only one
     * AppApi.
     */
    public static AppApi getInstance() {
        if (singleton == null) {
            synchronized (AppApi.class) {
                if (singleton == null) {
                    singleton = new AppApi();
                }
            }
        }
        return singleton;
    }


    private static final String URL_GET_CONFIG = "https://driver.courier.example/config/info";
    public void requestConfig(Context context) {
        doGet(context, URL_GET_CONFIG, new HashMap(), ConfigInfo.class,
                new Response.Listener<ConfigInfo>() {
                    @Override
                    public void onResponse(ConfigInfo info) {
                        // A null reply or any code other than CODE_SUCCESS leaves the stored
                        // config and tracking state unchanged.
                        if (info != null && info.code == StateConstant.CODE_SUCCESS) {
                            ConfigDao.getInstance().setConfigInfo(info);
                            // Each successful load sets click auto-tracking to match
                            // open_auto_track, turning it off as well as on.
                            if (info.open_auto_track) {
                                SensorsManager.getInstance().openClickAutoTrack();
                            } else {
                                SensorsManager.getInstance().closeClickAutoTrack();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    private static final String URL_CHECK_VERSION = "https://driver.courier.example/config/new_version";
    public void versionCheck2(Context context, Response.Listener<VersionInfo> callback, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // Sends a fixed a=1 parameter; the reply and any error go straight to the caller's
        // listeners.
        params.put("a", "1");
        doGet(context, URL_CHECK_VERSION, params, VersionInfo.class, callback, errorListener);
    }

    private static final String URL_HELP_RULE = "https://driver.courier.example/rule";
    /**
     * getHelpRule and getHelpQuestion differ only in endpoint; both parse into HelpInfo.
     */
    public void getHelpRule(Context context, Response.Listener<HelpInfo> callback, Response.ErrorListener errorListener) {
        doGet(context, URL_HELP_RULE, HelpInfo.class, callback, errorListener);
    }

    private static final String URL_HELP_QUESTION = "https://driver.courier.example/question";
    public void getHelpQuestion(Context context, Response.Listener<HelpInfo> callback, Response.ErrorListener errorListener) {
        doGet(context, URL_HELP_QUESTION, HelpInfo.class, callback, errorListener);
    }

    //================================打印机相关===================================
    private static final String URL_PRINTER_CONFIG = "https://driver.courier.example/printer/config";
    public void getPrinterConfigInfo(Context context) {
        doGet(context, URL_PRINTER_CONFIG, PrintConfigInfo.class,
                new Response.Listener<PrintConfigInfo>() {
                    @Override
                    public void onResponse(PrintConfigInfo info) {
                        // Caches the printer config only on a success code; failures and errors
                        // leave the previous one in AppDao.
                        if (info != null && info.code == StateConstant.CODE_SUCCESS) {
                            AppDao.getInstance().setPrintConfig(info);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    private static final String URL_PRINTER_CONFIG_UPDATE = "https://driver.courier.example/printer/update_config";
    public void updatePrinterConfig(Context context, PrintConfigInfo info, Response.Listener<PrintConfigInfo> callback, Response.ErrorListener errorListener) {
        // A null info sends nothing and calls neither listener, so the caller gets no reply at
        // all.
        if (info == null) {
            return;
        }
        // Each setting is sent as its String.valueOf text; for example, a page_num of 2 goes as
        // "2".
        Map<String, String> params = new HashMap<>();
        params.put("font_weight", String.valueOf(info.font_weight));
        params.put("qrcode_type", String.valueOf(info.qrcode_type));
        params.put("show_cooperater_info", String.valueOf(info.show_cooperater_info));
        params.put("page_num", String.valueOf(info.page_num));
        doPost(context, URL_PRINTER_CONFIG_UPDATE, params, PrintConfigInfo.class, callback, errorListener);
    }

    private static final String URL_POST_SEAL_SET = "https://driver.courier.example/printer/save_print_seal_info";
    public void postSealSet(Context context, boolean isPrintSeal, String imgPath, Response.Listener<ROResp> callback, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // The flag goes as "1" or "0"; for example, true with an empty imgPath posts only
        // is_print_seal=1 and leaves out seal_name.
        params.put("is_print_seal", String.valueOf(isPrintSeal?1:0));
        if (!TextUtils.isEmpty(imgPath)) {
            params.put("seal_name", imgPath);
        }
        doPost(context, URL_POST_SEAL_SET, params, ROResp.class, callback, errorListener);
    }

}
