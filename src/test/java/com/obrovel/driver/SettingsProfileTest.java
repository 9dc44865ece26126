/*
 * Drives the driver app's screens under Robolectric against the backend's `state`, with sessions
 * set up by the base class and activities either launched directly or reached the way a user
 * reaches them. home() waits for the main screen's first load, settings() opens the drawer and its
 * "更多" entry, and click() finds a shown view by its exact text and fires the nearest click handler
 * or list row. Screens started for a result are taken with next() and their results handed back to
 * the parent through returnResult(). Photo slots are filled by answering the camera or gallery
 * request with the seed PNG, and each test then checks the backend record the app changed.
 */
package com.obrovel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.obrovel.driver.business.controller.activity.AboutActivity;
import com.obrovel.driver.business.controller.activity.AgreementActivity;
import com.obrovel.driver.business.controller.activity.DebugActivity;
import com.obrovel.driver.business.controller.activity.HelpActivity;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.controller.activity.MineActivity;
import com.obrovel.driver.business.controller.activity.PaperActivity;
import com.obrovel.driver.business.controller.activity.ProfileActivity;
import com.obrovel.driver.business.controller.activity.SettingActivity;
import com.obrovel.driver.business.controller.activity.ShareActivity;
import com.obrovel.driver.business.controller.activity.SigninActivity;
import com.obrovel.driver.business.controller.activity.StatusTestActivity;
import com.obrovel.driver.business.controller.activity.WebviewActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.constant.ServerApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import backend.State;

/** Verification, settings, profile, help, about, debug and the other screens. */
public class SettingsProfileTest extends AppTestBase {

    /** The home screen of a driver, once its verification answer is shown. */
    private MainActivity home(String id) {
        // The login comes before the launch so the main screen starts with a session. The wait
        // ends on either of two signs, the tab view existing or that text showing, and does not
        // tell the caller which one it was.
        loginDriver(id);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor(() -> main.findViewById(R.id.tv_task_pre_pic_tab) != null || texts(main).contains("全部导航"));
        return main;
    }

