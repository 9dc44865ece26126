/*
 * Singleton wrapper around the push SDK. init starts the SDK with DemoPushService only when called
 * from the app's main process. bindAlias and unbindAlias call init first, then bind or unbind an
 * alias, falling back to the stored user id when none is passed. A list of Handlers is also kept,
 * and notifyHandlers sends each of them a Bundle of type and content.
 */
package com.obrovel.driver.business.model.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zhimadj.utils.LogUtils;
import com.obrovel.driver.business.model.dao.AccountDao;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

  private static final String PREF_EXTRA = "mipush_extra";
  private static final String PREFIX_ACCOUNT = "account_";
  /**
   * Type codes that callers pass to notifyHandlers and that handlers read back under
   * PUSH_MESSAGE_TYPE.
   */
  public static final int PUSH_ACTION_MESSAGE_ARRIVE = 1;
  public static final int PUSH_ACTION_NOTIFICATION_CLICK = 2;
  public static final int PUSH_ACTION_PASS_THROUGH = 3;
  public static final int PUSH_ACTION_REGISTER_SUCCESS = 4;

  public static final String PUSH_MESSAGE_TYPE = "type";
  public static final String PUSH_MESSAGE_CONTENT = "content";

  /**
   * Handlers in registration order, which is also the order messages are sent; registerHandler
   * keeps out duplicates.
   */
  private ArrayList<Handler> mHandlerQueue = new ArrayList<Handler>();

  private PushManager() {

  }

  private static PushManager mManager;

  /**
   * Lazily creates the single instance under the class lock; later calls return the same object.
   */
  public static PushManager getManager() {
    if (mManager == null) {
      synchronized (PushManager.class) {
        if (mManager == null) {
          mManager = new PushManager();
        }
      }
    }
    return mManager;
  }

  public void init(Context context) {
    // 保证只在主进程中进行初始化操作
    if (shouldInit(context)) {
      com.igexin.sdk.PushManager.getInstance().initialize(context, DemoPushService.class);
    }
  }

  /**
   * 判断当前进程是否为主进程
   */
  private boolean shouldInit(Context context) {

    // Returns true only when a running-process entry has this process's pid and a name equal to
    // the package name, the default main process name. A null service or process list makes this
    // block throw, which is caught and reported as false.
    try {
      ActivityManager am =
          ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
      List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
      String mainProcessName = context.getPackageName();
      int myPid = android.os.Process.myPid();
      for (ActivityManager.RunningAppProcessInfo info : processInfos) {
        if (info.pid == myPid && mainProcessName.equals(info.processName)) {
          return true;
        }
      }

      return false;
    } catch (NullPointerException e) {
      e.printStackTrace();
      return false;
    }
  }


  /**
   * 设置个推别名
   */
  public void bindAlias(Context context, String alias) {
    init(context);
    // An explicit alias wins; otherwise the stored user id is bound, and if that is empty nothing
    // is bound. The SDK's result is only logged.
    if (!TextUtils.isEmpty(alias)) {
      LogUtils.d("bindAlias result:" + com.igexin.sdk.PushManager.getInstance().bindAlias(context, alias));
    } else {
      String userId = AccountDao.getInstance().getUserId();
      if (!TextUtils.isEmpty(userId)) {
        LogUtils.d("bindAlias result:" + com.igexin.sdk.PushManager.getInstance().bindAlias(context, userId));
      }
    }
  }

  /**
   * 解除个推别名
   */
  public void unbindAlias(Context context, String alias) {
    init(context);
    // Unlike bindAlias, the unbind call runs even when both values are empty; the string
    // concatenation passes a null user id as the text "null".
    String aliasName = TextUtils.isEmpty(alias) ? AccountDao.getInstance().getUserId() : alias;
    com.igexin.sdk.PushManager.getInstance().unBindAlias(context, "" + aliasName, true);
  }

  public void registerHandler(Handler handler) {
    if (!mHandlerQueue.contains(handler)) {
      mHandlerQueue.add(handler);
    }
  }

  public void unregisterHandler(Handler handler) {
    if (mHandlerQueue.contains(handler)) {
      mHandlerQueue.remove(handler);
    }
  }

  /**
   * Each handler gets its own new Message whose Bundle holds type and content. The method is
   * package-private, so only classes in this package can trigger it.
   */
  void notifyHandlers(int type, String content) {
    for (int i = 0; i < mHandlerQueue.size(); i++) {
      Handler handler = mHandlerQueue.get(i);
      Message message = new Message();
      Bundle bundle = new Bundle();
      bundle.putInt(PUSH_MESSAGE_TYPE, type);
      bundle.putString(PUSH_MESSAGE_CONTENT, content);
      message.setData(bundle);
      handler.sendMessage(message);
    }
  }
}
