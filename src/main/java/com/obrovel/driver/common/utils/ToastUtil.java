/*
 * Shows short or long toasts by posting the text as a Message to a static Handler, so the toast is
 * built on the Handler's thread rather than the caller's. mContext must be set before show or
 * longShow. Both return without doing anything when mContext is null or the text is null or empty.
 */
package com.obrovel.driver.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 安全的Toast工具类
 *
 */
public class ToastUtil {
    public static Context mContext;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so that thread must have a Looper, normally the main thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content = null;
            if (msg.obj != null) {
                content = (String) msg.obj;
            }
            // what 1 means a short toast and 2 a long one; any other value shows nothing.
            if (msg.what == 1) {
                Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
            }
        }
    };


    public static void show(String content) {
        if (mContext == null || TextUtils.isEmpty(content)) {
            return;
        }

        Message message = new Message();
        message.what = 1;
        message.obj = content;
        mHandler.sendMessage(message);
    }

    public static void longShow(String content) {
        if (mContext == null || TextUtils.isEmpty(content)) {
            return;
        }

        Message message = new Message();
        message.what = 2;
        message.obj = content;
        mHandler.sendMessage(message);
    }

}
