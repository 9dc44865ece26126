// Stand-in for the iFlytek speech SDK's SpeechRecognizer (no speech service can be reached here).
// The engine initialises (onInit(0)); a listening session lasts until stopListening() or the
// "vad_bos" time (ms) and then ends on the main looper with a SpeechError saying that no speech
// service is reachable; cancel() ends it without a callback.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** A null value removes the parameter; ("params", null) clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    private Runnable end;

    public int startListening(final RecognizerListener listener) {
        listening = true;
        end = new Runnable() {
            @Override
            public void run() {
                listening = false;
                // 20001: the SDK's code for "no usable network connection"
                listener.onError(new SpeechError(20001, "无有效的网络连接"));
            }
        };
        String vadBos = parameters.get("vad_bos");
        handler.postDelayed(end, vadBos == null ? 5000 : Long.parseLong(vadBos));
        return 0;
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            handler.removeCallbacks(end);
            handler.post(end);
        }
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
