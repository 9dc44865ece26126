package com.obrovel.driver.app;

import android.content.Context;

/**
 * Process-wide holder of the application Context, for code that runs outside an Activity
 * (DAOs, network callbacks, starting screens from anywhere). MyApplication fills it in onCreate.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    private Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
