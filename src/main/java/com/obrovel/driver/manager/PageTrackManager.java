/*
 * Reports page views to the Sensors Data analytics SDK through an eagerly created singleton. Each
 * track method builds a JSON object whose title and screen name are the same page label, then
 * calls trackViewScreen. Any exception from building or sending is printed and swallowed, so a
 * tracking failure does not reach the caller.
 */
package com.obrovel.driver.manager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class PageTrackManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static PageTrackManager instance = new PageTrackManager();
    private PageTrackManager(){

    }

    public static PageTrackManager getInstance(){
        return instance;
    }

    public void trackMainActivity(){
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title","主页面").put("$screen_name","主页面");
            // The null first argument is the URL, so the page is identified only by the two
            // properties.
            SensorsDataAPI.sharedInstance().trackViewScreen(null,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackPreOrderPage(){
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title","待处理订单页").put("$screen_name","待处理订单页");
            SensorsDataAPI.sharedInstance().trackViewScreen(null,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackFinishOrderPage(){
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title","已完成订单页").put("$screen_name","已完成订单页");
            SensorsDataAPI.sharedInstance().trackViewScreen(null,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackCancelOrderPage(){
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title","已取消订单页").put("$screen_name","已取消订单页");
            SensorsDataAPI.sharedInstance().trackViewScreen(null,properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
