package com.obrovel.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.android.volley.RequestQueue;
import com.gprinter.service.GpPrintService;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.dao.BDDao;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;
import com.obrovel.driver.business.model.push.PushManager;
import com.obrovel.driver.common.utils.LocationUtil;
import com.obrovel.driver.common.utils.TTSController;
import com.obrovel.driver.manager.PushMsgManager;
import com.obrovel.driver.manager.ServerApiManager;
import com.zhimadj.net.NetRequest;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;
import de.greenrobot.event.EventBus;

/**
 * Runs the real app (MyApplication from the manifest) under Robolectric against the backend stand-in:
 * a fresh backend per test, the JVM's http proxy pointed at it, and the app in its test state, so that
 * ServerApiManager.buildUrl sends every request there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected State state;
    protected Application app;
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        state = backend.state;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        app = RuntimeEnvironment.getApplication();
        freshProcess();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { screens.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { screens.remove(activity); }
        });
        AccountDao.getInstance().setTestSwitch(true);
    }

    @After
    public void stopBackend() throws Exception {
        // the screens' own threads (e.g. the pay-state polling) and requests still under way would
        // reach into the next test: close the screens, as leaving the app does, and drop the requests
        for (Activity screen : new ArrayList<>(screens)) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        Field queue = NetRequest.class.getDeclaredField("queue");
        queue.setAccessible(true);
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        backend.stop();
    }

    /**
     * Each test is a new start of the app, but the app's singletons (and FileProvider's paths, EventBus's
     * subscribers) live as long as the JVM and keep what an earlier test left: give each a new instance
     * on this test's application, as a new process would.
     */
    private void freshProcess() throws Exception {
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        for (Class<?> type : new Class<?>[]{AccountDao.class, AppDao.class, ConfigDao.class, BDDao.class,
                LocationUtil.class, ServerApiManager.class}) {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            singletonField(type).set(null, fresh);
        }
        AccountDao.getInstance().init(app);
        AppDao.getInstance().init(app);
        ConfigDao.getInstance().init(app);
        // made when first asked for
        for (Class<?> type : new Class<?>[]{PushMsgManager.class, PushManager.class, TTSController.class,
                AMapNavi.class, EventBus.class}) {
            singletonField(type).set(null, null);
        }
    }

    private static Field singletonField(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new AssertionError(type);
    }

    /** Runs the main looper until the condition holds; answers arrive from Volley's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A driver session as captcha_login would leave it: a token the backend knows, kept by AccountDao. */
    protected void loginDriver(String id) {
        State.Session s = new State.Session();
        s.kind = "driver";
        s.id = id;
        String token = UUID.randomUUID().toString();
        state.tokens.put(token, s);
        AccountDao.getInstance().setToken(token);
        AccountDao.getInstance().setUserId(id);
    }

    /**
     * A paired, switched-on Bluetooth printer that the app has saved, with its service bound as Android
     * would bind it. Returns the file that the printer stand-in writes the received bytes to.
     */
    protected File usePrinter() throws Exception {
        File out = File.createTempFile("printer", ".bin");
        System.setProperty("printer.file", out.getPath());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("GP-58");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothDeviceInfo info = new BluetoothDeviceInfo();
        info.name = "GP-58";
        info.address = "00:11:22:33:44:55";
        AppDao.getInstance().setBluetoothDeviceInfo(info);
        GpPrintService service = Robolectric.setupService(GpPrintService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class),
                service.onBind(new Intent(app, GpPrintService.class)));
        return out;
    }

    /** What the printer received, as GB18030 text (ESC/POS control bytes included). */
    protected static String printed(File printerFile) throws IOException {
        return new String(Files.readAllBytes(printerFile.toPath()), "GB18030");
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that was started last (from an activity or the application), as the system would. */
    protected static Activity next() {
        // Robolectric hands the started screens back newest first; the older ones are dropped
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts (or, for empty fields, the hints) of the views the user sees, in screen order. */
    protected static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) t = ((EditText) v).getHint();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
