/*
 * Builds the common request parameters and the test-environment URLs for server calls.
 * getCommonParams fills one shared map with device, OS and app details on its first call only. On
 * every call it then refreshes the network type, request id, location and token, and returns that
 * same map. buildUrl leaves URLs unchanged unless the test switch is on.
 */
package com.obrovel.driver.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mcxiaoke.packer.helper.PackerNg;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.zhimadj.utils.StrUtils;
import com.zhimadj.utils.SysUtils;
import com.zhimadj.utils.mutiapp.MutiAppPreventManager;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.constant.BDServerApiConstant;
import com.obrovel.driver.constant.ServerApi;
import com.obrovel.driver.common.utils.LocationUtil;
import com.obrovel.driver.common.utils.SwitchUtil;
import com.obrovel.driver.common.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ServerApiManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ServerApiManager instance = new ServerApiManager();
    protected Map<String, String> commonParams;

    /**
     * 获取singleton实例
     */
    public static ServerApiManager getInstance() {
        return instance;
    }

    /**
     * 单例，构造函数私有
     */
    private ServerApiManager() {
        commonParams = new HashMap<>();
    }

    public Map<String, String> getCommonParams(Context context) {
        // Once-only guard: after the first pass the map is never empty, because os_vercode is put
        // before any try. The static values are therefore not recomputed or retried.
        if (commonParams.isEmpty()) {
            commonParams.put("os_vercode", "" + SysUtils.getSysCode());
            commonParams.put("os_vername", SysUtils.getSysRelease());
            commonParams.put("model", SysUtils.getModel());
            commonParams.put("from", "2");
            // Each group has its own try, so a failure in one still lets the others run. Inside
            // the last group a throw skips the remaining lines; for example, a failing brand
            // lookup also leaves operator and channel unset.
            try {
                commonParams.put("is_virtual_app",String.valueOf(MutiAppPreventManager.getInstance().isCloneBody()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                commonParams.put("sensors_data", SensorsDataAPI.sharedInstance().getPresetProperties().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                commonParams.put("device_id", Utils.getUniquePsuedoID());
                commonParams.put("app_vercode", "" + SysUtils.getVersionCode(context, context.getPackageName()));
                commonParams.put("app_vername", SysUtils.getVersionName(context, context.getPackageName()));
                commonParams.put("brand", SysUtils.getBrand());
                commonParams.put("operator", SysUtils.getCarrier(context));

                String market = PackerNg.getChannel(context);
                if (!TextUtils.isEmpty(market)) {
                    commonParams.put("channel", market);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshed on every call; a NullPointerException from the lookup falls back to a fixed
        // label.
        try {
            commonParams.put("net_type", SysUtils.getNetType(context));
        } catch (NullPointerException ignored) {
            commonParams.put("net_type", "未知");

        }
        // A fresh guid on every call, so each request built from this map carries its own id.
        commonParams.put("request_id", StrUtils.guid());
        if (!TextUtils.isEmpty(LocationUtil.getInstance().getLocation())) {
            commonParams.put("geo", LocationUtil.getInstance().getLocation());
        }
        // The token key is removed when no token is stored, so a request after logout does not
        // carry the previous token.
        String token = AccountDao.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            commonParams.put("token", token);
        } else {
            if (commonParams.containsKey("token")) {
                commonParams.remove("token");
            }
        }
        return commonParams;
    }

    /**
     * 测试环境下将正式服务器地址替换为测试服务器地址
     *
     * @param url 请求地址
     * @return url 替换后的地址
     */
    public String buildUrl(String url) {
        // Outside the test state the URL comes back unchanged. In the test state, only the first
        // matching host prefix is rewritten: driver hosts to ServerApi.URL_DEBUG, the staff host to
        // BDServerApiConstant.URL_BD_DEBUG, both over http.
        if (SwitchUtil.isTestState()) {
            if (url.contains("https://delivery.example/")) {
                url = url.replace("https://delivery.example/", ServerApi.URL_DEBUG);
            } else if (url.contains("https://driver.courier.example/")) {
                url = url.replace("https://driver.courier.example/", ServerApi.URL_DEBUG);
            } else if (url.contains("https://api.courier-staff.example/")){
                url = url.replace("https://api.courier-staff.example/", BDServerApiConstant.URL_BD_DEBUG);
            }
        }
        return url;
    }



}
