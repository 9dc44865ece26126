/*
 * Exercises the store map, adding stores to the route, step-by-step navigation with delivery
 * confirmation, the nearby-clients list and the location upload service. A device position is
 * injected by setting the "location.geo" system property and calling `LocationUtil.init`; the
 * `@After` hook clears the property so no test inherits a fix. Screens are reached as a driver
 * reaches them: `home()` logs in driver 1001, and `allStores()` and `orderStore()` tap into the
 * location map from there. Checks read map markers from the map view, spoken prompts from the
 * speech log tag and order states from the backend `state`.
 */
package com.obrovel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.obrovel.driver.business.controller.activity.LocationActivity;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.controller.activity.MerchantAddActivity;
import com.obrovel.driver.business.controller.activity.NaviActivity;
import com.obrovel.driver.business.controller.activity.NearClientActivity;
import com.obrovel.driver.business.controller.service.GeoUpService;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.common.utils.LocationUtil;
import com.obrovel.driver.common.view.actionbar.ActionBar1;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;

/** Stores on the map, adding stores, navigation and the location upload. */
public class MapNaviTest extends AppTestBase {

    @After
    public void endOfTheRun() {
        // Without this, a later test would start with the last position injected here.
        System.clearProperty("location.geo");
    }

    /** The device reports this "lng,lat" position, as IndexActivity sets location up. */
    private void locateAt(String geo) {
        // The property has to be set before `init`, which is called as `IndexActivity` would call
        // it. Idling the main looper lets the first fix arrive.
        System.setProperty("location.geo", geo);
        LocationUtil.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass while the main looper keeps running (for the service's own thread). */
    private static void passMillis(long ms) {
        // Uses wall-clock time rather than the looper's simulated clock, since the upload service
        // runs on its own thread. Each `waitFor` poll keeps the main looper going in the meantime.
        long until = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private static List<String> markers(Activity a) {
        List<String> out = new ArrayList<>();
        for (Marker m : ((MapView) a.findViewById(R.id.map_location)).getMap().getMapScreenMarkers()) {
            // The device's own marker has no title and is listed as "me". The list keeps the map's
            // marker order, which the tests expect to be nearest first.
            out.add(m.getOptions().getTitle() == null ? "me" : m.getOptions().getTitle());
        }
        return out;
    }

    private static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    private static View withText(View root, String text) {
        // Only shown views match, so a hidden view with the same text is skipped. The search is
        // depth-first and returns the first match.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        View v = withText(root, text);
        // On a miss, the error lists every visible text so the failure shows what the screen held
        // instead.
        if (v == null) throw new AssertionError("no " + text + " in " + visibleTexts(root));
        assertTrue(v.performClick());
    }

    /** The view with this id in the row that shows the text (e.g. an order row's "查看位置"). */
    private static View inRow(View root, String text, int id) {
        View v = withText(root, text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    private static View dialog() {
        // Root view of the most recent dialog, so texts inside it can be found and tapped.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static List<String> spoken() {
        List<String> out = new ArrayList<>();
        // Prompts are read from log entries under the "SpeechSynthesizer" tag, in logging order.
        // Tests clear the log to see only the next leg's prompts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) out.add(item.msg);
        return out;
    }

    private MainActivity home() {
        loginDriver("1001");
        // `MainActivity` is built directly, which skips the launcher. Seeing "全部导航" marks the home
        // as loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(main).contains("全部导航"));
        return main;
    }

    /** The home's "全部导航" button, as the driver taps it. */
    private LocationActivity allStores() {
        MainActivity main = home();
        ((ActionBar1) main.findViewById(R.id.actionbar_task)).getRightView().performClick();
        return (LocationActivity) next();
    }

    /** A pending order row's "查看位置". */
    private LocationActivity orderStore(String merchantName) {
        MainActivity main = home();
        waitFor(() -> texts(main).contains(merchantName));
        // In the order row that shows the merchant's name, the "查看位置" control is tapped to open
        // that store's map.
        inRow(main.getWindow().getDecorView(), merchantName, R.id.tv_item_order_address_check).performClick();
        return (LocationActivity) next();
    }

    /**
     * What the camera app and then the crop app do with the photo: write it where asked (the file behind the
     * FileProvider uri, in the cache dir) and answer OK.
     */
    private void takePhoto(Activity a) throws Exception {
        // Two rounds, camera then crop. Each takes the pending request, writes a 40x40 JPEG to the
        // cache file named after the output uri's last path segment, and answers `RESULT_OK`.
        for (int step = 0; step < 2; step++) {
            ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream o = new FileOutputStream(new File(app.getCacheDir(), out.getLastPathSegment()))) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        }
    }

    @Test
    public void allPendingStoresNearestFirstAndRemovingOne() {
        // From 116.418,39.94, the map shows the four pending stores plus the device marker,
        // nearest store first.
        locateAt("116.418,39.94");
        LocationActivity map = allStores();
        waitFor(() -> markers(map).size() == 5);
        assertEquals(Arrays.asList("鲜果坊（北新桥店）", "便民超市（东四店）", "好邻居便利店（朝内店）", "灯市口便利", "me"), markers(map));
        assertTrue(texts(map).containsAll(Arrays.asList("全选", "已选4家门店", "鲜果坊（北新桥店）", "灯市口便利", "添加门店", "开始导航")));

        // Tapping a listed store takes it out of the selection. Its marker goes and the count
        // drops from 4 to 3.
        tap(map.getWindow().getDecorView(), "便民超市（东四店）");
        waitFor(() -> markers(map).size() == 4);
        assertEquals(Arrays.asList("鲜果坊（北新桥店）", "好邻居便利店（朝内店）", "灯市口便利", "me"), markers(map));
        assertTrue(texts(map).contains("已选3家门店"));
    }

    @Test
    public void oneOrdersStore() {
        locateAt("116.41,39.92");
        // An order's map shows only that store and the device, with its address and no add button.
        LocationActivity map = orderStore("鲜果坊（北新桥店）");
        assertEquals(Arrays.asList("鲜果坊（北新桥店）", "me"), markers(map));
        List<String> texts = texts(map);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("鲜果坊（北新桥店）", "东城区北新桥三条5号", "开始导航")));
        assertTrue(!texts.contains("添加门店"));
        // the device's fix shows as the blue dot
        AMap aMap = ((MapView) map.findViewById(R.id.map_location)).getMap();
        // The blue dot's coordinates must equal the injected fix exactly, longitude first.
        waitFor(() -> aMap.getMyLocation() != null);
        assertEquals("116.41,39.92", aMap.getMyLocation().getLongitude() + "," + aMap.getMyLocation().getLatitude());
    }

    @Test
    public void addingStoresToTheRoute() {
        locateAt("116.41,39.92");
        LocationActivity map = allStores();
        waitFor(() -> markers(map).size() == 5);
        tap(map.getWindow().getDecorView(), "添加门店");
        MerchantAddActivity add = (MerchantAddActivity) next();
        View screen = add.getWindow().getDecorView();
        ((EditText) add.findViewById(R.id.et_merchant_add_search)).setText("县城");
        // Searching "县城" lists both county stores.
        waitFor(() -> texts(add).containsAll(Arrays.asList("平谷县城超市", "密云县城便利")));
        // both are chosen, then the second is un-chosen: only the first is sent
        inRow(screen, "平谷县城超市", R.id.tv_item_merchant_add_add).performClick();
        inRow(screen, "密云县城便利", R.id.tv_item_merchant_add_add).performClick();
        waitFor(() -> inRow(screen, "密云县城便利", R.id.tv_item_merchant_add_tip).isShown());
        inRow(screen, "密云县城便利", R.id.tv_item_merchant_add_tip).performClick();
        // The exact visible-text list proves the first row now reads "已添加" and the second is back
        // to "添加".
        waitFor(() -> texts(add).equals(Arrays.asList("县城", "完成", "平谷县城超市", "已添加", "密云县城便利", "添加", "完成添加")));
        tap(screen, "完成添加");
        waitFor(add::isFinishing);
        // Only m105 reaches the driver's backend route. The map then gains its marker: 6 markers,
        // counting the device, and 5 chosen stores.
        assertEquals(Arrays.asList("m105"), state.driver("1001").route);
        waitFor(() -> markers(map).contains("平谷县城超市"));
        assertEquals(6, markers(map).size());
        assertTrue(texts(map).contains("已选5家门店"));
    }

    @Test
    public void navigatingToOneOrderAndFinishingWithThePhoto() throws Exception {
        // Requiring a photo makes confirming delivery go through the photo dialog.
        state.order("E1004").need_photo = true;
        locateAt("116.41,39.92");
        LocationActivity map = orderStore("鲜果坊（北新桥店）");
        tap(map.getWindow().getDecorView(), "开始导航");
        NaviActivity navi = (NaviActivity) next();
        waitFor(() -> spoken().contains("到达目的地附近，本次导航结束"));
        // The navigation speaks exactly one start prompt and one arrival prompt. The first
        // prompt's distance runs from the fix to the store, here 2.4 km.
        assertEquals(Arrays.asList("开始导航，向北方向行驶2.4公里", "到达目的地附近，本次导航结束"), spoken());
        assertTrue(texts(navi).contains("终点：鲜果坊（北新桥店）"));

        // Camera permission is granted before the tap, so the photo step goes ahead without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(navi.getWindow().getDecorView(), "确认送达");
        tap(dialog(), "确定");
        waitFor(() -> withText(dialog(), "拍照上传") != null);
        tap(dialog(), "拍照上传");
        takePhoto(navi);
        // The backend sets state "70" once the photo is uploaded and the order is completed.
        waitFor(() -> state.order("E1004").order_state.equals("70"));
        String image = state.order("E1004").image;
        // The stored image path must contain "upload/", and the part from there on must be a key
        // in the backend's uploaded images.
        assertTrue(image, state.images.containsKey(image.substring(image.indexOf("upload/"))));
        waitFor(() -> withText(dialog(), "订单已完成,确认返回?") != null);
        // back on the store's map the finished order is not navigated to again
        tap(map.getWindow().getDecorView(), "开始导航");
        // Starting navigation again for the finished order's store is refused with a toast.
        assertEquals("您已配送完成~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigatingThroughTheChosenStores() {
        locateAt("116.418,39.94");
        LocationActivity map = allStores();
        waitFor(() -> markers(map).size() == 5);
        tap(map.getWindow().getDecorView(), "便民超市（东四店）");
        waitFor(() -> texts(map).contains("已选3家门店"));
        tap(map.getWindow().getDecorView(), "好邻居便利店（朝内店）");
        waitFor(() -> texts(map).contains("已选2家门店"));
        tap(map.getWindow().getDecorView(), "开始导航");
        NaviActivity navi = (NaviActivity) next();
        waitFor(() -> spoken().contains("到达目的地附近，本次导航结束"));
        // With two stores deselected, two remain. The first leg is 111 m, and the header states
        // the count and total distance.
        assertEquals(Arrays.asList("开始导航，向北方向行驶111米", "到达目的地附近，本次导航结束"), spoken());
        assertTrue(texts(navi).containsAll(Arrays.asList("共2家门店，全程约3.0公里", "本次终点：鲜果坊（北新桥店）")));

        // Clearing the log separates the second leg's prompts from the first.
        ShadowLog.clear();
        tap(navi.getWindow().getDecorView(), "确认送达");
        tap(dialog(), "确定");
        waitFor(() -> texts(navi).contains("本次终点：灯市口便利"));
        // Confirming the first stop completes E1004 and moves the destination to the next store.
        assertEquals("70", state.order("E1004").order_state);
        waitFor(() -> spoken().contains("到达目的地附近，本次导航结束"));
        assertEquals(Arrays.asList("开始导航，向南方向行驶2.7公里", "到达目的地附近，本次导航结束"), spoken());
        assertTrue(texts(navi).contains("已完成鲜果坊（北新桥店），还剩1家门店"));
        // the map behind has dropped the finished store
        waitFor(() -> !markers(map).contains("鲜果坊（北新桥店）"));

        tap(navi.getWindow().getDecorView(), "确认送达");
        tap(dialog(), "确定");
        // After the last stop, a dialog asks whether to return. Confirming it finishes the
        // navigation screen.
        waitFor(() -> withText(dialog(), "您已完成所有订单,确认返回?") != null);
        assertEquals("70", state.order("E1003").order_state);
        tap(dialog(), "确定");
        assertTrue(navi.isFinishing());
    }

    @Test
    public void navigatingOnWhenTheFixFails() {
        // two stores to deliver; a location is stored, then the device loses its fix
        state.order("E1001").order_state = "70";
        // With E1001 and E1002 set to delivered, two stores are left to visit.
        state.order("E1002").order_state = "70";
        locateAt("116.418,39.94");
        // Clearing the property right after the first fix leaves the app with a stored location
        // but no new fix.
        System.clearProperty("location.geo");
        LocationActivity map = allStores();
        waitFor(() -> markers(map).containsAll(Arrays.asList("鲜果坊（北新桥店）", "灯市口便利")));
        tap(map.getWindow().getDecorView(), "开始导航");
        NaviActivity navi = (NaviActivity) next();
        waitFor(() -> spoken().contains("到达目的地附近，本次导航结束"));
        assertEquals(Arrays.asList("开始导航，向北方向行驶111米", "到达目的地附近，本次导航结束"), spoken());
        // the next store is navigated to from the stored location
        ShadowLog.clear();
        tap(navi.getWindow().getDecorView(), "确认送达");
        tap(dialog(), "确定");
        waitFor(() -> spoken().contains("到达目的地附近，本次导航结束"));
        // The second leg gives the same prompts as with a working fix, so navigation starts from
        // the stored location.
        assertEquals(Arrays.asList("开始导航，向南方向行驶2.7公里", "到达目的地附近，本次导航结束"), spoken());
    }

    @Test
    public void storeMapsThatCannotNavigate() {
        locateAt("116.41,39.92");
        // a delivered order's store (tag 1): the store's marker, no navigation
        LocationActivity finished = orderStore("平谷县城超市");
        // A delivered order's store map shows only its marker and offers no navigation.
        assertEquals(Arrays.asList("平谷县城超市", "me"), markers(finished));
        assertTrue(!texts(finished).contains("开始导航"));

        // nothing left to deliver: an empty route, and navigation is refused
        for (State.Order o : state.orders) if (o.order_state.equals("20") || o.order_state.equals("30")) o.order_state = "70";
        // Every order in state "20" or "30" was set to "70", so the route is empty and only the
        // device marker shows.
        LocationActivity all = allStores();
        waitFor(() -> markers(all).equals(Arrays.asList("me")));
        tap(all.getWindow().getDecorView(), "开始导航");
        assertEquals("未找到待配送的门店~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishingAtTheDoorWhenItCannotBeDone() throws Exception {
        state.order("E1004").need_photo = true;
        locateAt("116.41,39.92");
        tap(orderStore("鲜果坊（北新桥店）").getWindow().getDecorView(), "开始导航");
        NaviActivity navi = (NaviActivity) next();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(navi.getWindow().getDecorView(), "确认送达");
        tap(dialog(), "确定");
        waitFor(() -> withText(dialog(), "拍照上传") != null);
        tap(dialog(), "拍照上传");
        // the driver backs out of the camera: no photo, the order stays open
        ShadowActivity.IntentForResult camera = shadowOf(navi).getNextStartedActivityForResult();
        // Cancelling the camera shows a toast and leaves E1004 in state "30".
        shadowOf(navi).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("30", state.order("E1004").order_state);

        // meanwhile the order was closed elsewhere: the server's refusal is shown
        state.order("E1004").order_state = "80";
        tap(navi.getWindow().getDecorView(), "确认送达");
        tap(dialog(), "确定");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("订单"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("不能完成"));
    }

    @Test
    public void nearClientsList() {
        NearClientActivity near = Robolectric.buildActivity(NearClientActivity.class).setup().get();
        RecyclerView list = near.findViewById(R.id.rv_near_client);
        // Ten clients are listed without any login or fix, and "0.0km" is among the shown
        // distances.
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> texts = texts(near);
        assertEquals("附近客户", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("未下单", "0.0km")));
    }

    @Test
    public void locationUploadWhenItChanges() {
        // The backend serves a `geo_frequency` of 100. The wait below confirms the app stored that
        // value before the service is started.
        state.config.geo_frequency = 100;
        locateAt("116.43,39.93");
        home();
        waitFor(() -> ConfigDao.getInstance().getConfigInfo() != null && ConfigDao.getInstance().getConfigInfo().geo_frequency == 100);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GeoUpService.class.getName(), started.getComponent().getClassName());
        // Robolectric records service starts without running them, so the recorded intent is
        // replayed into a service controller and started.
        ServiceController<GeoUpService> service = Robolectric.buildService(GeoUpService.class, started).create().startCommand(0, 1);
        State.Driver driver = state.driver("1001");
        waitFor(() -> driver.geo.equals("116.43,39.93"));

        // the same location again: nothing is sent
        driver.geo = "";
        passMillis(500);
        assertEquals("", driver.geo);

        System.setProperty("location.geo", "116.44,39.95");
        // Five simulated seconds let the app pick up the new fix, and the service then uploads the
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> driver.geo.equals("116.44,39.95"));

        // the service's thread loops until the service is destroyed: end it before the next test
        service.destroy();
    }
}
