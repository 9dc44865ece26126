package com.obrovel.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.obrovel.driver.business.controller.activity.BDPrintActivity;
import com.obrovel.driver.business.controller.activity.IndexActivity;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.model.dao.AccountDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.State;

/** The launcher's route: login screen, driver home or staff home, by who is logged in. */
public class StartRouteTest extends AppTestBase {

    private Activity route() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(index.isFinishing());
        return next();
    }

    @Test
    public void routesByWhoIsLoggedIn() {
        Activity login = route();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(visibleTexts(login.getWindow().getDecorView()).contains("发送验证码"));

        loginDriver("1001");
        MainActivity main = (MainActivity) route();
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("全部导航"));

        State.Session staff = new State.Session();
        staff.kind = "staff";
        staff.id = "2001";
        state.tokens.put("staff-token", staff);
        AccountDao.getInstance().clean();
        AccountDao.getInstance().setToken("staff-token");
        Activity bd = route();
        assertEquals(BDPrintActivity.class, bd.getClass());
        waitFor(() -> {
            List<String> texts = visibleTexts(bd.getWindow().getDecorView());
            return texts.contains(state.stores.get(0).store_name) && texts.contains("查看打印进度");
        });
    }

    @Test
    public void leavingAndReturningBeforeTheRouteOpensOneScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        index.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int started = 0;
        while (shadowOf(app).getNextStartedActivity() != null) started++;
        assertEquals(1, started);
    }
}
