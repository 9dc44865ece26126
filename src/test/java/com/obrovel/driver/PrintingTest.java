/*
 * Tests the printing path end to end: pairing a Bluetooth printer, saving printer settings, the
 * seal, the test page and order receipts. Output is checked in the file `usePrinter` returns. Each
 * test first logs in driver 1001 and keeps its backend record in `driver`, so saved settings can
 * be compared on both sides. Bluetooth changes are played by setting the shadow adapter and
 * broadcasting `ACTION_STATE_CHANGED` through `bluetoothTurned`. Text is compared after GB18030
 * decoding, while QR and seal commands are matched as raw byte runs and counted with a sliding
 * search.
 */
package com.obrovel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrovel.driver.business.controller.activity.GoodsListActivity;
import com.obrovel.driver.business.controller.activity.PrinterConnActivity;
import com.obrovel.driver.business.controller.activity.PrinterSetActivity;
import com.obrovel.driver.business.controller.activity.SealSetActivity;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.entities.GoodsListInfo;
import com.obrovel.driver.business.model.network.AppApi;
import com.obrovel.driver.common.utils.printer.PrintSplitUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import backend.State;

/** Printing: pairing a printer, its settings, the seal, the test page and an order's receipt. */
public class PrintingTest extends AppTestBase {
    /**
     * Receipts are decoded and their words encoded with GB18030 here, so text checks and byte
     * counts agree.
     */
    private static final Charset GB = Charset.forName("GB18030");
    /** GS v 0: the seal as a raster image, 304 dots (38 bytes) wide and 304 rows high. */
    private static final byte[] SEAL_IMAGE = {0x1D, 0x76, 0x30, 0, 38, 0, 0x30, 0x01};

    /**
     * Backend record of driver 1001, into which the app saves printer and seal settings.
     */
    private State.Driver driver;

    @Before
    public void driver() {
        // The record is fetched before login and stays the same object, so later reads see what
        // the app saved.
        driver = state.driver("1001");
        loginDriver("1001");
    }

