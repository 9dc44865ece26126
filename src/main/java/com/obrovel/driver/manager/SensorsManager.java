/*
 * Wraps the SensorsDataAPI analytics singleton in one lazily created manager. init keeps the
 * Application, turns on automatic start, end and screen-view tracking, switches SDK logging off,
 * and registers the device id, platform and app name as super properties for later events. Each
 * event method builds a small JSONObject and passes it to track under a fixed event name. Most of
 * these return early when isDisableUserTrack is true or their key string is empty. login ties the
 * SDK identity to the stored account user id.
 */
package com.obrovel.driver.manager;

import android.app.Application;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsManager {

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static SensorsManager getInstance() {
        if (singleton == null) {
            synchronized (SensorsManager.class) {
                if (singleton == null) {
                    singleton = new SensorsManager();
                }
            }
        }
        return singleton;
    }

    /**
     * volatile, so a thread reading singleton outside the lock sees a fully constructed object
     * rather than a reference published before the constructor finished.
     */
    private static volatile SensorsManager singleton = null;
    private Application mContext;
    /**
     * Guard for the entrance, order-code and seal events: while it is true they return before any
     * JSON is built. login, appInstall and clickAuthcode do not read it.
     */
    private boolean isDisableUserTrack = false;

    private SensorsManager() {
    }

    public void init(Application instance) {
        this.mContext = instance;

        // Failures here are caught inside openCommonAutoTrack, so init always goes on to disable
        // logging and register the super properties.
        getInstance().openCommonAutoTrack();

        SensorsDataAPI.sharedInstance().enableLog(false);
        try {
            //设置通用属性
            JSONObject properties = new JSONObject();
            // All three puts sit in one try, so a JSONException from any of them skips
            // registerSuperProperties and none of the values is registered.
            properties.put("user_device_id", Utils.getUniquePsuedoID());
            properties.put("platform_type", "Android");
            properties.put("app_name", mContext.getResources().getString(R.string.app_name));

            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the same three types that closeCommonAutoTrack disables, so the two calls toggle
     * exactly that set; APP_CLICK is handled only by the click pair below.
     */
    public void openCommonAutoTrack() {
        // 采集 AppStart，AppEnd，AppViewScreen
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeCommonAutoTrack() {
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            SensorsDataAPI.sharedInstance().disableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click auto-tracking is toggled on its own and leaves the start, end and screen-view types as
     * they are.
     */
    public void openClickAutoTrack() {
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void closeClickAutoTrack() {
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().disableAutoTrack(eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the stored user id is null or empty. Otherwise the SDK login id is the
     * user id with a "d-" prefix, so id 1024 becomes "d-1024".
     */
    public void login() {
        String username = AccountDao.getInstance().getUserId();
        if (!TextUtils.isEmpty(username)) {
            SensorsDataAPI.sharedInstance().login("d-" + username);
        }
    }

    public void appInstall() {
        // Sends an install event named AppInstall through trackInstallation, with no properties
        // and no user-track check.
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");
    }

    /**
     * Template for the entrance events: clickLocation("home") tracks click_location with
     * {"entrance":"home"}, while a null or empty entrance sends nothing.
     */
    public void clickLocation(String entrance) {
        if (isDisableUserTrack || TextUtils.isEmpty(entrance))
            return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance", entrance);
            SensorsDataAPI.sharedInstance().track("click_location", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clickPrint(String entrance) {
        if (isDisableUserTrack || TextUtils.isEmpty(entrance))
            return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance", entrance);
            SensorsDataAPI.sharedInstance().track("click_print", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name here is print_config, not one derived from the method name.
     */
    public void clickPrintSet(String entrance) {
        if (isDisableUserTrack || TextUtils.isEmpty(entrance))
            return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("entrance", entrance);
            SensorsDataAPI.sharedInstance().track("print_config", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracked with no properties, whatever isDisableUserTrack holds.
     */
    public void clickAuthcode() {
        SensorsDataAPI.sharedInstance().track("authcode");
    }

    /**
     * The order code is sent under the key express_sn, the same key printSuccess uses for its mark
     * number.
     */
    public void modifyPrice(String order_code) {
        if (isDisableUserTrack || TextUtils.isEmpty(order_code))
            return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("express_sn", order_code);
            SensorsDataAPI.sharedInstance().track("modify_price", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void printSuccess(String mark_number) {
        if (isDisableUserTrack || TextUtils.isEmpty(mark_number))
            return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("express_sn", mark_number);
            SensorsDataAPI.sharedInstance().track("print_success", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击公章开关
     */
    public void clickSealSwitcher(String companyName, boolean is_open) {
        // Both seal events need a non-empty company name. is_open goes in as a JSON boolean, so
        // the property reads true or false rather than a string.
        if (isDisableUserTrack || TextUtils.isEmpty(companyName))
            return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("company_name", companyName);
            properties.put("is_open", is_open);
            SensorsDataAPI.sharedInstance().track("open_print_seal", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击公章保存
     */
    public void clickSaveSealInfo(String companyName, boolean is_open) {
        if (isDisableUserTrack || TextUtils.isEmpty(companyName))
            return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("company_name", companyName);
            properties.put("is_open", is_open);
            SensorsDataAPI.sharedInstance().track("save_print_seal_info", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