    /**
     * Every shown text under the window's decor view, in the order the base class's visibleTexts
     * walks them.
     */
    private static List<String> texts(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    /** Clicks the shown view with this text: itself, the nearest ancestor that takes clicks, or its list row. */
    private static void click(View root, String text) {
        // The match is the first one in depth-first child order, so with two views showing the
        // same text the earlier one in the tree wins.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        // Walks upward until the parent is no longer a View, which is the window root. If nothing
        // on the way has a listener or sits in an AdapterView, the loop ends without clicking
        // anything and without failing.
        for (; v.getParent() instanceof View; v = (View) v.getParent()) {
            // The view's own listener is checked before its list row, so a clickable view inside a
            // row takes the click instead of the row.
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            // List rows get their clicks through the AdapterView's item-click path rather than a
            // listener on the row, so the position and id are looked up and passed to
            // performItemClick.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        waitFor(() -> true);
    }

    /**
     * isShown() is false when the view or any ancestor is not visible, so returning here skips
     * whole hidden subtrees and their texts can never match.
     */
    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Hands the result the child screen set back to the screen that started it, as Android does. */
    private static void returnResult(Activity parent, Activity child) {
        // A result only counts once the child has called finish, so this is asserted first. The
        // child's own intent is passed as the request so the parent can match it to the
        // startActivityForResult call that opened the child.
        ShadowActivity c = shadowOf(child);
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }

    /** Picks a list row in the dialog that is showing. */
    private static void pickInDialog(int listId, int position) {
        // Only the most recent dialog is searched. The photo helpers use row 0 for the camera and
        // row 1 for the gallery.
        ListView list = ShadowDialog.getLatestDialog().findViewById(listId);
        shadowOf(list).performItemClick(position);
    }

    /** A real PNG (the backend's seed picture). */
    private byte[] png() {
        // Decoded again on every call from the seed entry in the backend's image map, so each slot
        // gets its own copy of the same bytes.
        return Base64.getDecoder().decode(state.images.get("upload/seed.png"));
    }

    /** Takes a photo for one slot of the verification form: the camera app writes to the given output. */
    private void cameraPhoto(StatusTestActivity form, int labelId) throws Exception {
        form.findViewById(labelId).performClick();
        pickInDialog(R.id.dialog_popup_section, 0);
        // Taking the next started-for-result intent also consumes it, so every slot must be filled
        // in turn, one request after another.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file the app's FileProvider maps that uri to ("cache" = the cache dir)
        assertEquals("cache", out.getPathSegments().get(0));
        // The PNG is written into the cache directory under the uri's last segment, which is where
        // the app will look for the capture. The result carries a null intent, so the app has to
        // read the file it named itself.
        Files.write(new File(app.getCacheDir(), out.getLastPathSegment()).toPath(), png());
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Picks a picture from the gallery for one slot: the gallery answers with the picture's uri. */
    private void galleryPhoto(StatusTestActivity form, int labelId) throws Exception {
        form.findViewById(labelId).performClick();
        pickInDialog(R.id.dialog_popup_section, 1);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Appending the label id gives each slot a different uri, so the supplier registered for
        // one slot never answers for another.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(labelId));
        byte[] png = png();
        // The supplier opens a new stream on every call, so the app can read the picture more than
        // once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void newDriverVerifiesFromTheHomeScreen() throws Exception {
        // Driver 1002 is unverified (the next test asserts its status "0"), so the home screen
        // shows the verification button.
        MainActivity main = home("1002");
        assertEquals("身份验证", ((TextView) main.findViewById(R.id.btn_status_pre_test)).getText().toString());
        main.findViewById(R.id.btn_status_pre_test).performClick();
        StatusTestActivity form = (StatusTestActivity) next();
        // The phone number is filled in from the account, not typed.
        assertEquals("13800000002", ((TextView) form.findViewById(R.id.et_status_phone_num)).getText().toString());
        type(form, R.id.et_status_driver_name, "王小二");
        type(form, R.id.et_status_id, "110101199001011234");
        type(form, R.id.et_status_car_num, "京B54321");
        type(form, R.id.et_status_car_weight, "2");
        type(form, R.id.et_status_car_rank_long, "3");
        type(form, R.id.et_status_car_rank_width, "1.5");
        type(form, R.id.et_status_car_rank_height, "1.6");

        // Car model and area are each chosen on their own screen started for a result, and each
        // result is returned before the next screen is opened.
        form.findViewById(R.id.tv_status_car_model).performClick();
        Activity models = next();
        click(models.getWindow().getDecorView(), "中型货车");
        returnResult(form, models);
        form.findViewById(R.id.tv_status_area).performClick();
        Activity areas = next();
        click(areas.getWindow().getDecorView(), "朝阳区");
        returnResult(form, areas);
        assertTrue(texts(form).containsAll(Arrays.asList("中型货车", "朝阳区")));

        // The six slots alternate between camera and gallery so both paths are exercised, and
        // every slot's ImageView must end up holding a bitmap.
        cameraPhoto(form, R.id.tv_status_upload_pic_head);
        galleryPhoto(form, R.id.tv_status_upload_id_handle);
        cameraPhoto(form, R.id.tv_status_upload_profile);
        galleryPhoto(form, R.id.tv_status_upload_credential_run);
        cameraPhoto(form, R.id.tv_status_upload_credential_drive);
        galleryPhoto(form, R.id.tv_status_upload_credential_operator);
        for (int id : new int[]{R.id.iv_status_pic_head, R.id.iv_status_id_handle, R.id.iv_status_profile, R.id.iv_status_run,
                R.id.iv_status_drive, R.id.iv_status_operator}) {
            assertTrue(((ImageView) form.findViewById(id)).getDrawable() instanceof BitmapDrawable);
        }

        form.findViewById(R.id.btn_status_test_submit).performClick();
        waitFor(form::isFinishing);
        State.Driver d = state.driver("1002");
        // The app sends ids rather than the texts picked: 中型货车 is stored as model "3" and 朝阳区 as
        // area "3". The status becomes "10".
        assertEquals("10", d.status);
        assertEquals("王小二", d.realname);
        assertEquals("3", d.model);
        assertEquals("3", d.area_id);
        // six new uploads, one for each picture field
        assertEquals(7, state.images.size());
        // Six distinct URLs in the set prove no two fields share an upload.
        Set<String> pictures = new HashSet<>(Arrays.asList(d.avatar, d.id_card_pic, d.car_pic, d.license_pic, d.driving_licence_pic, d.operation_licence_pic));
        assertEquals(6, pictures.size());
        // Cutting at "upload/" turns a URL into its key in the image map. A URL without that
        // segment gives indexOf -1, and substring then throws.
        for (String url : pictures) assertTrue(state.images.containsKey(url.substring(url.indexOf("upload/"))));
        // The home screen refreshes after the form finishes and shows the in-progress label.
        waitFor(() -> texts(main).contains("验证进行中"));
    }

    @Test
    public void verificationFormRefusesMissingFieldsAndPhotos() throws Exception {
        MainActivity main = home("1002");
        main.findViewById(R.id.btn_status_pre_test).performClick();
        StatusTestActivity form = (StatusTestActivity) next();
        View submit = form.findViewById(R.id.btn_status_test_submit);
        // The toasts reveal a fixed order of checks: name, then area, then car model, then the
        // full set of spec fields, then photos. Each fill in this test clears exactly the check
        // that stopped the previous submit.
        submit.performClick();
        assertEquals("请填写司机姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_status_driver_name, "王小二");
        type(form, R.id.et_status_id, "110101199001011234");
        type(form, R.id.et_status_car_num, "京B54321");
        type(form, R.id.et_status_car_weight, "2");
        type(form, R.id.et_status_car_rank_long, "3");
        type(form, R.id.et_status_car_rank_width, "1.5");
        submit.performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_status_area).performClick();
        Activity areas = next();
        click(areas.getWindow().getDecorView(), "西城区");
        returnResult(form, areas);
        submit.performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_status_car_model).performClick();
        Activity models = next();
        click(models.getWindow().getDecorView(), "小面包车");
        returnResult(form, models);
        submit.performClick();
        // Height is still empty here, so the spec check fails even though length and width are
        // set.
        assertEquals("请输入完整规格", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_status_car_rank_height, "1.6");
        cameraPhoto(form, R.id.tv_status_upload_pic_head);
        cameraPhoto(form, R.id.tv_status_upload_id_handle);
        cameraPhoto(form, R.id.tv_status_upload_profile);
        galleryPhoto(form, R.id.tv_status_upload_credential_run);
        galleryPhoto(form, R.id.tv_status_upload_credential_drive);
        // Five of the six photos are set, so the photo check stops the submit while the form stays
        // open and usable.
        submit.performClick();
        assertEquals("照片信息未完善", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing() && submit.isEnabled());
        // the session has lapsed meanwhile: the server refuses the pictures, and the form says so
        galleryPhoto(form, R.id.tv_status_upload_credential_operator);
        // Clearing the backend's tokens ends the session on the server side, so this submit passes
        // every local check and fails at the upload.
        state.tokens.clear();
        submit.performClick();
        waitFor(() -> "上传失败,请重新上传~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing() && submit.isEnabled());
        // The status stays "0" and only the seed image remains, so no picture was stored and
        // nothing was posted.
        assertEquals("0", state.driver("1002").status);
        assertEquals(1, state.images.size());
    }

    /** The driver's home, its drawer opened by the action bar's left icon, then the drawer's "更多": the settings screen. */
    private Activity settings(String id) {
        MainActivity main = home(id);
        // The left action-bar icon opens the drawer.
        main.findViewById(R.id.rl_actionbar_left).performClick();
        // the drawer slides open frame by frame, as the screen is drawn
        View decor = main.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
        // laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms move the clock on by one second in total, with a draw after each
        // round so the drawer's animation can reach its end before "更多" is clicked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        // The search is limited to the drawer's view so a text elsewhere on screen cannot be
        // clicked by mistake.
        click(main.findViewById(R.id.rl_slide), "更多");
        return next();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndDebugOnlyInTestState() {
        // With the test switch on, the settings list includes the debug-tools row as a fifth
        // entry.
        Activity settings = settings("1001");
        View list = settings.findViewById(R.id.rv_setting);
        assertEquals(Arrays.asList("个人资料", "帮助中心", "关于我们", "退出登录", "调试工具"), visibleTexts(list));
        click(list, "帮助中心");
        assertEquals(HelpActivity.class, next().getClass());
        click(list, "关于我们");
        assertEquals(AboutActivity.class, next().getClass());
        click(list, "调试工具");
        assertEquals(DebugActivity.class, next().getClass());
        // Opening the settings screens leaves the driver logged in.
        assertTrue(AccountDao.getInstance().isUserLogin());

        AccountDao.getInstance().setTestSwitch(false);
        // A new instance is launched with the same intent so the list is read as it is built with
        // the switch off, which leaves only four rows.
        Activity release = launch(SettingActivity.class, settings.getIntent());
        assertEquals(Arrays.asList("个人资料", "帮助中心", "关于我们", "退出登录"), visibleTexts(release.findViewById(R.id.rv_setting)));
    }

    @Test
    public void profileRowGoesByTheStatusUserInfoGives() {
        Activity settings = settings("1001");
        // The status is changed in the backend after the settings screen opened, so each tap on
        // the profile row acts on the status the server sends at that moment.
        state.driver("1001").status = "10";
        click(settings.findViewById(R.id.rv_setting), "个人资料");
        waitFor(() -> "您尚未通过身份审核，无法查看".equals(ShadowToast.getTextOfLatestToast()));
        // With status "10" (under review) the row only shows a toast and starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // rejected: the form again, filled from user/info; resubmitted with the stored photos
        State.Driver d = state.driver("1001");
        // Status "20" opens the verification form again, filled from the stored record.
        d.status = "20";
        String avatar = d.avatar;
        click(settings.findViewById(R.id.rv_setting), "个人资料");
        // peek leaves the intent in place so that next() can still take it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        StatusTestActivity form = (StatusTestActivity) next();
        assertTrue(texts(form).containsAll(Arrays.asList("张建国", "京A12345", "厢式货车", "东城区", "13800000001")));
        // the area list left with back hands the saved area back
        form.findViewById(R.id.tv_status_area).performClick();
        Activity areas = next();
        // Leaving the area list with back, without picking anything, still hands back the saved
        // area: id "1" with its text.
        areas.onBackPressed();
        assertEquals("1", shadowOf(areas).getResultIntent().getStringExtra("area_id"));
        assertEquals("东城区", shadowOf(areas).getResultIntent().getStringExtra("area_text"));
        returnResult(form, areas);
        form.findViewById(R.id.btn_status_test_submit).performClick();
        waitFor(form::isFinishing);
        // The resubmit keeps model "2" (厢式货车), keeps the old avatar and adds no image, so the
        // stored photos are sent back as they were.
        assertEquals("10", d.status);
        assertEquals("2", d.model);
        assertEquals(avatar, d.avatar);
        assertEquals(1, state.images.size());

        // Status "30" opens the profile screen itself.
        d.status = "30";
        click(settings.findViewById(R.id.rv_setting), "个人资料");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ProfileActivity.class, next().getClass());
    }

    @Test
    public void profileShowsTheDriverDocumentsServicePhoneAndBankCard() {
        Activity settings = settings("1001");
        click(settings.findViewById(R.id.rv_setting), "个人资料");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity profile = next();
        View root = profile.getWindow().getDecorView();
        assertTrue(visibleTexts(root).containsAll(Arrays.asList("张建国", "东城区", "京A12345", "车型：厢式货车", "载重：1.5吨",
                "车厢规格：4.2m X 1.8m X 1.9m", "400-600-0000")));

        // Tapping the service number starts a dialer showing the number through ACTION_DIAL and a
        // tel: uri; no call is placed.
        click(root, "400-600-0000");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-600-0000", dial.getDataString());

        click(root, "查看证件");
        Activity paper = next();
        assertEquals(PaperActivity.class, paper.getClass());
        // Each of the four document views has to finish Glide's fade, whose second layer is the
        // fetched bitmap.
        for (int id : new int[]{R.id.iv_paper0, R.id.iv_paper1, R.id.iv_paper2, R.id.iv_paper3}) {
            ImageView iv = paper.findViewById(id);
            // Glide fades from the placeholder to the picture it fetched (the seed's 16 x 16 PNG)
            waitFor(() -> iv.getDrawable() instanceof TransitionDrawable);
            assertTrue(((TransitionDrawable) iv.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
        }

        click(root, "银行卡信息");
        Activity bank = next();
        assertEquals("6222020200112233445", ((TextView) bank.findViewById(R.id.et_user_bank_card_num)).getText().toString());
        // Submitting with nothing changed is refused with a toast and the screen stays open.
        bank.findViewById(R.id.btn_user_bank_submit).performClick();
        assertEquals("您还未做任何修改，不可提交", ShadowToast.getTextOfLatestToast());
        type(bank, R.id.et_user_bank_card_num, "6217000011112222");
        type(bank, R.id.et_user_bank_card_bank, "建设银行");
        // The sub-branch field is emptied, yet the stored value stays 东四支行, so an empty field
        // keeps the saved value instead of clearing it.
        type(bank, R.id.et_user_bank_regist_bank, "");
        bank.findViewById(R.id.btn_user_bank_submit).performClick();
        waitFor(bank::isFinishing);
        State.Driver d = state.driver("1001");
        assertEquals("6217000011112222", d.bank_no);
        assertEquals("建设银行", d.bank_name);
        assertEquals("东四支行", d.sub_bank);
        // The toast gives the bank name and the last four digits of the new number:
        // 6217000011112222 ends in 2222.
        assertEquals("银行卡信息已保存：建设银行 尾号2222", ShadowToast.getTextOfLatestToast());
        // Saving the card also finishes the profile screen underneath it.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void helpShowsRulesAndQuestionsAsAnAccordion() {
        Activity settings = settings("1001");
        click(settings.findViewById(R.id.rv_setting), "帮助中心");
        Activity help = next();
        View root = help.getWindow().getDecorView();
        waitFor(() -> visibleTexts(root).containsAll(Arrays.asList("接单规则", "送达规则", "门店不在怎么办？")));
        // The expected texts come from the backend's first two rules, so the test follows whatever
        // content they hold.
        String first = state.rules.get(0).content, second = state.rules.get(1).content;
        assertFalse(visibleTexts(root).contains(first));
        click(root, "接单规则");
        waitFor(() -> visibleTexts(root).contains(first));
        click(root, "送达规则");
        // Opening the second rule closes the first, so only one answer is shown at a time.
        waitFor(() -> visibleTexts(root).contains(second) && !visibleTexts(root).contains(first));
        click(root, "送达规则");
        // Tapping the open rule again closes it, leaving none open.
        waitFor(() -> !visibleTexts(root).contains(second));

        click(root, "常见问题");
        // The "常见问题" tab switches the pager to page 1.
        assertEquals(1, ((ViewPager) help.findViewById(R.id.pager_help)).getCurrentItem());
        click(root, "门店不在怎么办？");
        waitFor(() -> visibleTexts(root).contains(state.questions.get(0).content));
    }

    @Test
    public void aboutShowsTheVersionAndFindsNoUpdate() {
        Activity settings = settings("1001");
        click(settings.findViewById(R.id.rv_setting), "关于我们");
        Activity about = next();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_about_version2)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version1)).getText().toString().endsWith("V1.0"));
        assertEquals("最新版本", ((TextView) about.findViewById(R.id.tv_about_tip)).getText().toString());
        // Checking for a version with no newer one on the server only toasts and opens no dialog.
        about.findViewById(R.id.ll_about_version_check).performClick();
        assertEquals("已是最新~", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void debugToolsRunTheirRowsInOrder() throws Exception {
        // A printer is set up before the screen opens so the "clear saved printer" row has
        // something to remove.
        usePrinter();
        Activity settings = settings("1001");
        click(settings.findViewById(R.id.rv_setting), "调试工具");
        Activity debug = next();
        View list = debug.findViewById(R.id.rv_debug);
        // The rows are exactly the resource array, in its order.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.debug_array)), visibleTexts(list));
        click(list, "清除已保存的打印机");
        assertNull(AppDao.getInstance().getBluetoothDeviceInfo());
        click(list, "打开点击埋点");
        assertTrue(clickTracking());
        click(list, "关闭点击埋点");
        assertFalse(clickTracking());

        click(list, "应用信息");
        Activity info = next();
        ListView rows = info.findViewById(R.id.lv_app_info);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each app-info row is a Pair, joined here as "key=value" so rows can be compared as
            // plain strings.
            Pair<?, ?> row = (Pair<?, ?>) rows.getAdapter().getItem(i);
            texts.add(row.first + "=" + row.second);
        }
        assertTrue(texts.containsAll(Arrays.asList("package=com.obrovel.driver", "debug=true", "FileDir=" + app.getFilesDir().getAbsolutePath(),
                "MobileVirtualApps=没有多开应用", "token=" + AccountDao.getInstance().getToken(), "app_vername=1.0")));
        int pkg = texts.indexOf("package=com.obrovel.driver");
        // A long click on a row copies it as "key : value". The position doubles as the id, and a
        // null view is enough for the listener here.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, pkg, pkg);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("package : com.obrovel.driver", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Whether the analytics stand-in has click auto-tracking switched on. */
    private static boolean clickTracking() throws Exception {
        // autoTrackTypes is private, so it is read through reflection. If the SDK class has no
        // such field, getDeclaredField throws and the test fails.
        Field f = SensorsDataAPI.class.getDeclaredField("autoTrackTypes");
        f.setAccessible(true);
        return ((Set<?>) f.get(SensorsDataAPI.sharedInstance())).contains(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
    }

    @Test
    public void shareWithoutWechatAndCopyTheLink() {
        // Launched directly, with no login. The first two targets need a messaging app the test
        // device lacks, so each of them only toasts.
        Activity share = launch(ShareActivity.class, new Intent(app, ShareActivity.class));
        share.findViewById(R.id.tv_share0).performClick();
        assertEquals("未安装微信，请先安装~", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.tv_share1).performClick();
        assertEquals("未安装微信，请先安装~", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.tv_share2).performClick();
        assertEquals("已复制到剪贴板~", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The third target copies the app's store link into the clipboard.
        assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=com.obrovel.driver",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void mineShowsTheUserTrainingPageAndLogsOut() {
        loginDriver("1001");
        // The screen is launched directly after login, and its texts load from the account,
        // including the car size joined with X.
        Activity mine = launch(MineActivity.class, new Intent(app, MineActivity.class));
        waitFor(() -> texts(mine).containsAll(Arrays.asList("13800000001", "张建国", "110101198001011234", "京A12345", "厢式货车",
                "1.5", "4.2X1.8X1.9")));
        click(mine.getWindow().getDecorView(), "培训守则");
        Activity training = next();
        assertEquals(WebviewActivity.class, training.getClass());
        // The training row opens the generic web screen on the server's training URL, with the row
        // title shown as its heading.
        waitFor(() -> ServerApi.URL_TRAIN_TEST.equals(shadowOf((WebView) training.findViewById(R.id.webview)).getLastLoadedUrl()));
        assertTrue(texts(training).contains("培训守则"));
        // the user switches away and comes back: the page, paused meanwhile, runs again
        WebView page = training.findViewById(R.id.webview);
        // Pausing and resuming the activity must be forwarded to its WebView, checked through the
        // WebView's shadow.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(training);
        assertTrue(shadowOf(page).wasOnPauseCalled());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(training);
        assertTrue(shadowOf(page).wasOnResumeCalled());
        // Logging out clears the session, starts the login screen and finishes this one.
        click(mine.getWindow().getDecorView(), "退出登录");
        assertFalse(AccountDao.getInstance().isUserLogin());
        assertEquals(LoginActivity.class, next().getClass());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void agreementLoadsTheTermsAndSigninOpens() {
        Activity agreement = launch(AgreementActivity.class, new Intent(app, AgreementActivity.class));
        WebView web = agreement.findViewById(R.id.webview_agreement);
        // The terms page is loaded at once when the screen is created, with no user action needed.
        assertEquals("http://static.vendor.example/driver-terms.html", shadowOf(web).getLastLoadedUrl());
        Activity signin = launch(SigninActivity.class, new Intent(app, SigninActivity.class));
        assertTrue(texts(signin).contains("签到"));
    }
}