    @Test
    public void pairsAPrinter() throws Exception {
        usePrinter();
        // With no saved printer, the settings screen shows the not-connected prompt.
        AppDao.getInstance().setBluetoothDeviceInfo(null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        ActivityController<PrinterSetActivity> setting = Robolectric.buildActivity(PrinterSetActivity.class,
                new Intent(app, PrinterSetActivity.class)).setup();
        PrinterSetActivity set = setting.get();
        waitFor(() -> texts(set).contains("小票机未连接，点击去连接"));

        // Bluetooth is off: the tap switches it on, and once the system reports it on, the pairing screen opens.
        set.findViewById(R.id.rl_printer_set_head_container).performClick();
        // The tap enables the adapter at once. The pairing screen opens only after the `STATE_ON`
        // broadcast.
        assertTrue(adapter.isEnabled());
        bluetoothTurned(BluetoothAdapter.STATE_ON);
        PrinterConnActivity conn = (PrinterConnActivity) next();
        // The paired GP-58 is listed and discovery has started.
        waitFor(() -> texts(conn).containsAll(List.of("GP-58", "00:11:22:33:44:55", "正在搜索打印机...")));
        assertTrue(adapter.isDiscovering());

        // Bluetooth goes off on the pairing screen: the search button switches it on again and searches.
        shadowOf(adapter).setEnabled(false);
        bluetoothTurned(BluetoothAdapter.STATE_OFF);
        assertTrue(texts(conn).contains("蓝牙已关闭，点击右上角重新搜索"));
        // The search button enables Bluetooth again and shows that it is switching on. Searching
        // resumes on the next `STATE_ON`.
        clickText(conn.getWindow().getDecorView(), "搜索");
        assertTrue(adapter.isEnabled());
        assertTrue(texts(conn).contains("正在打开蓝牙..."));
        bluetoothTurned(BluetoothAdapter.STATE_ON);
        assertTrue(texts(conn).containsAll(List.of("GP-58", "正在搜索打印机...")));

        // A new device is reported with `ACTION_FOUND`. The discovery-finished broadcast then
        // changes the status line.
        BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(found).setName("GP-80");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        waitFor(() -> texts(conn).containsAll(List.of("GP-80", "00:11:22:33:44:66", "搜索完成，请选择要连接的打印机")));

        ListView newList = conn.findViewById(R.id.lv_printer_conn_new);
        // Picking the first new device connects to it, saves its address and closes the pairing
        // screen.
        newList.performItemClick(newList.getChildAt(0), 0, 0);
        assertTrue(conn.isFinishing());
        assertEquals("打印机连接成功", ShadowToast.getTextOfLatestToast());
        assertEquals("00:11:22:33:44:66", AppDao.getInstance().getBluetoothDeviceInfo().address);

        // Cycling the settings screen through stop, restart and resume makes it show the saved
        // printer again.
        setting.pause().stop().restart().start().resume();
        waitFor(() -> texts(set).containsAll(List.of("已连接", "GP-80")));
    }

    @Test
    public void changesPrinterSettings() throws Exception {
        usePrinter();
        // Contact printing starts off, so the switch tap below turns it on.
        driver.printer.show_cooperater_info = 0;
        PrinterSetActivity set = launch(PrinterSetActivity.class, new Intent(app, PrinterSetActivity.class));
        waitFor(() -> texts(set).containsAll(List.of("已连接", "GP-58", "小字体", "只打印收款二维码", "1", "不打印")));

        choose(set, R.id.tv_printer_set_font_size, "大字体");
        // Each choice is saved both to the backend record and locally, and the wait needs both.
        waitFor(() -> driver.printer.font_weight == 1 && AppDao.getInstance().getPrinterFontStyle() == 1);
        choose(set, R.id.tv_printer_set_qr_code, "只打印下单二维码");
        waitFor(() -> driver.printer.qrcode_type == 2 && AppDao.getInstance().getShowPrintQRCodeMode() == 2);
        choose(set, R.id.tv_printer_set_pages, "3");
        waitFor(() -> driver.printer.page_num == 3 && AppDao.getInstance().getDefaultPrintPages() == 3);
        set.findViewById(R.id.switch_printer_set_linkman).performClick();
        waitFor(() -> driver.printer.show_cooperater_info == 1 && AppDao.getInstance().getShowPrintLinkMan());
        assertTrue(texts(set).containsAll(List.of("大字体", "只打印下单二维码", "3")));

        // The preview takes the test page's place and shows the settings.
        set.findViewById(R.id.switch_printer_set_preview).performClick();
        assertFalse(set.findViewById(R.id.tv_printer_set_test_print).isShown());
        assertTrue(set.findViewById(R.id.ll_print_preview_supplier_info).isShown());
        assertTrue(set.findViewById(R.id.iv_print_preview_qr_code).isShown());
        assertTrue(texts(set).contains("请打开微信，扫码下单~"));
        // In the preview, the large font shows as a vertical scale of 2.
        assertEquals(2.0f, set.findViewById(R.id.tv_print_preview_goods_param_0).getScaleY(), 0f);

        // An error answer (the session has expired) rolls the change back.
        state.tokens.clear();
        choose(set, R.id.tv_printer_set_font_size, "小字体");
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(set).contains("大字体"));
        assertEquals(1, AppDao.getInstance().getPrinterFontStyle());
        assertEquals(1, driver.printer.font_weight);
    }

    @Test
    public void setsTheSeal() {
        PrinterSetActivity set = launch(PrinterSetActivity.class, new Intent(app, PrinterSetActivity.class));
        set.findViewById(R.id.tv_printer_set_seal).performClick();
        SealSetActivity seal = (SealSetActivity) next();
        EditText name = seal.findViewById(R.id.et_seal_set_company_name);

        // "示例" is rejected as an incomplete company name, and the screen stays open.
        name.setText("示例");
        seal.findViewById(R.id.tv_seal_set_commit).performClick();
        assertEquals("您还未输入完整公司名称", ShadowToast.getTextOfLatestToast());
        assertFalse(seal.isFinishing());

        // each change of the name redraws the seal preview; an empty name can't be saved
        ImageView preview = seal.findViewById(R.id.iv_seal_set_seal);
        // The preview drawable is kept so that a redraw can be detected by object identity.
        Drawable hint = preview.getDrawable();
        name.setText("");
        assertFalse(seal.findViewById(R.id.tv_seal_set_commit).isEnabled());
        name.setText("示例商贸公司");
        assertTrue(seal.findViewById(R.id.tv_seal_set_commit).isEnabled());
        // A different drawable object shows the name change redrew the preview.
        assertNotSame(hint, preview.getDrawable());
        // Seal printing is switched on before saving, so both the flag and the name are saved to
        // the backend and locally.
        seal.findViewById(R.id.switch_seal_set_open_print).performClick();
        seal.findViewById(R.id.tv_seal_set_commit).performClick();
        waitFor(seal::isFinishing);
        assertEquals(1, driver.printer.is_print_seal);
        assertEquals("示例商贸公司", driver.printer.seal_name);
        assertTrue(AppDao.getInstance().getShowPrintSeal());
        assertEquals("示例商贸公司", AppDao.getInstance().getSealCompanyName());
        assertTrue(texts(set).contains("打印"));
    }

