package com.obrovel.driver.app;

import android.app.Application;
import android.content.Context;

import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.common.utils.ToastUtil;
import com.obrovel.driver.manager.SensorsManager;

/**
 * The application: keeps the process-wide Context and prepares the stores and analytics before the
 * first screen opens.
 */
public class MyApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppContext.getInstance().init(this);
        ToastUtil.mContext = this;
        AccountDao.getInstance().init(this);
        AppDao.getInstance().init(this);
        ConfigDao.getInstance().init(this);
        SensorsManager.getInstance().init(this);
    }
}
