/*
 * Handles broadcasts from the push SDK. For a payload broadcast it first acknowledges the delivery
 * to the SDK, then parses the payload as JSON. Depending on the payload's action field, it either
 * shows a notification that opens MainActivity and posts an OrderUpdate on EventBus, or posts a
 * complaint-request event. After that, any non-empty sound field goes to triggerSound, which
 * records a new or missed order with PushMsgManager or starts SoundService with the raw payload. A
 * client-id broadcast is only logged, and the context of the latest broadcast is kept in mContext.
 */
package com.obrovel.driver.business.model.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.model.entities.PushData;
import com.obrovel.driver.business.model.entities.RedPointInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.event.OrderUpdate;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.PushMsgManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Random;

import org.json.JSONObject;

public class GeTuiReceiver extends BroadcastReceiver {
    private static final String SOUND_NEW_ORDER = "NewOrder";

    private static final String SOUND_MISS_ORDER = "MissOrder";

    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001: // 处理云消息的payload
                // [ 获取数据 ]
                byte[] data = bundle.getByteArray("payload");
                // Task and message ids identify the delivery that the feedback call below
                // acknowledges.
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");

                // 回执调用接口
                com.igexin.sdk.PushManager.getInstance().sendFeedbackMessage(mContext, taskId, messageId,
                    90001);
                // The acknowledgement is sent before this null check, so a broadcast without
                // payload bytes is still acknowledged; the bytes are decoded with the platform
                // default charset.
                if (data != null) {
                    processPushData(mContext, new String(data));
                }
                break;
            case 10002: // 获取clientid
                String cid = bundle.getString("clientid");
                Log.d("clientId", cid);
                break;
            default:
                break;
        }
    }

    /**
     * Missing JSON fields become 0 for action and empty strings for the text fields, because
     * optInt and optString return those defaults. Any parse error is caught and printed, so a
     * malformed payload gives no notification, event or sound.
     */
    private void processPushData(Context context, String data) {
        if (data == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(data);
            PushData pushData = new PushData();
            pushData.action = json.optInt("action");
            pushData.content = json.optString("content");
            pushData.title = json.optString("title");
            pushData.sound = json.optString("sound");
            json.optJSONObject("param");

            // Actions 1 and 2 both notify and post an OrderUpdate: 1 posts ACTION_ORDER_UPDATE
            // with empty alert text, and 2 posts ACTION_ORDER_UPDATE_ALERT carrying the content.
            // Action 3 posts a complaint-request event without a notification, and any other
            // action, including a missing one read as 0, goes straight to the sound check.
            switch (pushData.action) {
                    case 1:
                        Intent actionIntent = new Intent(context, MainActivity.class);
                        actionIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share
                        // one PendingIntent; SINGLE_TOP reuses MainActivity when it is already on
                        // top.
                        PendingIntent pIntent = PendingIntent.getActivity(context, 0, actionIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        showNotify(context, pushData.title, pushData.content, pIntent);
                        updateOrder(StateConstant.ACTION_ORDER_UPDATE, "");
                        break;

                case 2:
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent p = PendingIntent.getActivity(context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        showNotify(context, pushData.title, pushData.content, p);
                        updateOrder(StateConstant.ACTION_ORDER_UPDATE_ALERT, pushData.content);
                    break;

                case 3:
                        sendEventAction(new EventInfo(StateConstant.ACTION_REQUEST_COMPLAIN));
                    break;
            }
            // The sound step runs after every action branch, unknown actions included, and is
            // given the whole raw JSON string rather than just the sound name.
            if (!TextUtils.isEmpty(pushData.sound)) {
                triggerSound(context, data, pushData.sound);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an auto-cancelling notification that opens pIntent when tapped. It vibrates with no
     * delay, then 1 s on, 1 s off and 1 s on, and blinks a green light 1 s on and 1 s off.
     */
    private void showNotify(Context context, String title, String content, PendingIntent pIntent) {
        Notification notification = null;
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker("青禾司机有新消息!")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pIntent)
                .setContentTitle(title).setContentText(content)
                .setAutoCancel(true);
        notification = builder.build();
        notification.vibrate = new long[] {0, 1000, 1000, 1000};
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 1000;
        notification.ledOffMS = 1000;
        // 设置闪烁.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        final NotificationManager mgr =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is drawn from 0 to 9999, so notifications normally stack; two that draw the same
        // id replace one another.
        mgr.notify(new Random().nextInt(10000), notification);
    }

    /**
     * New-order and missed-order sounds are queued in PushMsgManager with only the context. Other
     * sounds start SoundService with the full payload, so it can read task_id and title itself.
     */
    private void triggerSound(Context context, String data, String sound) {
        // Matching is exact and case-sensitive. Any other sound value goes to SoundService.
        if (sound.equals(SOUND_NEW_ORDER)) {
            final PushMsgManager pushMsgManager = PushMsgManager.getInstance();
            pushMsgManager.addNewOrderMsg(context);
        } else if (sound.equals(SOUND_MISS_ORDER)) {
            final PushMsgManager pushMsgManager = PushMsgManager.getInstance();
            pushMsgManager.addMissOrderMsg(context);
        } else {
            context.startService(new Intent(context, SoundService.class).putExtra(SoundService.EXTRA_SOUND_SERVICE_MSG, data));
        }
    }

    /**
     * Registers this receiver only around the post, and its empty onRedPointSet gives registration
     * a subscriber method to find. The OrderUpdate itself reaches whatever subscribers are
     * registered for that type at posting time.
     */
    private void updateOrder(int action, String alertContent){
        EventBus.getDefault().register(GeTuiReceiver.this);
        OrderUpdate orderUpdate = new OrderUpdate();
        orderUpdate.action = action;
        orderUpdate.setAlertContent(alertContent);
        EventBus.getDefault().post(orderUpdate);
        EventBus.getDefault().unregister(GeTuiReceiver.this);
    }

    /**
     * Same register, post, unregister pattern as updateOrder, posting the given event unchanged.
     */
    private void sendEventAction(EventInfo eventInfo){
        EventBus.getDefault().register(GeTuiReceiver.this);
        EventBus.getDefault().post(eventInfo);
        EventBus.getDefault().unregister(GeTuiReceiver.this);
    }

    /**
     * Receives RedPointInfo on the posting thread only while this receiver is registered inside
     * updateOrder or sendEventAction, and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onRedPointSet(RedPointInfo redPointInfo) {
    }
}
