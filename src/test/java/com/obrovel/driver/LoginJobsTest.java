/*
 * Drives the driver app's login jobs in Robolectric and checks both the screens and the shared
 * backend `state` (captchas, tokens, driver records, device binds), plus the stored account in
 * `AccountDao`. Each test enters through `start()`, which grants permissions, runs the launcher
 * for two simulated seconds and takes the screen it opened. The tests then tap views and wait for
 * a toast, a finished screen or a backend change. `sendCode` chains the SMS request with reading
 * the code the backend recorded, so the login tests never need to know the code in advance. The
 * code-900 tests set an unknown or cleared token and follow the app back to the login screen.
 */
package com.obrovel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrovel.driver.business.controller.activity.BDPrintActivity;
import com.obrovel.driver.business.controller.activity.DeviceRegistActivity;
import com.obrovel.driver.business.controller.activity.IndexActivity;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.controller.activity.SettingActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.push.DemoPushService;
import com.obrovel.driver.manager.ServerApiManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.State;

/** The login screen's jobs: SMS code, login, token refresh, device binding, logout, test switch, code 900. */
public class LoginJobsTest extends AppTestBase {

    /** The launcher's start, then the screen it routes to. */
    private Activity start() {
        // Location, storage and phone-state permissions are granted before the launcher is built,
        // so the permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(IndexActivity.class).setup();
        // Two simulated seconds let the launcher's delayed routing run on the main looper.
        // `next()` then yields the screen it opened. As the tests show, that is login with no
        // account, home after `loginDriver`, or the staff print screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitToast(String text) {
        // Only the most recent toast is compared. A wait can therefore pass at once if an earlier
        // step left a toast with the same text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the mobile, taps "发送验证码", types the code the backend sent. */
    private void sendCode(Activity login, String mobile) {
        type(login, R.id.et_auth_login_phone, mobile);
        login.findViewById(R.id.tv_auth_login_auth_get).performClick();
        // The code is taken from the backend's captcha map, not from the screen. This wait holds
        // until the request has reached the backend; reading earlier would give null.
        waitFor(() -> state.captchas.containsKey(mobile));
        type(login, R.id.et_auth_login_code, state.captchas.get(mobile));
    }

    @Test
    public void sendsSmsCode() {
        Activity login = start();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.et_auth_login_phone, "13800000001");
        login.findViewById(R.id.tv_auth_login_auth_get).performClick();
        waitToast("发送成功");
        // The backend keeps a four-character code for the mobile. The button label then counts
        // down from "59s", and the button stays disabled until the countdown ends.
        assertEquals(4, state.captchas.get("13800000001").length());
        assertEquals("59s", text(login, R.id.tv_auth_login_auth_get));
        assertFalse(login.findViewById(R.id.tv_auth_login_auth_get).isEnabled());
        // After 59 more simulated seconds the countdown is over, and the button reads "重新发送" and
        // is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新发送", text(login, R.id.tv_auth_login_auth_get));
        assertTrue(login.findViewById(R.id.tv_auth_login_auth_get).isEnabled());

        // a mobile that is not 11 digits: the button stays off and nothing is sent
        type(login, R.id.et_auth_login_phone, "1380000");
        // Fewer than 11 characters keep the button disabled. The click below must not reach the
        // backend, and the label keeps its earlier text.
        assertFalse(login.findViewById(R.id.tv_auth_login_auth_get).isEnabled());
        login.findViewById(R.id.tv_auth_login_auth_get).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(state.captchas.containsKey("1380000"));
        assertEquals("重新发送", text(login, R.id.tv_auth_login_auth_get));

        // 11 characters pass the app's check; the backend refuses, its message shows, the countdown ends at the next tick
        type(login, R.id.et_auth_login_phone, "23800000001");
        login.findViewById(R.id.tv_auth_login_auth_get).performClick();
        waitToast("请输入正确的手机号");
        // One second after the backend's refusal, the countdown resets to its resend state instead
        // of running the full 59 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送", text(login, R.id.tv_auth_login_auth_get));
        assertTrue(login.findViewById(R.id.tv_auth_login_auth_get).isEnabled());
    }