    @Test
    public void printsTheTestPage() throws Exception {
        File printer = usePrinter();
        PrinterSetActivity set = launch(PrinterSetActivity.class, new Intent(app, PrinterSetActivity.class));
        waitFor(() -> texts(set).contains("已连接"));
        set.findViewById(R.id.tv_printer_set_test_print).performClick();
        waitFor(() -> visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("打印成功"));
        String page = printed(printer);
        // The test page carries fixed sample goods and totals, and these pieces must all appear.
        for (String s : List.of("示例商城", "1.中粮", "4.三只松鼠坚果炒", "6710.44", "金额总计：6865.09元", "还需支付：6855.09元", "请打开微信，扫码付款")) {
            assertTrue(s, page.contains(s));
        }
        byte[] bytes = Files.readAllBytes(printer.toPath());
        // Exactly one QR command carrying the shop link.
        assertEquals(1, count(bytes, qr("http://shop.example/")));
        // Each price closes its goods row with a newline before the next row number.
        for (String rowEnd : List.of("10.22\n2.", "44.44\n3.", "99.99\n4.", "6710.44\n")) {
            assertTrue(rowEnd, page.contains(rowEnd)); // each goods row ends its line
        }

        // Bluetooth off: the tap switches it on and prints once the printer is connected again, and only then.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        // With Bluetooth off, the tap only enables it. The page prints after `STATE_ON`, giving 2
        // pages in the file.
        set.findViewById(R.id.tv_printer_set_test_print).performClick();
        assertTrue(adapter.isEnabled());
        bluetoothTurned(BluetoothAdapter.STATE_ON);
        assertEquals(2, count(Files.readAllBytes(printer.toPath()), "示例商城".getBytes(GB)));
        // A later off and on cycle must not print the page again, so the count stays at 2.
        shadowOf(adapter).setEnabled(false);
        bluetoothTurned(BluetoothAdapter.STATE_OFF);
        shadowOf(adapter).setEnabled(true);
        bluetoothTurned(BluetoothAdapter.STATE_ON);
        assertEquals(2, count(Files.readAllBytes(printer.toPath()), "示例商城".getBytes(GB)));
    }

    @Test
    public void printsAnOrderReceipt() throws Exception {
        File printer = usePrinter();
        // Two copies with the seal for "示例商贸公司".
        AppDao.getInstance().setDefaultPrintPages(2);
        AppDao.getInstance().setPrintSeal(true);
        AppDao.getInstance().setSealCompanyName("示例商贸公司");
        // Goods of order E1001 for store 5001.
        GoodsListActivity goods = launch(GoodsListActivity.class, GoodsListActivity.getIntent(app, "5001", "便民超市（东四店）", "E1001"));
        waitFor(() -> goods.findViewById(R.id.btn_goods_list_print).isShown());
        goods.findViewById(R.id.btn_goods_list_print).performClick();
        waitFor(() -> !state.printRecords.isEmpty());

        // The backend receives one print record for E1001, with an empty error.
        State.PrintRecord record = state.printRecords.get(0);
        assertEquals("E1001", record.sn);
        assertEquals("", record.error_msg);
        String receipt = printed(printer);
        for (String s : List.of("便民超市（东四店）", "-----现金-----", "1.农夫山泉550ml", "24.00", "5箱", "120.00",
                "2.康师傅红烧牛肉面", "3.可口可乐330ml", "金额总计：352.00元", "还需支付：344.00元", "请打开微信，扫码付款")) {
            assertTrue(s, receipt.contains(s));
        }
        // Each copy carries the print number, so two copies give two matches. The payment QR and
        // the seal image are counted the same way.
        assertEquals(2, count(receipt.getBytes(GB), "打印编号：E1001".getBytes(GB)));
        byte[] bytes = Files.readAllBytes(printer.toPath());
        // The payment QR carries the order number and the amount still to pay, 344.00.
        assertEquals(2, count(bytes, qr("http://test.pay.company.example/zg/payment/pay?type=print&express_sn=E1001&price=344.00")));
        assertEquals(2, count(bytes, SEAL_IMAGE));
    }

