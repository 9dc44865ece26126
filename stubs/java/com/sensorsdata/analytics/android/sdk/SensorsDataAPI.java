// Stand-in for the Sensors Analytics SDK's SensorsDataAPI (analytics): works without init, keeps
// its settings (server url, login id, super properties, enabled auto-track types) in memory and
// sends nothing. getPresetProperties() answers the device's own properties from android.os.Build.
package com.sensorsdata.analytics.android.sdk;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final EnumSet<AutoTrackEventType> autoTrackTypes = EnumSet.noneOf(AutoTrackEventType.class);
    private final JSONObject superProperties = new JSONObject();
    private String serverUrl;
    private String loginId;
    private boolean logEnabled;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrackTypes.addAll(types);
    }

    public void disableAutoTrack(List<AutoTrackEventType> types) {
        autoTrackTypes.removeAll(types);
    }

    public void registerSuperProperties(JSONObject properties) {
        try {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Events are dropped here, as in the other track methods; the SDK records them and sends them
     * to the server url.
     */
    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackInstallation(String eventName) {
    }

    public void trackViewScreen(String url, JSONObject properties) {
    }

    /**
     * Only these five keys are answered here; the SDK's preset properties also hold app and screen
     * details such as $app_version and $screen_width.
     */
    public JSONObject getPresetProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$os", "Android");
            properties.put("$os_version", Build.VERSION.RELEASE);
            properties.put("$model", Build.MODEL);
            properties.put("$manufacturer", Build.MANUFACTURER);
            properties.put("$brand", Build.BRAND);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
