/*
 * A service with no binding interface: onBind returns null, so clients can start it but cannot
 * bind to it.
 */
package com.obrovel.driver.business.model.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务，交给推送SDK初始化(PushManager.init)，在其中运行推送连接
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