    /** The printer service refuses the receipt: the failure alone is reported, and the button stays ready. */
    @Test
    public void refusedReceiptIsReportedAsFailure() throws Exception {
        File printer = usePrinter();
        // The "printer.file" property now names a directory, so writing the print bytes fails.
        System.setProperty("printer.file", printer.getParent()); // a folder: the stand-in can't write the bytes
        GoodsListActivity goods = launch(GoodsListActivity.class, GoodsListActivity.getIntent(app, "5001", "便民超市（东四店）", "E1001"));
        waitFor(() -> goods.findViewById(R.id.btn_goods_list_print).isShown());
        goods.findViewById(R.id.btn_goods_list_print).performClick();
        // The button is enabled again right after the tap, and the single record reports the
        // failure.
        assertTrue(goods.findViewById(R.id.btn_goods_list_print).isEnabled());
        waitFor(() -> !state.printRecords.isEmpty());
        assertEquals(1, state.printRecords.size());
        assertEquals("失败", state.printRecords.get(0).error_msg);
    }

    /** The goods page with the saved printer out of reach, and with Bluetooth off. */
    @Test
    public void goodsPageHandlesPrinterProblems() throws Exception {
        File printer = usePrinter();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The paired set is saved so it can be restored for the second part.
        Set<BluetoothDevice> paired = adapter.getBondedDevices();
        // The saved printer is no longer paired: the print fails, is reported, and offers the pairing screen.
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        GoodsListActivity goods = launch(GoodsListActivity.class, GoodsListActivity.getIntent(app, "5002", "好邻居便利店（朝内店）", "E1002"));
        waitFor(() -> goods.findViewById(R.id.btn_goods_list_print).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        goods.findViewById(R.id.btn_goods_list_print).performClick();
        waitFor(() -> !state.printRecords.isEmpty());
        assertEquals("未连接打印机", state.printRecords.get(0).error_msg);
        // No byte reaches the printer file.
        assertEquals(0, printer.length());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(dialog).contains("未连接打印机，请连接打印机"));
        // The dialog's "去连接" button leads to the pairing screen.
        clickText(dialog, "去连接");
        assertEquals(PrinterConnActivity.class, next().getClass());

        // Bluetooth off: printing switches it on, connects to the saved printer and then prints.
        shadowOf(adapter).setBondedDevices(paired);
        shadowOf(adapter).setEnabled(false);
        // Earlier records are cleared so the next print's record is the first one.
        state.printRecords.clear();
        GoodsListActivity again = launch(GoodsListActivity.class, GoodsListActivity.getIntent(app, "5002", "好邻居便利店（朝内店）", "E1002"));
        waitFor(() -> again.findViewById(R.id.btn_goods_list_print).isShown());
        again.findViewById(R.id.btn_goods_list_print).performClick();
        assertTrue(adapter.isEnabled());
        bluetoothTurned(BluetoothAdapter.STATE_ON);
        waitFor(() -> !state.printRecords.isEmpty());
        assertEquals("", state.printRecords.get(0).error_msg);
        assertTrue(printed(printer).contains("打印编号：E1002"));
        assertEquals(0, count(Files.readAllBytes(printer.toPath()), SEAL_IMAGE)); // the seal is switched off

        // Bluetooth off and on again later: the printer connects again, and that print is not repeated.
        shadowOf(adapter).setEnabled(false);
        bluetoothTurned(BluetoothAdapter.STATE_OFF);
        shadowOf(adapter).setEnabled(true);
        bluetoothTurned(BluetoothAdapter.STATE_ON);
        // After another off and on cycle there is still one E1002 copy, so the print is not
        // repeated.
        assertEquals(1, count(Files.readAllBytes(printer.toPath()), "打印编号：E1002".getBytes(GB)));
    }