    @Test
    public void logsInWithCode() {
        Activity login = start();
        sendCode(login, "13800000001");
        // With an 11-digit mobile and the received code filled in, the login button is enabled.
        assertTrue(login.findViewById(R.id.btn_login_login).isEnabled());
        login.findViewById(R.id.btn_login_login).performClick();
        // A successful login finishes the login screen. Only after that are the token and user id
        // read back, and the backend must map the token to driver 1001.
        waitFor(login::isFinishing);
        String token = AccountDao.getInstance().getToken();
        assertEquals("1001", state.tokens.get(token).id);
        assertEquals("1001", AccountDao.getInstance().getUserId());
        Activity main = next();
        assertEquals(MainActivity.class, main.getClass());
        // The "全部导航" text appearing is taken as the sign that the home screen has loaded.
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("全部导航"));
    }

    @Test
    public void loginAnswersWrongCodeAndNewMobile() {
        Activity login = start();
        sendCode(login, "13700000009");
        String code = state.captchas.get("13700000009");
        // Picks a code that surely differs from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        type(login, R.id.et_auth_login_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login_login).performClick();
        waitToast("验证码错误，请重新输入");
        // A rejected code leaves the stored token empty, so no session is started.
        assertEquals("", AccountDao.getInstance().getToken());

        // not registered (code 1): the dialog's "注册" logs in again with reg=1
        type(login, R.id.et_auth_login_code, code);
        login.findViewById(R.id.btn_login_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("手机号13700000009尚未注册，是否立即注册？"));
        // The driver record does not exist until the dialog's positive button triggers the second
        // login with registration.
        assertNull(state.driverByMobile("13700000009"));
        dialog.findViewById(R.id.dialog_alert_positive_button).performClick();
        waitFor(login::isFinishing);
        State.Driver created = state.driverByMobile("13700000009");
        // The expected id is read from the record the backend created, so the check holds whatever
        // id the backend assigns.
        assertEquals(created.id, AccountDao.getInstance().getUserId());
        assertEquals(created.id, state.tokens.get(AccountDao.getInstance().getToken()).id);
        assertEquals(MainActivity.class, next().getClass());
    }

    @Test
    public void refreshesTokenAtStart() {
        loginDriver("1001");
        // The old token is captured before the launcher runs, so the wait below can detect that
        // the app swapped it for a new one.
        String old = AccountDao.getInstance().getToken();
        assertEquals(MainActivity.class, start().getClass());
        waitFor(() -> !old.equals(AccountDao.getInstance().getToken()));
        assertEquals("1001", state.tokens.get(AccountDao.getInstance().getToken()).id);
    }

    @Test
    public void sendsDeviceBinding() {
        Activity login = start();
        login.findViewById(R.id.tv_login_device_regist).performClick();
        Activity regist = next();
        assertEquals(DeviceRegistActivity.class, regist.getClass());
        type(regist, R.id.et_device_regist_user, "王师傅");
        type(regist, R.id.et_device_regist_phone, "1390000");
        regist.findViewById(R.id.tv_device_regist_submit).performClick();
        assertEquals("请输入完整手机号", ShadowToast.getTextOfLatestToast());

        type(regist, R.id.et_device_regist_phone, "13900000009");
        regist.findViewById(R.id.tv_device_regist_submit).performClick();
        waitToast("提交成功~");
        assertEquals(1, state.deviceBinds.size());
        assertEquals("王师傅", state.deviceBinds.get(0).name);
        assertEquals("13900000009", state.deviceBinds.get(0).mobile);
    }

    @Test
    public void logsOutFromSettings() throws Exception {
        loginDriver("1001");
        MainActivity main = (MainActivity) start();
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("全部导航"));
        // the home binds the push alias to the driver and starts the push service
        com.igexin.sdk.PushManager push = com.igexin.sdk.PushManager.getInstance();
        // After the home loads, the push alias must equal the driver id. After logout it must be
        // null. Both are read by reflection through `pushAlias`.
        assertEquals("1001", pushAlias(push));
        List<String> services = new ArrayList<>();
        // Drains every recorded service start and keeps the class names, because the push service
        // need not be the first service started.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) services.add(i.getComponent().getClassName());
        assertTrue(services.contains(DemoPushService.class.getName()));
        RecyclerView menu = main.findViewById(R.id.rl_slide);
        // Row index 3 of the slide menu opens the settings screen.
        menu.getChildAt(3).performClick();
        Activity settings = next();
        assertEquals(SettingActivity.class, settings.getClass());
        ((RecyclerView) settings.findViewById(R.id.rv_setting)).getChildAt(3).performClick();
        // Tapping row index 3 in the settings list opened the logout confirmation, which is the
        // latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("确认退出登录？"));
        String token = AccountDao.getInstance().getToken();
        dialog.findViewById(R.id.dialog_alert_positive_button).performClick();
        // Confirming finishes both settings and home, and clears the token and the push alias
        // before the next line. The backend drops the old token only later, hence the wait.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", AccountDao.getInstance().getToken());
        assertNull(pushAlias(push));
        waitFor(() -> !state.tokens.containsKey(token));
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        // The new login screen is prefilled with the last mobile, 13800000001, which belongs to
        // driver 1001 as `logsInWithCode` shows.
        assertEquals("13800000001", text(login, R.id.et_auth_login_phone));
    }

    @Test
    public void switchesTestStateByLogoTaps() {
        Activity login = start();
        View logo = login.findViewById(R.id.iv_login_logo);
        // In live mode `buildUrl` returns this URL unchanged; in test mode it is rewritten. The
        // assertions below use that to tell the two modes apart.
        String url = "https://delivery.example/user/captcha";
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_swich_tip).getVisibility());
        // The test-mode tip starts visible, and a single tap switches to live mode at once.
        logo.performClick();
        assertEquals("已切换为正式环境", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountDao.getInstance().isTest());
        assertEquals(url, ServerApiManager.getInstance().buildUrl(url));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.tv_login_swich_tip).getVisibility());

        // Switching back takes 20 more taps. After 17, the toast asks for 3 more; taps 18 and 19
        // change nothing; tap 20 switches to test mode.
        for (int i = 1; i <= 17; i++) logo.performClick();
        assertEquals("再次点击3下", ShadowToast.getTextOfLatestToast());
        logo.performClick();
        logo.performClick();
        assertFalse(AccountDao.getInstance().isTest());
        logo.performClick();
        assertEquals("已切换为测试环境", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountDao.getInstance().isTest());
        assertNotEquals(url, ServerApiManager.getInstance().buildUrl(url));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_swich_tip).getVisibility());
    }

    @Test
    public void code900BringsLoginBack() {
        // A token the backend does not know, paired with a user id, makes the launcher open home.
        // The home's first request is then answered with code 900.
        AccountDao.getInstance().setToken("expired");
        AccountDao.getInstance().setUserId("1001");
        assertEquals(MainActivity.class, start().getClass());
        waitToast("登录已失效，请重新登录");
        // The 900 answer clears the token and opens the login screen.
        assertEquals("", AccountDao.getInstance().getToken());
        assertEquals(LoginActivity.class, next().getClass());
    }

    @Test
    public void code900OnOtherScreens() {
        // a driver whose token expires while on the home screen opens the bill (BaseActivity.ResponseListener)
        loginDriver("1001");
        MainActivity main = (MainActivity) start();
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("全部导航"));
        // With every backend token removed, the next request from any screen is answered with code
        // 900.
        state.tokens.clear();
        ((RecyclerView) main.findViewById(R.id.rl_slide)).getChildAt(0).performClick();
        // Slide menu row 0 opened the bill screen, and its request meets the 900 answer.
        Activity bill = next();
        waitToast("登录已失效，请重新登录");
        assertEquals("", AccountDao.getInstance().getToken());
        assertEquals(LoginActivity.class, next().getClass());
        // The 900 handling on this path opens login without finishing the bill screen.
        assertFalse(bill.isFinishing());

        // a staff session with an expired token (ServerCallBack): login becomes the only screen
        AccountDao.getInstance().setToken("expired");
        // After the 900 handling cleared the token, setting only a token again makes the launcher
        // open the staff print screen.
        assertEquals(BDPrintActivity.class, start().getClass());
        waitFor(() -> {
            // `peek` leaves the intent queued, so the same intent can be taken below and its flags
            // checked.
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // The login intent carries `FLAG_ACTIVITY_CLEAR_TASK`, so every earlier screen is dropped
        // and login is the only one left.
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static Object pushAlias(com.igexin.sdk.PushManager push) throws Exception {
        // The field is looked up on the instance's runtime class. `getDeclaredField` does not
        // search superclasses, so "alias" must be declared on that class itself.
        Field alias = push.getClass().getDeclaredField("alias");
        alias.setAccessible(true);
        return alias.get(push);
    }
}
