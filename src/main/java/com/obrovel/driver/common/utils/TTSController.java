/*
 * Queues navigation prompts and speaks them one at a time through one shared iFlytek cloud
 * synthesizer. Each new text is appended, and speaking starts only when nothing is playing; each
 * completion callback then starts the next queued text. init must run first, because
 * onGetNavigationText drops input while the synthesizer is null. destroy stops speaking, releases
 * the synthesizer and clears the singleton, so the next getInstance builds a new one.
 */
package com.obrovel.driver.common.utils;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.zhimadj.utils.LogUtils;

import java.util.LinkedList;

/**
 * 导航语音播报(讯飞语音合成)。导航文字依次排队播报，前一句播完再播下一句。
 */
public class TTSController implements InitListener, SynthesizerListener {
    private static TTSController instance;

    private Context mContext;
    private SpeechSynthesizer mTts;
    private final LinkedList<String> texts = new LinkedList<>();
    private boolean isPlaying = false;

    private TTSController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    public void init() {
        if (mTts != null) return;
        mTts = SpeechSynthesizer.createSynthesizer(mContext, this);
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("voice_name", "xiaoyan");
        mTts.setParameter("speed", "55");
        mTts.setParameter("volume", "100");
    }

    /**
     * 导航回调的播报文字
     */
    public synchronized void onGetNavigationText(String text) {
        if (mTts == null || text == null || text.length() == 0) return;
        texts.add(text);
        if (!isPlaying) speakNext();
    }

    public synchronized void stopSpeaking() {
        texts.clear();
        isPlaying = false;
        if (mTts != null) mTts.stopSpeaking();
    }

    public synchronized void destroy() {
        stopSpeaking();
        if (mTts != null) {
            mTts.destroy();
            mTts = null;
        }
        instance = null;
    }

    private void speakNext() {
        String text = texts.poll();
        // isPlaying turns false once the queue is empty, so the next text added starts playback at
        // once instead of waiting for a callback.
        isPlaying = text != null;
        if (text != null) mTts.startSpeaking(text, this);
    }

    @Override
    public void onInit(int code) {
        LogUtils.d("语音合成初始化：" + code);
    }

    @Override
    public void onSpeakBegin() {
    }

    @Override
    public synchronized void onCompleted(SpeechError error) {
        if (mTts == null) return;
        // Runs after errors too, so one failed text does not block the rest of the queue; it does
        // nothing once destroy has released the synthesizer.
        speakNext();
    }
}
