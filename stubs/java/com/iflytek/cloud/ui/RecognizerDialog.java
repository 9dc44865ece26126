// Stand-in for the iFlytek speech SDK's RecognizerDialog (no speech service can be reached here):
// shows nothing; show() reports, on the main looper, that no speech service is reachable.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // 20001: the SDK's code for "no usable network connection"
                    listener.onError(new SpeechError(20001, "无有效的网络连接"));
                }
            }
        });
    }
}
