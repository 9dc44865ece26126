/*
 * Exercises the driver app's home screen and the screens it opens under Robolectric, acting as a
 * user would and checking both what the screens show and what the backend fake in `state`
 * received. Most tests log in driver 1001 through home(), then drive the screens with tap, click,
 * scrollToEnd, openDrawer and bridge, each of which runs the main looper so queued work lands
 * before the next check. Text lookups go through find and target, which match only shown
 * TextViews, so a waitFor on a text passes once the answer has been laid out. Several tests change
 * the fake's orders while a screen is open (states, scores, paid flags) to reach refusal and
 * paging branches, and they put back the proxy port and default locale they change.
 */
package com.obrovel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obrovel.driver.business.controller.activity.BadOrderActivity;
import com.obrovel.driver.business.controller.activity.BillActivity;
import com.obrovel.driver.business.controller.activity.GoodsListActivity;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.controller.activity.MoneyGetActivity;
import com.obrovel.driver.business.controller.activity.StatusTestActivity;
import com.obrovel.driver.business.controller.activity.WebviewActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.common.view.dialog.StartupDialog;
import com.zhimadj.utils.webview.ZmdjWebView;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.State;

/** Driver home (MainActivity, the order tabs and rows) and the screens reached from it. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeOrdersTest extends AppTestBase {

    // ---- jobs ----

    @Test
    public void homeShowsTabsOrdersDrawerAndKeepsConfig() {
        // home() returns only after "全部导航" shows, so the pager and its tabs exist here even though
        // their lists may still be loading.
        MainActivity main = home();
        // each tab's list answers on its own, after the verification that shows the home
        waitFor(() -> sns(tab(main, 0)).equals("E1004 E1001 E1002 E1003"));
        waitFor(() -> sns(tab(main, 1)).equals("E1005 E1007 E1006"));
        waitFor(() -> sns(tab(main, 2)).equals("E1008 E1009"));
        // The tab strip shows each label followed by its count, and 4, 3 and 2 match the rows
        // awaited above.
        assertEquals(List.of("待处理", "4", "已送达", "3", "已取消", "2"), visibleTexts(main.findViewById(R.id.titletip_task)));
        assertTrue(visibleTexts(tab(main, 0)).containsAll(List.of("好邻居便利店（朝内店）（第2单）", "订单金额：¥344.00", "A区3号货架")));
        openDrawer(main);
        // The slide panel is read only after openDrawer has drawn its frames, so its texts count
        // as shown.
        assertTrue(visibleTexts(main.findViewById(R.id.ll_slide_content)).containsAll(
                List.of("张建国", "厢式货车", "3", "92%", "126小时", "18分钟", "送货收款", "差评订单")));
        // The config answer is kept as text under CONFIG_INFO in CONFIG_MANAGER_FILE, and the wait
        // ends once that text carries the fake's quick_order_link.
        waitFor(() -> app.getSharedPreferences("CONFIG_MANAGER_FILE", 0).getString("CONFIG_INFO", "").contains(state.config.quick_order_link));
        // The account store must hold the mobile number and store name from the fake's login and
        // home answers.
        assertEquals("13800000001", AccountDao.getInstance().getMobile());
        assertEquals("东城配送站", AccountDao.getInstance().getBelongStore());
    }

    @Test
    public void confirmDeliveryWithPhotoThenPayMode() throws Exception {
        // Granting the camera up front lets the photo step start the capture intent at once, with
        // no permission request in between.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home();
        waitFor(() -> sns(tab(main, 0)).contains("E1002"));
        // tap finds the row's text and clicks the nearest ancestor that has a listener, as a
        // finger on that label would.
        tap(row(tab(main, 0), "E1002"), "确认送达");
        tap(dialog(), "确认");
        // This order's store requires a delivery photo, so the app answers the first confirmation
        // with this dialog instead of completing.
        waitFor(() -> find(dialog(), "该门店需要拍摄送达照片，请拍照上传后再完成订单") != null);
        tap(dialog(), "拍照上传");
        // the camera writes its picture where it was asked to, then the crop does the same
        ShadowActivity screen = shadowOf(main);
        for (String step : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, "com.android.camera.action.CROP"}) {
            // Requests are taken in the order they were started, so the capture must come before
            // the crop or the action check fails.
            ShadowActivity.IntentForResult asked = screen.getNextStartedActivityForResult();
            assertEquals(step, asked.intent.getAction());
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The picture goes into the cache dir under the last path segment of EXTRA_OUTPUT,
            // where the app will read it; a 60x60 JPEG at quality 90 is enough content.
            try (FileOutputStream file = new FileOutputStream(new File(main.getCacheDir(), out.getLastPathSegment()))) {
                Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
            }
            // RESULT_OK with null data leaves the app to use the file it named, after which it
            // starts the crop on the first pass and uploads on the second.
            screen.receiveResult(asked.intent, Activity.RESULT_OK, null);
        }
        // The fake's live order object is held, so the waits below see its fields change as
        // requests arrive.
        State.Order order = state.order("E1002");
        waitFor(() -> order.order_state.equals("70"));
        assertTrue(state.images.containsKey(order.image.replace("http://test.driver.company.example/", "")));
        // Once completed, the pay-mode popup opens; popup() returns the newest PopupWindow, so the
        // check waits for it to exist and show.
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals(List.of("请修改收款方式", "转账", "现金", "欠条"), visibleTexts(popup().getContentView()));
        // Choosing 现金 makes the app send pay_type "1".
        tap(popup().getContentView(), "现金");
        waitFor(() -> order.pay_type.equals("1"));
        // The completed order leaves the first tab and shows in the second, with the chosen mode
        // on its row.
        waitFor(() -> !sns(tab(main, 0)).contains("E1002") && sns(tab(main, 1)).contains("E1002"));
        assertTrue(visibleTexts(row(tab(main, 1), "E1002")).contains("现金"));
    }

    @Test
    public void changePayModeFromRowAndGoodsPage() {
        MainActivity main = home();
        waitFor(() -> sns(tab(main, 0)).contains("E1001"));
        // The row's pay-mode label opens the same popup with the current mode already checked.
        tap(row(tab(main, 0), "E1001"), "现金");
        assertTrue(((android.widget.RadioButton) find(popup().getContentView(), "现金")).isChecked());
        tap(popup().getContentView(), "欠条");
        // 欠条 arrives at the fake as pay_type "3", and the row updates without a pull.
        waitFor(() -> state.order("E1001").pay_type.equals("3"));
        waitFor(() -> visibleTexts(row(tab(main, 0), "E1001")).contains("欠条"));

        // E1002 has no pay mode yet, so its goods page header reads "未选择".
        tap(row(tab(main, 0), "E1002"), "查看清单");
        GoodsListActivity goods = (GoodsListActivity) next();
        // The edit icon shows only after the goods answer lands; clicking it earlier would fail
        // the performClick check.
        waitFor(() -> goods.findViewById(R.id.iv_goods_list_pay_mode_edit).isShown());
        assertEquals("未选择", text(goods, R.id.tv_goods_list_header_pay_mode));
        click(goods.findViewById(R.id.iv_goods_list_pay_mode_edit));
        tap(popup().getContentView(), "转账");
        // 转账 is stored as pay_type "2", and the home row behind the goods page updates as well.
        waitFor(() -> "转账".equals(text(goods, R.id.tv_goods_list_header_pay_mode)));
        assertEquals("2", state.order("E1002").pay_type);
        waitFor(() -> visibleTexts(row(tab(main, 0), "E1002")).contains("转账"));
    }

    @Test
    public void collectMoneyByQrCode() throws Exception {
        MainActivity main = home();
        waitFor(() -> sns(tab(main, 0)).contains("E1004"));
        // 收款 starts MoneyGetActivity for this order, taken from the started activities by next().
        tap(row(tab(main, 0), "E1004"), "收款");
        MoneyGetActivity money = (MoneyGetActivity) next();
        waitFor(() -> "136.00".equals(text(money, R.id.tv_money_get_price)));
        // qrText reads the bitmap back, so the URL checks the code's content: express_sn and the
        // price with two decimals.
        assertEquals("http://test.pay.company.example/zg/payment/pay?type=face&express_sn=E1004&price=136.00", qrText(money));
        assertEquals("请门店使用微信扫码付款\n付款成功后页面自动提示", text(money, R.id.tv_money_get_tip));

        // The price keyboard opens in a popup and echoes the current price as "¥ 136.00".
        tap(root(money), "修改金额");
        View keys = popup().getContentView();
        assertTrue(visibleTexts(keys).contains("¥ 136.00"));
        // The keys type "120.5", and 确定 sends it; the page then shows "120.50".
        for (String key : new String[]{"1", "2", "0", ".", "5", "确定"}) tap(keys, key);
        waitFor(() -> "120.50".equals(text(money, R.id.tv_money_get_price)));
        assertEquals("120.50", state.order("E1004").price);
        // The old price stays shown and the tip gives the gap: 136.00 − 120.50 = 15.50.
        assertEquals("¥136.00", text(money, R.id.tv_money_get_old_money));
        assertEquals("已改价，与原价相差¥15.50", text(money, R.id.tv_money_get_subsidy_tip));
        // The QR code is redrawn, so its URL now ends with the new price.
        assertTrue(qrText(money).endsWith("price=120.50"));

        // the pay state is asked every 2 s and answers unpaid until the store pays
        long until = System.currentTimeMillis() + 2500;
        // Waiting 2.5 s covers at least one poll that answers unpaid, and the page must still be
        // open after it.
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(money.isFinishing());
        // Marking the fake's order paid lets the next poll close the page and open the success
        // dialog.
        state.order("E1004").paid = true;
        waitFor(money::isFinishing);
        assertEquals(List.of("收款成功", "门店已付款¥120.50", "配送完成"), visibleTexts(dialog()));
        tap(dialog(), "配送完成");
        // 配送完成 completes the order, which then appears in the second tab.
        waitFor(() -> state.order("E1004").order_state.equals("70"));
        waitFor(() -> sns(tab(main, 1)).contains("E1004"));
    }

    @Test
    public void goodsDetailEditKeepsNewTotals() {
        MainActivity main = home();
        waitFor(() -> sns(tab(main, 0)).contains("E1001"));
        tap(row(tab(main, 0), "E1001"), "查看清单");
        GoodsListActivity goods = (GoodsListActivity) next();
        // The order number shows only once the goods answer is laid out, so the checks below read
        // real figures.
        waitFor(() -> visibleTexts(root(goods)).contains("订单编号：E1001"));
        assertTrue(visibleTexts(root(goods)).containsAll(List.of("联系电话：13700001101", "1.农夫山泉550ml", "¥24.00*5件",
                "[赠品]抽纸", "满300减10", "现金")));
        // Before the edit: 10 items, ¥352.00 in all and ¥344.00 due, an ¥8 gap between total and
        // due.
        assertEquals("10件", text(goods, R.id.tv_goods_list_header_count));
        assertEquals("¥352.00", text(goods, R.id.tv_goods_list_header_total_money));
        assertEquals("¥344.00", text(goods, R.id.rl_goods_list_header_money_should));

        tap(root(goods), "修改价格");
        // Child 0 of the list is not a goods row; child 1 holds the first goods and child 2 the
        // second, as the checks on goods.get(0) and get(1) show.
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.lv_goods_list)).getRefreshableView();
        ((EditText) list.getChildAt(1).findViewById(R.id.et_goods_list_num_edit)).setText("6");
        ((EditText) list.getChildAt(2).findViewById(R.id.et_goods_list_price_edit)).setText("50");
        // Saving sends both edits; the count goes 10 → 11 since the first goods rises from 5 to 6,
        // and the ¥8 gap stays (370 → 362).
        tap(root(goods), "完成修改");
        waitFor(() -> "¥370.00".equals(text(goods, R.id.tv_goods_list_header_total_money)));
        assertEquals("11件", text(goods, R.id.tv_goods_list_header_count));
        assertEquals("¥362.00", text(goods, R.id.rl_goods_list_header_money_should));
        // The action bar goes back to 修改价格 once the save succeeds.
        assertEquals("修改价格", text(goods, R.id.tv_actionbar_right));
        State.Order order = state.order("E1001");
        // The fake stores prices with two decimals, so the typed "50" arrives as "50.00".
        assertEquals("6", order.goods.get(0).goods_num);
        assertEquals("50.00", order.goods.get(1).goods_price);
    }

    @Test
    public void billOfTheDayAndOfAChosenDate() {
        MainActivity main = home();
        openDrawer(main);
        tap(main.findViewById(R.id.ll_slide_content), "送货收款");
        BillActivity bill = (BillActivity) next();
        // The bill page loads today's figures when it opens, and today's label ends with "日 今天".
        waitFor(() -> "238.00".equals(text(bill, R.id.tv_bill_real_receipt)));
        assertEquals("238.00", text(bill, R.id.tv_bill_pay_transfer));
        assertEquals("2.00", text(bill, R.id.tv_bill_subsidy));
        assertTrue(text(bill, R.id.tv_view_date_sele_day_current).endsWith("日 今天"));

        // 前一天 loads yesterday: 104.00 received plus 130.00 arrears equals the 234.00 due.
        tap(root(bill), "前一天");
        waitFor(() -> "130.00".equals(text(bill, R.id.tv_bill_arrears)));
        assertEquals("104.00", text(bill, R.id.tv_bill_real_receipt));
        assertEquals("234.00", text(bill, R.id.tv_bill_should_receipt));

        // A day two back is chosen in the date dialog; updateDate takes months from 0, hence the
        // −1.
        LocalDate day = LocalDate.now().minusDays(2);
        tap(root(bill), "日历");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // That day has no receipts, and its label is the zero-padded "MM月DD日" with no "今天", e.g.
        // March 5 gives "03月05日".
        waitFor(() -> "0.00".equals(text(bill, R.id.tv_bill_real_receipt)));
        assertEquals(String.format("%02d月%02d日", day.getMonthValue(), day.getDayOfMonth()), text(bill, R.id.tv_view_date_sele_day_current));
    }

    @Test
    public void badReviewOrdersAndTheirEmptyState() {
        MainActivity main = home();
        openDrawer(main);
        tap(main.findViewById(R.id.ll_slide_content), "差评订单");
        BadOrderActivity bad = (BadOrderActivity) next();
        ListView list = ((PullToRefreshListView) bad.findViewById(R.id.lv_bad_order)).getRefreshableView();
        // The bad-review list shows E1007 before E1006.
        waitFor(() -> sns(list).equals("E1007 E1006"));
        // Each row shows its star score.
        assertTrue(visibleTexts(row(list, "E1007")).contains("1星订单"));

        // a further page that comes back empty (orders no longer bad meanwhile) keeps the shown rows and ends the list
        for (int i = 0; i < 10; i++) {
            // Ten delivered orders with score 1 join the two seeded bad ones, so 12 exist and the
            // first page of 10 fills.
            State.Order o = delivered(i);
            o.service_score = 1;
            state.orders.add(o);
        }
        PullToRefreshListView pages = bad.findViewById(R.id.lv_bad_order);
        // setRefreshing reloads from the first page so the list takes in the new orders.
        pages.setRefreshing();
        waitFor(() -> list.getCount() == 10 && !pages.isRefreshing());
        // Clearing three scores leaves nine bad orders, so a second page starting after the tenth
        // comes back empty.
        for (String sn : new String[]{"X100", "X101", "X102"}) state.order(sn).service_score = 0;
        scrollToEnd(list);
        waitFor(() -> !pages.isRefreshing());
        assertEquals(10, list.getCount());
        // The empty-state text must not replace rows that are already shown.
        assertFalse(visibleTexts(root(bad)).contains("无差评订单，请继续保持哦~"));
        scrollToEnd(list);
        // A second scroll to the end gets the last-page toast instead of another request.
        waitFor(() -> "已到最后一页~".equals(ShadowToast.getTextOfLatestToast()));

        // With no score and no complaint left on any order, a fresh activity's first page is empty
        // and shows the empty state.
        for (State.Order o : state.orders) {
            o.service_score = 0;
            o.is_complain_order = false;
        }
        BadOrderActivity none = launch(BadOrderActivity.class, new Intent(app, BadOrderActivity.class));
        waitFor(() -> visibleTexts(root(none)).contains("无差评订单，请继续保持哦~"));
    }

    @Test
    public void homePopupOpensBadReviewOrders() throws Exception {
        MainActivity main = home();
        // startupDialog and its webView are private, so they are reached by reflection.
        ZmdjWebView page = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "startupDialog"), "webView");
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        // The notice page URL carries the driver's token in its query.
        assertTrue(url, url.startsWith("https://app-server.example/web/complain_notice?"));
        assertTrue(url, url.contains("token=" + AccountDao.getInstance().getToken()));
        // the web view has loaded the page, though one of its images failed: the dialog shows and
        // the bridge script is handed to it
        imageFails(page, "http://app-server.example/img/banner.png");
        // The shadow web view loads nothing, so onPageFinished is called by hand with the loaded
        // URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof StartupDialog && popup.isShowing());
        // The page receives "onNativeInit()" as its start call.
        waitFor(() -> "onNativeInit()".equals(shadowOf(page).getLastEvaluatedJavascript()));

        // GOTO_BAD_ORDER_PAGE dismisses the dialog and starts BadOrderActivity.
        bridge(page, "{\"type\":\"GOTO_BAD_ORDER_PAGE\",\"data\":{}}");
        assertFalse(popup.isShowing());
        assertEquals(BadOrderActivity.class, next().getClass());
    }

    @Test
    public void webPageGetsTokenAndOpensAnOrder() throws Exception {
        MainActivity main = home();
        // the entries show once the config is kept and the list answers again
        waitFor(() -> ConfigDao.getInstance().getConfigInfo() != null);
        // A new pull makes the list redraw with the config it now holds, which adds the 专快 and
        // 分享下单 entries.
        tab(main, 0).setRefreshing();
        waitFor(() -> visibleTexts(tab(main, 0)).contains("专快"));
        tap(tab(main, 0), "分享下单");
        // 分享下单 opens WebviewActivity on share_order_link with that title.
        WebviewActivity share = (WebviewActivity) next();
        assertEquals(state.config.share_order_link, shadowOf((ZmdjWebView) share.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(visibleTexts(root(share)).contains("分享下单"));

        tap(tab(main, 0), "专快");  // asks for the microphone first; the user agrees and Android grants it
        // 确定 on the app's own dialog comes before the system request.
        tap(dialog(), "确定");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Only RECORD_AUDIO is asked for.
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The result is handed in by hand; 0 is PERMISSION_GRANTED, after which the app opens the
        // quick-order page.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        WebviewActivity web = (WebviewActivity) next();
        ZmdjWebView page = web.findViewById(R.id.webview);
        assertEquals(state.config.quick_order_link, shadowOf(page).getLastLoadedUrl());
        // GET_TOKEN with callback "cb1" is answered by evaluating JS that passes the callback id
        // and a JSON object to onNativeData.
        bridge(page, "{\"type\":\"GET_TOKEN\",\"data\":{},\"callback\":\"cb1\"}");
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window.ZMDJCom && ZMDJCom.onNativeData(\"cb1\",{"));
        // The object is cut from the first '{' to the last '}' and parsed with Jackson, so the
        // token, "from" and version checks read its fields.
        JsonNode info = new ObjectMapper().readTree(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
        assertEquals(AccountDao.getInstance().getToken(), info.get("token").getTextValue());
        assertEquals("2", info.get("from").getTextValue());
        assertEquals("1.0", info.get("app_vername").getTextValue());

        // GOTO_ORDER_DETAIL finishes the web page and opens the goods page for the given id, store
        // and number.
        bridge(page, "{\"type\":\"GOTO_ORDER_DETAIL\",\"data\":{\"express_order_id\":\"5002\","
                + "\"merchant_name\":\"好邻居便利店（朝内店）\",\"express_sn\":\"E1002\"}}");
        assertTrue(web.isFinishing());
        GoodsListActivity goods = (GoodsListActivity) next();
        waitFor(() -> visibleTexts(root(goods)).containsAll(List.of("订单编号：E1002", "1.伊利纯牛奶250ml")));
    }

    // ---- rules, branches and error paths ----

    @Test
    public void homeGateByStatus() {
        loginDriver("1001");
        State.Driver driver = state.driver("1001");
        driver.banned_reason = "证件照片不清晰";
        // Each case gives a status, the text the screen must show and the button's label.
        String[][] cases = {{"0", "完成身份验证后才能接单", "身份验证"}, {"10", "验证周期为1-2天,请耐心等待~", "验证进行中"},
                {"20", "证件照片不清晰", "身份验证"}};
        for (String[] c : cases) {
            driver.status = c[0];
            MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
            waitFor(() -> visibleTexts(root(main)).contains(c[1]));
            List<String> texts = visibleTexts(root(main));
            // While gated, neither the home entry nor the order tabs show.
            assertFalse(texts.contains("全部导航") || texts.contains("待处理"));
            View button = main.findViewById(R.id.btn_status_pre_test);
            assertEquals(c[2], ((TextView) button).getText().toString());
            // The button is disabled only for status "10"; otherwise it starts StatusTestActivity.
            assertEquals(!c[0].equals("10"), button.isEnabled());
            if (button.isEnabled()) {
                click(button);
                assertEquals(StatusTestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // an answer whose user has no status leaves the screen as it was, with no verification step
        driver.status = null;
        // The wait on the drawer name proves the answer was handled before checking that nothing
        // else changed.
        MainActivity unknown = launch(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor(() -> "张建国".equals(((TextView) unknown.findViewById(R.id.tv_slide_name)).getText().toString()));
        assertFalse(unknown.isFinishing() || visibleTexts(root(unknown)).contains("身份验证"));
        // Status "255" clears the token, shows the frozen toast, finishes the home screen and
        // opens login.
        driver.status = "255";
        MainActivity frozen = launch(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor(frozen::isFinishing);
        assertEquals("", AccountDao.getInstance().getToken());
        assertEquals("您的账户被冻结~", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, next().getClass());
    }

    @Test
    public void tabsPageAndPullToRefresh() throws Exception {
        // Twelve extra delivered orders plus the three seeded ones make 15 in the second tab, a
        // page of 10 and then 5.
        for (int i = 0; i < 12; i++) state.orders.add(delivered(i));
        MainActivity main = home();
        tap(main.findViewById(R.id.titletip_task), "已送达");
        ListView delivered = tab(main, 1).getRefreshableView();
        // The first page holds 10 rows.
        waitFor(() -> delivered.getCount() == 10);
        // the next page fails on a dropped network: the next pull asks for that page again
        String port = System.getProperty("http.proxyPort");
        // A ServerSocket on port 0 gets a free port and closes at once, so requests sent through
        // that proxy port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        scrollToEnd(delivered);
        waitFor(() -> !tab(main, 1).isRefreshing());
        // The port is put back before the retry, so the next scroll reaches the fake.
        System.setProperty("http.proxyPort", port);
        assertEquals(10, delivered.getCount());
        scrollToEnd(delivered);
        // The retry asks for the same page, so the count goes 10 → 15; X100 is last because
        // delivered orders carry older end times than the seeded ones.
        waitFor(() -> delivered.getCount() == 15);
        assertEquals("X100", ((com.obrovel.driver.business.model.entities.OrderInfo.OrderListBean) delivered.getItemAtPosition(14)).express_sn);
        scrollToEnd(delivered);
        // A third scroll to the end finds no more pages and shows the last-page toast.
        waitFor(() -> "已到达最后一页~".equals(ShadowToast.getTextOfLatestToast()));

        // pulling the pending list down shows what changed meanwhile, down to no order at all
        for (State.Order o : state.orders) if (o.order_state.equals("20") || o.order_state.equals("30")) o.order_state = "70";
        State.Order fresh = new State.Order();
        fresh.express_order_id = "9900";
        fresh.express_sn = "E2001";
        fresh.driver_id = "1001";
        fresh.merchant_id = "m103";
        state.orders.add(fresh);
        tab(main, 0).setRefreshing();
        waitFor(() -> sns(tab(main, 0)).equals("E2001"));
        // Moving the new order to "80" leaves the first tab empty once the pull ends.
        fresh.order_state = "80";
        tab(main, 0).setRefreshing();
        waitFor(() -> sns(tab(main, 0)).isEmpty() && !tab(main, 0).isRefreshing());
        // Counts now read 0, 19 (15 plus the 4 seeded orders moved) and 3 (the seeded 2 plus
        // E2001).
        assertEquals(List.of("待处理", "0", "已送达", "19", "已取消", "3"), visibleTexts(main.findViewById(R.id.titletip_task)));
    }

    @Test
    public void finishAsksWhetherTheStoreHasPaidAndShowsRefusals() {
        MainActivity main = home();
        waitFor(() -> sns(tab(main, 0)).contains("E1001"));
        tap(row(tab(main, 0), "E1001"), "确认送达");
        tap(dialog(), "确认");
        waitFor(() -> find(dialog(), "门店是否已经付清") != null);
        // 否 opens MoneyGetActivity for E1001 and leaves its state at "20", unfinished.
        tap(dialog(), "否");
        Intent collect = shadowOf(app).getNextStartedActivity();
        assertEquals(MoneyGetActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("E1001", collect.getStringExtra("express_sn"));
        assertEquals("20", state.order("E1001").order_state);

        tap(row(tab(main, 0), "E1001"), "确认送达");
        tap(dialog(), "确认");
        waitFor(() -> find(dialog(), "门店是否已经付清") != null);
        // 是 completes the order and marks it paid in the fake.
        tap(dialog(), "是");
        waitFor(() -> state.order("E1001").order_state.equals("70"));
        assertTrue(state.order("E1001").paid);
        waitFor(() -> "请求成功~".equals(ShadowToast.getTextOfLatestToast()));

        state.order("E1003").order_state = "80";  // cancelled while the list still shows it
        tap(row(tab(main, 0), "E1003"), "确认送达");
        tap(dialog(), "确认");
        // The backend refuses the cancelled order and the app shows that refusal as a toast.
        waitFor(() -> "订单已取消，不能完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void priceKeyboardRules() {
        loginDriver("1001");
        // MoneyGetActivity is launched directly, with the order number as its only extra.
        MoneyGetActivity money = launch(MoneyGetActivity.class, new Intent(app, MoneyGetActivity.class).putExtra("express_sn", "E1001"));
        waitFor(() -> "344.00".equals(text(money, R.id.tv_money_get_price)));
        tap(root(money), "修改金额");
        View keys = popup().getContentView();
        TextView typed = keys.findViewById(R.id.tv_price_keyboard_price_changed);
        // Each pair is the key and the text expected after it: a leading "." is ignored, "0" does
        // not repeat, "7" replaces a lone "0", a second "." is ignored, a third decimal digit is
        // refused, and 删除 removes the last character.
        String[][] cases = {{".", ""}, {"0", "0"}, {"0", "0"}, {"7", "7"}, {".", "7."}, {".", "7."}, {"2", "7.2"}, {"5", "7.25"},
                {"9", "7.25"}, {"删除", "7.2"}, {"删除", "7."}, {"1", "7.1"}};
        for (String[] c : cases) {
            if (c[0].equals("删除")) click(keys.findViewById(R.id.iv_price_keyboard_dele));
            else tap(keys, c[0]);
            assertEquals(c[0], c[1], typed.getText().toString());
        }
        // Hiding the keyboard clears what was typed, so the next opening starts empty.
        click(keys.findViewById(R.id.iv_price_keyboard_hide));
        assertEquals("", typed.getText().toString());
        tap(root(money), "修改金额");
        // split("") gives one key per digit; of 13 typed only the first 10 are kept.
        for (String key : "1234567890123".split("")) tap(keys, key);
        assertEquals("1234567890", typed.getText().toString());
        tap(keys, "确定");
        // The ten-digit amount is saved and shown with two decimals.
        waitFor(() -> "1234567890.00".equals(text(money, R.id.tv_money_get_price)));
    }

    @Test
    public void goodsEditOnlyWhenAllowedAndOnlyWhenChanged() {
        loginDriver("1001");
        // an order the server doesn't give the goods of: the page shows its error, not its loading
        GoodsListActivity refused = launch(GoodsListActivity.class, GoodsListActivity.getIntent(app, "5999", "好邻居便利店（朝内店）", "E1002"));
        waitFor(() -> refused.findViewById(R.id.error_goods_list).isShown());
        assertFalse(refused.findViewById(R.id.loading_goods_list).isShown());

        GoodsListActivity exception = launch(GoodsListActivity.class, GoodsListActivity.getIntent(app, "5004", "鲜果坊（北新桥店）", "E1004"));
        waitFor(() -> visibleTexts(root(exception)).contains("1.红富士苹果"));
        // This order's goods page shows its rows but no edit action.
        assertFalse(exception.findViewById(R.id.tv_actionbar_right).isShown());

        GoodsListActivity goods = launch(GoodsListActivity.class, GoodsListActivity.getIntent(app, "5002", "好邻居便利店（朝内店）", "E1002"));
        // the layout shows 修改价格 before the answer: wait for the goods rows, as above
        waitFor(() -> visibleTexts(root(goods)).contains("1.伊利纯牛奶250ml"));
        // Entering and leaving edit mode with nothing changed returns the action bar to 修改价格 at
        // once.
        tap(root(goods), "修改价格");
        tap(root(goods), "完成修改");
        assertEquals("修改价格", text(goods, R.id.tv_actionbar_right));

        state.order("E1002").order_state = "70";  // delivered meanwhile: the backend refuses the change
        tap(root(goods), "修改价格");
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.lv_goods_list)).getRefreshableView();
        ((EditText) list.getChildAt(1).findViewById(R.id.et_goods_list_num_edit)).setText("9");
        tap(root(goods), "完成修改");
        waitFor(() -> "订单当前不能修改商品".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the page stays in edit mode and the fake keeps the first goods count
        // at "4".
        assertEquals("完成修改", text(goods, R.id.tv_actionbar_right));
        assertEquals("4", state.order("E1002").goods.get(0).goods_num);
    }

    @Test
    public void goodsPricesTypedOrSteppedStayNumbers() {
        loginDriver("1001");
        GoodsListActivity goods = launch(GoodsListActivity.class, GoodsListActivity.getIntent(app, "5002", "好邻居便利店（朝内店）", "E1002"));
        waitFor(() -> visibleTexts(root(goods)).contains("1.伊利纯牛奶250ml"));
        tap(root(goods), "修改价格");
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.lv_goods_list)).getRefreshableView();
        // the price typed from its decimal point on
        EditText milk = list.getChildAt(1).findViewById(R.id.et_goods_list_price_edit);
        // The field takes a lone "." and then ".5", which is saved as "0.50".
        milk.setText(".");
        milk.setText(".5");
        // the price key on a device whose numbers take a decimal comma
        Locale locale = Locale.getDefault();
        // Under a locale that writes a decimal comma, the price add key must still write "7.50";
        // the default is restored in finally so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            click(list.getChildAt(2).findViewById(R.id.iv_goods_list_price_add));
            assertEquals("7.50", ((EditText) list.getChildAt(2).findViewById(R.id.et_goods_list_price_edit)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
        tap(root(goods), "完成修改");
        State.Order order = state.order("E1002");
        waitFor(() -> "0.50".equals(order.goods.get(0).goods_price));
        assertEquals("7.50", order.goods.get(1).goods_price);
    }

    // ---- helpers ----

    /** The driver's delivered order X100 + i, older than the seeded ones. */
    private static State.Order delivered(int i) {
        State.Order o = new State.Order();
        // For i = 0 this gives id "900", number "X100" and end time "2020-01-01 09:10"; the minute
        // stays two digits while i < 90.
        o.express_order_id = "90" + i;
        o.express_sn = "X" + (100 + i);
        o.driver_id = "1001";
        o.merchant_id = "m101";
        o.order_state = "70";
        o.end_time = "2020-01-01 09:" + (10 + i);
        return o;
    }

    /**
     * Logs in driver 1001, opens the home screen and waits until its home content shows.
     */
    private MainActivity home() {
        loginDriver("1001");
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor(() -> visibleTexts(root(main)).contains("全部导航"));
        return main;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Returns null for a hidden view, so the checks above write the expected text first, as in
     * "136.00".equals(...), to wait safely on views not yet shown.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    /**
     * The page index is the pager's child index, 0 being the first tab.
     */
    private static PullToRefreshListView tab(MainActivity main, int page) {
        ViewGroup pager = main.findViewById(R.id.view_pager_task_activity);
        return pager.getChildAt(page).findViewById(R.id.lv_order);
    }

    /** The order numbers of the rows the list shows, in order. */
    private static String sns(View list) {
        StringBuilder out = new StringBuilder();
        // substring(5) drops the five-character label, so "订单编号：E1004" gives "E1004"; with no rows
        // the result is "".
        for (String text : visibleTexts(list)) if (text.startsWith("订单编号：")) out.append(" ").append(text.substring(5));
        return out.toString().trim();
    }

    /**
     * Takes a ListView or a PullToRefreshListView and searches only the rows currently laid out,
     * so a row scrolled away is reported as missing.
     */
    private static View row(View list, String sn) {
        ListView rows = list instanceof ListView ? (ListView) list : ((PullToRefreshListView) list).getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), "订单编号：" + sn) != null) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + sn + " in " + visibleTexts(list));
    }

    /**
     * Depth-first, in child order, returning the first shown TextView whose whole text equals the
     * given one.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown text, as a finger would: the click goes to the view (or parent) that listens. */
    private static void tap(View root, String text) {
        View view = target(root, text, null);
        if (view == null) throw new AssertionError("no " + text + " to tap in " + visibleTexts(root));
        click(view);
    }

    /**
     * Carries the nearest listening ancestor down the tree and returns it when the current view is
     * itself the matching text, so the deepest listener at or above the text wins.
     */
    private static View target(View view, String text, View listening) {
        if (view.hasOnClickListeners()) listening = view;
        if (listening != null && view == find(view, text)) return listening;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = target(((ViewGroup) view).getChildAt(i), text, listening);
            if (found != null) return found;
        }
        return null;
    }

    /** The tap and what follows it, up to the next frame's layout. */
    private static void click(View view) {
        // The assertion fails when no listener handled the click; 20 ms of looper time then lets
        // posted work and the next layout run.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static View dialog() {
        // Uses the newest dialog, so a call before any dialog exists fails.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private PopupWindow popup() {
        // Returns the newest popup, which may be one already dismissed.
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The drawer slides in while the screen is drawn frame by frame. */
    private static void openDrawer(MainActivity main) {
        // The left action bar opens the drawer; the 20 frames of 50 ms then advance one second of
        // its slide while drawing it.
        main.findViewById(R.id.rl_actionbar_left).performClick();
        View root = root(main);
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    /** The user scrolls to the last row and lets go. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row scrolls to the end; the upward drag of 100 px over 500 ms,
        // released at 2 s, is the gesture that asks for the next page.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One of a page's images does not load, as the web view reports it. */
    private static void imageFails(ZmdjWebView page, String url) {
        // The request is not for the main frame, so only a page image fails, not the page.
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError notFound = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "not found"; }
        };
        shadowOf(page).getWebViewClient().onReceivedError(page, image, notFound);
    }

    /** A page's call arriving through the web view's JS interface. */
    private static void bridge(ZmdjWebView page, String message) {
        ((ZmdjWebView) shadowOf(page).getJavascriptInterface(ZmdjWebView.BRIDGE_NAME)).postMessage(message);
        // Idling runs what the message posted to the main thread before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text the shown QR code carries, read back with zxing. */
    private static String qrText(Activity activity) throws Exception {
        // The pixels are copied row by row with the bitmap's width as stride, binarized and
        // decoded; a bitmap with no readable code makes decode throw.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_money_get_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }
}
