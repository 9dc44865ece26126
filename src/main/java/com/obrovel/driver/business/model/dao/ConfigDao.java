/*
 * Caches the app ConfigInfo, whose geo_frequency sets the location upload interval, and persists
 * it as JSON in its own preferences file. init must run before getConfigInfo or setConfigInfo,
 * because both use the preferences and editor that init creates.
 */
package com.obrovel.driver.business.model.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zhimadj.utils.Jackson;
import com.obrovel.driver.business.model.entities.ConfigInfo;

public class ConfigDao {
    private static final String CONFIG_MANAGER_FILE = "CONFIG_MANAGER_FILE";
    private static final String CONFIG_INFO = "CONFIG_INFO";
    private static volatile ConfigDao singleton = new ConfigDao();
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    private ConfigInfo configInfo = null;

    private ConfigDao() {}

    public void init(Context context) {
        preferences = context.getSharedPreferences(CONFIG_MANAGER_FILE, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static ConfigDao getInstance() {
        return singleton;
    }

    public ConfigInfo getConfigInfo() {
        // The config is parsed once and then served from the field. If nothing is stored, it
        // returns null and reads again on the next call.
        if (configInfo == null) {
            String str = preferences.getString(CONFIG_INFO, "");
            if (!TextUtils.isEmpty(str)) {
                configInfo = Jackson.toObject(str, ConfigInfo.class);
            }
        }
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo info) {
        // A null argument is ignored, so the cached and stored config are kept.
        if (info == null) {
            return;
        }
        configInfo = info;
        editor.putString(CONFIG_INFO, Jackson.toJson(info)).apply();
    }
}