    /** What an order's receipt holds by the settings and the order: QR kind, online payment, contact, long names, font. */
    @Test
    public void receiptFollowsSettingsAndOrder() throws Exception {
        // Config is loaded first, so the order QR's link can be read from it.
        AppApi.getInstance().requestConfig(app);
        waitFor(() -> ConfigDao.getInstance().getConfigInfo() != null);
        String orderLink = ConfigDao.getInstance().getConfigInfo().wechat_order_link;
        // A hand-built order with one goods line. Its long name and long supplier address force
        // line splits.
        GoodsListInfo order = new GoodsListInfo();
        order.express_sn = "E2001";
        order.order_amount = "30.00";
        GoodsListInfo.GoodsListBean line = new GoodsListInfo.GoodsListBean();
        line.goods_name = "东北五常稻花香大米礼盒装";
        line.goods_price = "30.00";
        line.goods_num = "1";
        line.goods_unit = "盒";
        line.goods_amount = "30.00";
        order.goods_list = List.of(line);
        order.cooperater_name = "优选供应链";
        order.cooperater_address = "东城区示例路1号示例大厦B座十八层1801室东侧仓库";

        // order QR (mode 2): the order link from config/info, smaller modules
        AppDao.getInstance().setShowPrintQRCodeMode(2);
        byte[] bytes = receipt(order);
        assertTrue(text(bytes).contains("请打开微信，扫码下单"));
        assertEquals(1, count(bytes, qr(orderLink)));
        assertEquals(1, count(bytes, new byte[]{0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, 6}));
        // paid online: no QR at all
        order.online_pay = 1;
        // An online-paid order prints no QR: the three-byte prefix that `qr()` puts first never
        // appears.
        assertEquals(0, count(receipt(order), new byte[]{0x1D, 0x28, 0x6B}));
        // no QR (mode 0)
        order.online_pay = 0;
        AppDao.getInstance().setShowPrintQRCodeMode(0);
        assertEquals(0, count(receipt(order), new byte[]{0x1D, 0x28, 0x6B}));

        // the long name goes on in a second line; the contact block splits the long address
        AppDao.getInstance().setShowPrintLinkMan(true);
        AppDao.getInstance().setPrinterFontBig();
        String text = text(receipt(order));
        // The name breaks after "东北五常稻花香大米礼". The rest, "盒装", follows the price, "30.00", on the
        // next line.
        assertTrue(text.contains("1.东北五常稻花香大米礼"));
        assertTrue(text.contains("30.00盒装\n"));
        // The address breaks after "1801室", with "东侧仓库" on its own line. The phone line is empty
        // because the order sets no phone.
        assertTrue(text.contains("供货商：优选供应链\n联系电话：\n详细地址：东城区示例路1号示例大厦B座十八层1801室\n东侧仓库\n"));
        // large font: the goods rows print double height
        assertTrue(text.contains("\u001b!\u00101.东北五常"));
        // a name whose pieces end short of their width before a Chinese character keeps its last piece
        line.goods_name = "伊利金典纯牛奶250ml整箱装x24盒特价礼盒装";
        assertTrue(text(receipt(order)).contains("整箱装x24盒特价礼盒\n装\n"));
    }

    private byte[] receipt(GoodsListInfo order) {
        // Builds the receipt with store name "店" and a pay link. The result's `data` is Base64,
        // decoded here to the raw printer bytes.
        return Base64.decode(PrintSplitUtil.getPrintText(app, order, "店", "http://pay.example/").data, Base64.DEFAULT);
    }

    private static String text(byte[] bytes) {
        return new String(bytes, GB);
    }

    /** GS ( k function 180: the QR symbol's data. */
    private static byte[] qr(String content) {
        // The length field is the content length plus 3, low byte then high byte; for example, a
        // 20-byte link gives 23 and 0. The UTF-8 content follows the 8-byte header.
        byte[] data = content.getBytes(Charset.forName("UTF-8"));
        byte[] cmd = new byte[8 + data.length];
        System.arraycopy(new byte[]{0x1D, 0x28, 0x6B, (byte) (data.length + 3), (byte) ((data.length + 3) >> 8), 0x31, 0x50, 0x30}, 0, cmd, 0, 8);
        System.arraycopy(data, 0, cmd, 8, data.length);
        return cmd;
    }

    private static int count(byte[] data, byte[] part) {
        int n = 0;
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            n++;
        }
        return n;
    }

    private static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The system's broadcast when Bluetooth has gone on or off (Robolectric's adapter doesn't send it). */
    private void bluetoothTurned(int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        // An always-true condition ends the wait at once; it is there so work the broadcast queued
        // gets run before the test goes on.
        waitFor(() -> true);
    }

    /** Taps a settings row and picks an entry in the list that pops up. */
    private void choose(Activity activity, int row, String entry) {
        activity.findViewById(row).performClick();
        waitFor(() -> true);
        // The entries appear in the latest popup window, not in a dialog.
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), entry);
    }

    private static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // Visibility is not checked here, unlike `withText` in the map tests. `contentEquals`
        // compares characters whatever the `CharSequence` type is.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
