/*
 * Receives callbacks from the push SDK's intent service; only the client-id callback does
 * anything, logging the assigned id at error level, while the process-id, message, online-state
 * and command-result callbacks are left empty.
 */
package com.obrovel.driver.business.model.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class DemoIntentService extends GTIntentService {
  @Override
  public void onReceiveServicePid(Context context, int pid) {

  }

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
  }

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage msg) {}

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {

  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {}
}
