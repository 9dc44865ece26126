/*
 * Drives the staff side of the app under Robolectric against the backend's `state`. loginStaff()
 * places a staff session straight into the backend's token map and into AccountDao and BDDao, and
 * staffHome() starts BDPrintActivity and waits until the staff member's store name shows. Printing
 * goes to a printer set up by the base class's usePrinter(), and tests compare what reached it
 * through printed() with the print records the backend kept. until() moves the main looper's clock
 * on 100 ms per round so the app's own delays run, while pickSheetsByDate uses the base class's
 * waitFor at the point where the county chain must stay waiting.
 */
package com.obrovel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obrovel.driver.business.controller.activity.BDAddOrderActivity;
import com.obrovel.driver.business.controller.activity.BDAreaActivity;
import com.obrovel.driver.business.controller.activity.BDDeliveryOrderActivity;
import com.obrovel.driver.business.controller.activity.BDDeliveryPickActivity;
import com.obrovel.driver.business.controller.activity.BDLoginActivity;
import com.obrovel.driver.business.controller.activity.BDMerchantListActivity;
import com.obrovel.driver.business.controller.activity.BDPrintActivity;
import com.obrovel.driver.business.controller.activity.BDPrintProgressActivity;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.BDDao;
import com.obrovel.driver.business.model.entities.bd.BDLoginInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.State;

/** The staff (BD) side: login, store home and its print chain, stores, progress, reprint, pick sheets, merchants. */
public class StaffTest extends AppTestBase {

    /** A staff session as BDLoginActivity leaves it: the token in AccountDao, the login info in BDDao. */
    private void loginStaff() {
        // The backend sees token "staff-token" as staff member 2001. The same token goes into
        // AccountDao and into the login info, whose store is S1.
        State.Session s = new State.Session();
        s.kind = "staff";
        s.id = "2001";
        state.tokens.put("staff-token", s);
        AccountDao.getInstance().setToken("staff-token");
        BDLoginInfo info = new BDLoginInfo();
        info.id = "2001";
        info.username = "staff01";
        info.store_id = "S1";
        info.token = "staff-token";
        BDDao.getInstance().setLoginInfo(info);
    }

    private BDPrintActivity staffHome() {
        loginStaff();
        // start() is static and takes no context, so the started screen is picked up with next().
        BDPrintActivity.start();
        BDPrintActivity home = (BDPrintActivity) next();
        // The store name is looked up through the staff member's current store, so the wait
        // follows whatever store the backend gives 2001.
        until(() -> texts(home).contains(state.store(state.staff("2001").store_id).store_name));
        return home;
    }

    /** Runs the main looper, its clock moving on (the app's own delays), until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // The 15 s deadline is real time, while each round moves the looper clock on by 100 ms and
        // then sleeps 10 ms of real time so other threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /** The shown view with exactly this text, first in screen order. */
    private static TextView text(Activity a, String s) {
        TextView v = find(a.getWindow().getDecorView(), s);
        // The failure message lists every shown text to help find the view that was missing.
        if (v == null) throw new AssertionError("no view shows " + s + ": " + texts(a));
        return v;
    }

