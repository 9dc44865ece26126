/*
 * Robolectric tests that drive the app from outside: push broadcasts to the receiver, direct
 * starts of SoundService, and JavaScript bridge messages from the quick-order web page. They check
 * the notifications, dialogs, tab counts, shadow media players and evaluated JavaScript that
 * result. The helpers send a push and run the main looper, advance the virtual clock, click a view
 * by its text, and read private fields by reflection. The tests share the `app` and `state`
 * objects from AppTestBase, and change `state` before a push so that the app's next refresh
 * returns the new data.
 */
package com.obrovel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.RecognizerResult;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.controller.activity.WebviewActivity;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.push.SoundService;
import com.obrovel.driver.manager.VoiceManager;
import com.zhimadj.utils.webview.ZmdjWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.State;

/** Push messages (the Getui broadcast to GeTuiReceiver), their sounds, and voice input on the web pages. */
public class PushVoiceTest extends AppTestBase {

    /**
     * The broadcast action the push receiver listens for; it ends with the app's package name.
     */
    private static final String PUSH = "com.igexin.sdk.action.com.obrovel.driver";

    /** Hands the app a message as the push service does: GeTuiReceiver's broadcast, "action" 10001, payload bytes. */
    private void push(String payload) {
        Intent intent = new Intent(PUSH);
        intent.putExtra("action", 10001);
        intent.putExtra("taskid", "task-1");
        intent.putExtra("messageid", "msg-1");
        // The payload goes in as a UTF-8 byte array, not a String, so the Chinese titles and
        // contents must survive the round trip through the bytes.
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(intent);
        // Running the main looper delivers the broadcast and any work it posts, so callers can
        // assert at once; without this the notification list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        // Advances Robolectric's virtual clock and runs the delayed main-thread tasks that fall
        // due, which lets the tests step through sound lengths, 5 s gaps and the 30 s pop-up pause
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void click(View root, String text) {
        // Climbs from the matching text to its nearest clickable ancestor, because a label inside
        // a row or button is often not clickable itself.
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // Depth-first search in child order. The first view whose whole text equals `text` wins,
        // and a partial match does not count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the named field must be
        // declared on that concrete class and not inherited.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static List<String> dialogTexts() {
        // Reads the most recently shown dialog, even if an earlier one is still open.
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The order count the home shows beside a tab's name. */
    private static String tabCount(MainActivity main, String tab) {
        List<String> texts = visibleTexts(main.getWindow().getDecorView());
        int i = texts.indexOf(tab);
        // The count is taken as the text right after the tab name, e.g. [..., "待处理", "4", ...]
        // gives "4". A missing tab, or a tab with nothing after it, gives "", so waitFor keeps
        // polling instead of throwing.
        return i < 0 || i + 1 >= texts.size() ? "" : texts.get(i + 1);
    }

    private MainActivity home() {
        loginDriver("1001");
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // Waits for the backend's starting pending count of 4, so the later counts are compared
        // against a fully loaded list.
        waitFor(() -> tabCount(main, "待处理").equals("4"));
        return main;
    }

    /** The pending list shows its entries (专快) once the config is kept and the list answers again. */
    private static void quickOrderEntryShown(MainActivity main) {
        waitFor(() -> ConfigDao.getInstance().getConfigInfo() != null);
        ViewGroup pager = main.findViewById(R.id.view_pager_task_activity);
        ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.lv_order)).setRefreshing();
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("专快"));
    }

    @Test
    public void pushMessagesReachTheHome() throws Exception {
        MainActivity main = home();

        // action 1: a new order; the notification opens the home and the pending list is asked again
        State.Order order = new State.Order();
        order.express_order_id = "5100";
        order.express_sn = "E1100";
        order.driver_id = "1001";
        order.merchant_id = "m201";
        // The state is changed under its own lock, as everywhere in this class, because the
        // backend reads the same object while it answers the app.
        synchronized (state) {
            state.orders.add(order);
        }
        push("{\"action\":1,\"title\":\"新订单\",\"content\":\"您有一个新的配送订单\"}");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("新订单", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一个新的配送订单", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The flags must equal SINGLE_TOP exactly, so no other launch flag is added to the intent
        // that reopens the home.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, open.getFlags());
        // The push-triggered refresh picks up order 5100 for driver 1001, so the pending count
        // goes from 4 to 5.
        waitFor(() -> tabCount(main, "待处理").equals("5"));

        // action 2: an order was cancelled; the alert shows the message, and its button refreshes the lists
        synchronized (state) {
            // The cancel push itself carries no order data, so the backend must report E1002
            // differently before the push for the lists to change.
            state.orders.stream().filter(o -> o.express_sn.equals("E1002")).findFirst().get().order_state = "80";
        }
        push("{\"action\":2,\"title\":\"订单取消\",\"content\":\"订单E1002已取消\"}");
        // The cancel push adds its own notification, for two in all.
        assertEquals(2, notifications().size());
        assertTrue(dialogTexts().containsAll(List.of("订单取消，不要配送！", "订单E1002已取消")));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        // Only the alert's button refreshes the lists: E1002 leaves the pending tab (5 to 4) and
        // the cancelled tab shows 3.
        waitFor(() -> tabCount(main, "待处理").equals("4") && tabCount(main, "已取消").equals("3"));

        // action 3: the home pop-up is asked for again (once its 30 s pause since the last one is over)
        Object popupWeb = field(field(main, "startupDialog"), "webView");
        assertTrue(shadowOf((ZmdjWebView) popupWeb).getLastLoadedUrl().contains("web/complain_notice"));
        synchronized (state) {
            state.popup.url = "/web/activity_notice";
        }
        push("{\"action\":3}");
        idle(1000);
        // One second after the first action-3 push, the pop-up has not reloaded, because the pause
        // since the startup pop-up is not over.
        assertFalse(shadowOf((ZmdjWebView) popupWeb).getLastLoadedUrl().contains("web/activity_notice"));
        idle(30000);
        push("{\"action\":3}");
        waitFor(() -> shadowOf((ZmdjWebView) popupWeb).getLastLoadedUrl().contains("web/activity_notice"));
        // Action 3 reloads the pop-up but posts no notification, so the count stays at 2.
        assertEquals(2, notifications().size());
    }

    @Test
    public void pushSoundsPlayOneAtATime() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each shadow player as the app creates it, so the test can see which source is
        // playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (int raw : new int[] {R.raw.neworder, R.raw.missorder}) {
            // Gives each raw resource, addressed by numeric id, a 2000 ms length; otherwise the
            // shadow player has no media to prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        push("{\"action\":1,\"title\":\"新订单\",\"sound\":\"NewOrder\"}");
        push("{\"action\":2,\"title\":\"订单取消\",\"sound\":\"MissOrder\"}");
        push("{\"action\":1,\"title\":\"新订单\",\"sound\":\"NewOrder\"}");
        List<Integer> playing = new ArrayList<>();
        // Samples at 0, 2000 and 4000 ms. At 0 the new-order sound plays; at 2000 the missed-order
        // sound has taken over; at 4000 nothing plays. That yields exactly two entries.
        for (int i = 0; i < 3; i++) {
            playing.addAll(players.stream().filter(ShadowMediaPlayer::isReallyPlaying)
                    .map(ShadowMediaPlayer::getSourceResId).collect(Collectors.toList()));
            idle(2000);
        }
        // the new-order sound, then the missed-order sound; the new-order request that came while it played is dropped
        assertEquals(List.of(R.raw.neworder, R.raw.missorder), playing);
    }

    @Test
    public void newOrderTaskSoundRepeatsFiveTimes() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The sound is addressed by resource name here, not by id, and registered with a 1000 ms
        // length.
        Uri newtask = Uri.parse("android.resource://com.obrovel.driver/raw/newtask");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, newtask), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Action 0 with sound "task" does not play in the receiver; it starts SoundService, whose
        // start intent is read back next.
        push("{\"action\":0,\"title\":\"neworder\",\"content\":\"新任务\",\"sound\":\"task\",\"params\":{\"task_id\":\"T1\"}}");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SoundService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the test builds and starts the service
        // itself with the recorded intent.
        SoundService service = Robolectric.buildService(SoundService.class, start).create().startCommand(0, 1).get();
        ShadowMediaPlayer player = players.get(0);
        // Each of the five rounds is 1 s of sound followed by 5 s of silence, 30 s in all. No
        // sixth play follows.
        for (int i = 0; i < 5; i++) {
            assertTrue(player.isReallyPlaying());
            assertEquals(newtask, player.getSourceUri());
            idle(1000);
            assertFalse(player.isReallyPlaying());
            idle(5000);
        }
        assertFalse(player.isReallyPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // After the last play, the stored task message is cleared to an empty string, not removed,
        // so the default null is not returned.
        assertEquals("", app.getSharedPreferences("PLAY_SOUND_TASK_FILE", 0).getString("PLAY_SOUND_TASK_MSG", null));
    }

    @Test
    public void voiceInputAnswersTheQuickOrderPage() throws Exception {
        MainActivity main = home();
        quickOrderEntryShown(main);
        click(main.getWindow().getDecorView(), "专快");
        assertTrue(dialogTexts().contains("该功能需要获取您的语音权限，请授权"));
        // The permission dialog's confirm button asks for RECORD_AUDIO alone, and the test then
        // grants it and delivers the result itself, because Robolectric does not call
        // onRequestPermissionsResult.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(ask.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // the page is the screen started last (after the system's permission prompt)
        WebviewActivity page = launch(WebviewActivity.class, shadowOf(app).getNextStartedActivity());
        ZmdjWebView web = page.findViewById(R.id.webview);
        assertEquals(state.config.quick_order_link, shadowOf(web).getLastLoadedUrl());
        // The object registered under BRIDGE_NAME is a ZmdjWebView. Calling its postMessage acts
        // as the page's JavaScript would.
        ZmdjWebView bridge = (ZmdjWebView) shadowOf(web).getJavascriptInterface(ZmdjWebView.BRIDGE_NAME);
        bridge.postMessage("{\"type\":\"START_RECORD\",\"callback\":\"onStart\"}");
        // Records for one virtual second before the stop.
        idle(1000);
        // needTranslate true asks for the recognized text, which goes back through onNativeData to
        // the callback named here.
        bridge.postMessage("{\"type\":\"STOP_RECORD\",\"data\":{\"needTranslate\":true},\"callback\":\"onVoice\"}");
        idle(100);
        // the speech stand-in reaches no service, so the dictation ends in its error
        assertEquals("window.ZMDJCom && ZMDJCom.onNativeData(\"onVoice\",{\"error\":\"无有效的网络连接\"},null)",
                shadowOf(web).getLastEvaluatedJavascript());
        // the recording is kept in the app's own files
        Object recognizer = field(field(page, "voiceManager"), "mIat");
        assertEquals(new File(app.getFilesDir(), "msc/iat.wav").getPath(), ((Map<?, ?>) field(recognizer, "parameters")).get("asr_audio_path"));
    }

    @Test
    public void pushReceiverDropsWhatItCannotUse() {
        // These broadcasts are only queued here; the looper idle inside the next push() delivers
        // them together with that push.
        app.sendBroadcast(new Intent(PUSH).putExtra("action", 10001));
        // The first broadcast has no payload, this one is a different action, and the next payload
        // is not JSON.
        app.sendBroadcast(new Intent(PUSH).putExtra("action", 10002).putExtra("clientid", "cid-1"));
        push("not json");
        // no action and no sound: none of the cases applies
        push("{\"title\":\"通知\",\"content\":\"无动作\"}");
        assertTrue(notifications().isEmpty());
        // None of the four messages started the sound service either.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private ServiceController<SoundService> startSound(String pushData) {
        // Starts the service directly with the message as its extra, skipping the receiver, so
        // each case of the service can be tried alone.
        Intent intent = new Intent(app, SoundService.class).putExtra(SoundService.EXTRA_SOUND_SERVICE_MSG, pushData);
        return Robolectric.buildService(SoundService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void soundServicePlaysOnceUnlessANewOrderTaskIsStored() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.obrovel.driver/raw/newtask")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        // another title: one play, then the service stops; ending it forgets the task id it stored
        ServiceController<SoundService> once = startSound("{\"title\":\"提醒\",\"sound\":\"task\",\"params\":{\"task_id\":\"T2\"}}");
        assertTrue(players.get(0).isReallyPlaying());
        idle(1000);
        // After its 1000 ms length the sound ends and the service stops itself without repeating.
        assertTrue(shadowOf(once.get()).isStoppedBySelf());
        once.destroy();
        // Destroying the service releases its player, which leaves the shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        idle(6000);
        // Six more seconds pass the 5 s gap a repeat would need, and still nothing plays.
        assertFalse(players.get(0).isReallyPlaying());

        // a message whose params it cannot read as texts: nothing plays and the service stops at once
        assertTrue(shadowOf(startSound("{\"title\":\"提醒\",\"sound\":\"task\",\"params\":{\"task_id\":\"T3\",\"goods\":[\"g1\"]}}").get()).isStoppedBySelf());

        // "neworder" with no task id stored: nothing plays and the service stops at once
        SoundService none = startSound("{\"title\":\"neworder\",\"sound\":\"task\"}").get();
        assertFalse(players.get(1).isReallyPlaying());
        assertTrue(shadowOf(none).isStoppedBySelf());
    }

    @Test
    public void voiceAnswersFollowWhatThePageAsked() throws Exception {
        // the audio permission refused: the quick-order page does not open
        MainActivity main = home();
        quickOrderEntryShown(main);
        click(main.getWindow().getDecorView(), "专快");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // The denial goes to the same callback as a grant, but with PERMISSION_DENIED.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // the last screen started is still the system's permission prompt
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        // Opens the quick-order page directly, since the denial did not open it.
        WebviewActivity page = launch(WebviewActivity.class, WebviewActivity.getIntent(app, state.config.quick_order_link, "专快", true));
        ZmdjWebView web = page.findViewById(R.id.webview);
        ZmdjWebView bridge = (ZmdjWebView) shadowOf(web).getJavascriptInterface(ZmdjWebView.BRIDGE_NAME);
        // stopped without wanting the text: the dictation is cancelled and nothing goes back
        bridge.postMessage("{\"type\":\"START_RECORD\",\"callback\":\"onStart\"}");
        idle(100);
        bridge.postMessage("{\"type\":\"STOP_RECORD\",\"data\":{\"needTranslate\":false},\"callback\":\"onVoice\"}");
        idle(5000);
        // Five seconds after a stop without translation, no JavaScript has been evaluated at all.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        // a dictation that hears nothing within its 4 s ends in the error, sent to the last STOP_RECORD's callback
        bridge.postMessage("{\"type\":\"START_RECORD\",\"callback\":\"onStart\"}");
        idle(4000);
        assertEquals("window.ZMDJCom && ZMDJCom.onNativeData(\"onVoice\",{\"error\":\"无有效的网络连接\"},null)",
                shadowOf(web).getLastEvaluatedJavascript());
        // what the recognizer hears: only the first segment (sn 1) reaches the page, as its words joined
        VoiceManager voice = (VoiceManager) field(page, "voiceManager");
        // A final result numbered 2 sends nothing new; the last evaluated script is still the
        // earlier error.
        voice.onResult(new RecognizerResult("{\"sn\":2,\"ws\":[{\"cw\":[{\"w\":\"再见\"}]}]}"), true);
        idle(100);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("error"));
        // Segment 1's words, "送到" and "东四", are joined in order into "送到东四".
        voice.onResult(new RecognizerResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"送到\"}]},{\"cw\":[{\"w\":\"东四\"}]}]}"), true);
        idle(100);
        assertEquals("window.ZMDJCom && ZMDJCom.onNativeData(\"onVoice\",{\"result\":\"送到东四\"},null)",
                shadowOf(web).getLastEvaluatedJavascript());
    }
}