    private static TextView find(View v, String s) {
        // isShown() is checked only on TextViews, but it already covers ancestors, so texts in
        // hidden subtrees still never match even though the walk goes into them.
        if (v instanceof TextView && v.isShown() && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Class<?> started(Activity from) {
        // Reads the intent this activity started last, without creating the screen. If nothing was
        // started, i is null and the next line throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private List<String> records(List<State.PrintRecord> list) {
        List<String> out = new ArrayList<>();
        // A record with an empty sn is a merchant pick-sheet record and is written as mid@date;
        // otherwise the order sn is used. Any error follows a colon, as in "B30001:蓝牙未开启".
        for (State.PrintRecord r : list) out.add((r.sn.isEmpty() ? r.mid + "@" + r.date : r.sn) + (r.error_msg.isEmpty() ? "" : ":" + r.error_msg));
        return out;
    }

    private static int count(String in, String what) {
        int n = 0;
        // The search moves on by one character rather than by the match length, so overlapping
        // matches count: count("aaa", "aa") is 2.
        for (int i = in.indexOf(what); i >= 0; i = in.indexOf(what, i + 1)) n++;
        return n;
    }

    @Test
    public void staffLogin() {
        LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The staff login screen is reached by a long click on the device-registration link.
        login.findViewById(R.id.tv_login_device_regist).performLongClick();
        BDLoginActivity bd = (BDLoginActivity) next();
        EditText user = bd.findViewById(R.id.et_bdlogin_usr), psw = bd.findViewById(R.id.et_bdlogin_psw);
        View commit = bd.findViewById(R.id.tv_bdlogin_commit);

        user.setText("staff01");
        // With only the user name filled, the form is refused before anything is sent.
        commit.performClick();
        until(() -> "请填写完整信息".equals(ShadowToast.getTextOfLatestToast()));
        psw.setText("000000");
        commit.performClick();
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves no session in the backend.
        assertTrue(state.tokens.isEmpty());

        psw.setText("123456");
        commit.performClick();
        until(() -> AccountDao.getInstance().isUserLogin());
        assertEquals("staff", state.tokens.get(AccountDao.getInstance().getToken()).kind);
        assertEquals("staff01", BDDao.getInstance().getLoginInfo().username);
        Activity home = next();
        assertEquals(BDPrintActivity.class, home.getClass());
        until(() -> texts(home).containsAll(Arrays.asList("东城配送站", "请在每天18:00前打印完当天的订单", "还有4单未打印")));
    }

    @Test
    public void storeHomePrintsEachWaitingReceiptInTurn() throws Exception {
        File printer = usePrinter();
        BDPrintActivity home = staffHome();
        until(() -> texts(home).contains("已连接"));
        List<String> t = texts(home);
        // Each counter sits just before its label in screen order, so indexOf(label) - 1 reads the
        // number.
        assertEquals("1", t.get(t.indexOf("昨日未打印") - 1));
        assertEquals("3", t.get(t.indexOf("今日未打印") - 1));

        text(home, "还有4单未打印").performClick();
        until(() -> texts(home).contains("订单已全部打印"));
        // All four waiting orders are printed, in this order, one record for each.
        assertEquals(Arrays.asList("B30005", "B30001", "B30002", "B30004"), records(state.staffPrintRecords));
        assertEquals(1, state.receipt("B30004").print_num);
        String out = printed(printer);
        assertTrue(out.indexOf("B30005") < out.indexOf("B30001") && out.indexOf("B30001") < out.indexOf("B30002")
                && out.indexOf("B30002") < out.indexOf("B30004"));
        // The slip carries the order number, goods, amount paid and the order's print count, here
        // 1.
        assertTrue(out.contains("订单编号：B30001") && out.contains("农夫山泉550ml") && out.contains("实付：219.00元")
                && out.contains("PRINT 1"));
        t = texts(home);
        assertEquals("0", t.get(t.indexOf("今日未打印") - 1));

        text(home, "订单已全部打印").performClick();
        until(() -> "无未打印订单".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing left to print, a second tap only toasts, and the printer output stays the
        // same.
        assertEquals(out, printed(printer));
    }

    @Test
    public void printErrorIsRecordedAndStopsTheChain() throws Exception {
        File printer = usePrinter();
        BDPrintActivity home = staffHome();
        until(() -> texts(home).contains("已连接"));
        text(home, "还有4单未打印").performClick();
        until(() -> state.staffPrintRecords.size() == 1);
        // Bluetooth is switched off after the first record, so the second receipt fails.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        until(() -> state.staffPrintRecords.size() == 2);
        // Another 5 s of looper time shows the chain does not go on after the error: still two
        // records, B30001 with print count 0 and absent from the output.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("B30005", "B30001:蓝牙未开启"), records(state.staffPrintRecords));
        assertEquals(0, state.receipt("B30001").print_num);
        assertFalse(printed(printer).contains("B30001"));
    }

    @Test
    public void chooseStore() {
        BDPrintActivity home = staffHome();
        ((View) text(home, "东城配送站").getParent()).performClick();
        Activity area = next();
        assertEquals(BDAreaActivity.class, area.getClass());
        until(() -> texts(area).contains("朝阳配送站"));
        View current = (View) text(area, "东城配送站").getParent(), other = (View) text(area, "朝阳配送站").getParent();
        assertEquals(View.VISIBLE, current.findViewById(R.id.iv_item_bdarea_check).getVisibility());
        // The check mark on other rows is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.iv_item_bdarea_check).getVisibility());

        other.performClick();
        until(area::isFinishing);
        // The choice is saved both in the backend and in the local login info, and the home screen
        // reloads for S2 with its own notice and count.
        assertEquals("S2", state.staff("2001").store_id);
        assertEquals("S2", BDDao.getInstance().getLoginInfo().store_id);
        until(() -> texts(home).containsAll(Arrays.asList("朝阳配送站", "县城订单请单独打印配送单", "还有2单未打印")));
    }

    @Test
    public void printProgressPerMerchant() {
        BDPrintActivity home = staffHome();
        text(home, "查看打印进度").performClick();
        BDPrintProgressActivity progress = (BDPrintProgressActivity) next();
        // The header is the date as MM月dd日, two spaces, then the day's printed and unprinted
        // counts: 1 printed of 4.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM月dd日")) + "  已打印1单，未打印3单";
        until(() -> texts(progress).contains(today));
        ExpandableListView list = progress.findViewById(R.id.elv_bdprint_progress);
        // Clicking the group at position 0 expands it to one text listing each merchant's printed
        // and total counts on separate lines.
        list.performItemClick(text(progress, today), 0, 0);
        until(() -> texts(progress).contains("便民超市（东四店）：已打印1/共2单\n好邻居便利店（朝内店）：已打印0/共1单\n平谷县城超市：已打印0/共1单"));
    }

    @Test
    public void reprintFoundOrder() throws Exception {
        File printer = usePrinter();
        BDPrintActivity home = staffHome();
        text(home, "补打订单").performClick();
        BDAddOrderActivity add = (BDAddOrderActivity) next();
        EditText key = add.findViewById(R.id.et_bdadd_order_input);
        key.setText("B30003");
        text(add, "搜索").performClick();
        until(() -> texts(add).contains("订单编号：B30003"));
        text(add, "打印").performClick();
        // B30003 had been printed once before, so printing it again brings its count to 2, and the
        // slip shows PRINT 2.
        until(() -> state.receipt("B30003").print_num == 2);
        assertEquals(Arrays.asList("B30003"), records(state.staffPrintRecords));
        assertTrue(printed(printer).contains("订单编号：B30003") && printed(printer).contains("PRINT 2"));

        // Ten more receipts under the same buyer name make that name match 12 receipts: a first
        // page of 10, then 2 more after load-more.
        for (int i = 0; i < 10; i++) {
            State.Receipt r = new State.Receipt();
            r.order_sn = "B4000" + i;
            r.mid = "m101";
            r.add_time = state.receipt("B30001").add_time;
            r.nickname = "王老板";
            r.mobile = "13700001101";
            state.receipts.add(r);
        }
        key.setText("王老板");
        text(add, "搜索").performClick();
        RecyclerView rows = add.findViewById(R.id.rv_bdadd_order);
        until(() -> rows.getAdapter().getItemCount() == 10);
        // Load-more is triggered through the refresh layout, the way a pull at the bottom would
        // trigger it.
        add.<SmartRefreshLayout>findViewById(R.id.refresh_bdadd_order).autoLoadMore();
        until(() -> rows.getAdapter().getItemCount() == 12);
        // a new search after load-more shows its own first page
        key.setText("B30003");
        text(add, "搜索").performClick();
        until(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void pickSheetsByDate() throws Exception {
        File printer = usePrinter();
        BDPrintActivity home = staffHome();
        text(home, "打印门店配货单").performClick();
        BDDeliveryPickActivity pick = (BDDeliveryPickActivity) next();
        LocalDate today = LocalDate.now();
        String day = today.format(DateTimeFormatter.BASIC_ISO_DATE);
        until(() -> texts(pick).containsAll(Arrays.asList(today.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
                "便民超市（东四店）", "好邻居便利店（朝内店）", "平谷县城超市")));

        // "print all" is tapped while the county chain still waits (its clock held) to go on with its list
        text(pick, "打印县城小票").performClick();
        // waitFor is used here rather than until so the county chain stays parked after its first
        // sheet.
        waitFor(() -> state.merchantPrintRecords.size() == 1);
        assertEquals(Arrays.asList("m105@" + day), records(state.merchantPrintRecords));
        text(pick, "打印全部").performClick();
        waitFor(() -> state.merchantPrintRecords.size() == 2);
        // Only three records result, not four, so print-all does not print m105 again after the
        // county chain already printed it.
        until(() -> state.merchantPrintRecords.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // both chains run out
        assertEquals(Arrays.asList("m105@" + day, "m101@" + day, "m102@" + day), records(state.merchantPrintRecords));
        String out = printed(printer);
        // Output order matches the record order: the county merchant first, then the two others.
        assertTrue(out.indexOf("平谷县城超市") < out.indexOf("便民超市（东四店）") && out.indexOf("便民超市（东四店）") < out.indexOf("好邻居便利店（朝内店）"));
        assertTrue(out.contains("金龙鱼大米5kg") && out.contains("农夫山泉550ml"));
        assertTrue(out.contains("\n1002") && out.contains("\n1005")); // each goods row ends its line
        text(pick, "打印全部").performClick();
        until(() -> "无未打印订单".equals(ShadowToast.getTextOfLatestToast()));

        long before = printer.length();
        ((ViewGroup) text(pick, "便民超市（东四店）").getParent()).getChildAt(1).performClick();
        until(() -> printer.length() > before);
        // The merchant's name now appears twice in the output: once from print-all and once from
        // this reprint.
        assertEquals(2, count(printed(printer), "便民超市（东四店）"));

        text(pick, today.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = today.minusDays(1);
        // DatePickerDialog takes a zero-based month, hence getMonthValue() - 1.
        dialog.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yesterday's sheet lists other merchants and no longer lists 平谷县城超市.
        until(() -> texts(pick).containsAll(Arrays.asList(yesterday.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), "灯市口便利", "密云县城便利"))
                && !texts(pick).contains("平谷县城超市"));
    }

    @Test
    public void merchantReceipts() throws Exception {
        File printer = usePrinter();
        BDPrintActivity home = staffHome();
        text(home, "打印门店订单小票").performClick();
        BDMerchantListActivity list = (BDMerchantListActivity) next();
        text(list, "搜索").performClick();
        // Searching with an empty field is refused with a toast.
        until(() -> "您还未输入任何信息".equals(ShadowToast.getTextOfLatestToast()));
        // Ten added merchants in store S1 whose names all contain 便民 are enough on their own to
        // fill a first page of 10.
        for (int i = 0; i < 10; i++) {
            State.Merchant m = new State.Merchant();
            m.mid = "m3" + i;
            m.name = "便民小店" + i;
            m.store_id = "S1";
            state.merchants.add(m);
        }
        RecyclerView rows = list.findViewById(R.id.rv_bd_merchant_order);
        list.<EditText>findViewById(R.id.et_bd_merchant_order).setText("便民");
        text(list, "搜索").performClick();
        until(() -> rows.getAdapter().getItemCount() == 10);
        // a new search starts again from its first page
        list.<EditText>findViewById(R.id.et_bd_merchant_order).setText("便民超市");
        text(list, "搜索").performClick();
        // The narrower search starts again from its first page, leaving one row.
        until(() -> rows.getAdapter().getItemCount() == 1);
        until(() -> texts(list).contains("便民超市（东四店）"));
        ((View) text(list, "便民超市（东四店）").getParent()).performClick();
        BDDeliveryOrderActivity shop = (BDDeliveryOrderActivity) next();
        until(() -> texts(shop).contains("便民超市（东四店）：还有1单未打印"));

        text(shop, "便民超市（东四店）：还有1单未打印").performClick();
        until(() -> texts(shop).contains("便民超市（东四店）：订单已全部打印"));
        // Only this merchant's waiting order B30001 is printed.
        assertEquals(Arrays.asList("B30001"), records(state.staffPrintRecords));
        assertTrue(printed(printer).contains("订单编号：B30001"));

        // started() reads each launched screen without creating it, so all three shortcuts are
        // checked from the same merchant screen.
        text(shop, "查看打印进度").performClick();
        assertEquals(BDPrintProgressActivity.class, started(shop));
        text(shop, "补打订单").performClick();
        assertEquals(BDAddOrderActivity.class, started(shop));
        text(shop, "打印门店配货单").performClick();
        assertEquals(BDDeliveryPickActivity.class, started(shop));
    }

    @Test
    public void staffSessionEnds() {
        BDPrintActivity home = staffHome();
        text(home, "退出登录").performClick();
        // Logging out asks for confirmation first, so the dialog's positive button is what ends
        // the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_positive_button).performClick();
        assertEquals(LoginActivity.class, next().getClass());
        assertFalse(AccountDao.getInstance().isUserLogin());
        // Logging out clears both the token and the stored staff login info.
        assertNull(BDDao.getInstance().getLoginInfo());
    }
}
