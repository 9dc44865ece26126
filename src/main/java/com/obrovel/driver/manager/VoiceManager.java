/*
 * Drives speech dictation through the SDK's SpeechRecognizer and RecognizerDialog and reports the
 * text to one OnVoiceResultListener. bind creates the recognizer with this object as its init
 * listener, applies the parameters and builds the dialog. startSpeech clears earlier results,
 * reapplies the parameters and starts listening with this object as the recognition listener.
 * onResult parses each result, stops listening and forwards non-empty text, while onError forwards
 * a description. bind must come first, because the start, stop, cancel and dialog methods use mIat
 * and mIatDialog directly.
 */
package com.obrovel.driver.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.zhimadj.utils.LogUtils;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.common.commoninterface.voice.OnVoiceResultListener;
import com.obrovel.driver.common.utils.voice.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceManager implements
        InitListener,
        RecognizerListener, RecognizerDialogListener {

    private Context mContext;

    private OnVoiceResultListener mResultListener;
    // 语音听写对象
    private SpeechRecognizer mIat = null;
    // 语音听写UI
    private RecognizerDialog mIatDialog;
    // 是否翻译
    private boolean mTranslateEnable = false;
    // 引擎类型
    private String mEngineType = "cloud";
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * Return code of the last startListening call; any value other than 0 is shown in an error
     * toast.
     */
    private int ret = 0;

    public VoiceManager() {
    }

    /**
     * Order matters here. mContext is set before setVoiceParams reads getFilesDir from it, and the
     * recognizer is created first because setVoiceParams returns early while mIat is null.
     */
    public void bind(Context mContext) {
        this.mContext = mContext;
        mIat = SpeechRecognizer.createRecognizer(mContext, this);
        setVoiceParams();
        mIatDialog = new RecognizerDialog(mContext, this);
    }

    /**
     * The context argument is not used; any session in progress is cancelled before the recognizer
     * is destroyed.
     */
    public void deBind(Context context){
        if (mIat != null){
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * A null listener is ignored, so the previous one stays registered.
     */
    public void setVoiceResultListener(OnVoiceResultListener listener){
        if (listener != null){
            this.mResultListener = listener;
        }
    }

    public void startSpeech(){
        // A session that is already active is left running, and its parameters are not reset.
        if (mIat.isListening()) {
            return;
        }

        //清空数据
        mIatResults.clear();
        setVoiceParams();

        ret = mIat.startListening(this);
        if (ret != 0) {
            showToast("听写失败,错误码：" + ret);
        }
    }


    public void stopSpeech(){
        if (mIat.isListening()) {
            mIat.stopListening();
        }
    }

    public void cancelSpeech(){
        if (mIat.isListening()) {
            mIat.cancel();
        }
    }

    /**
     * Code 0 means the engine started; any other code is shown in a toast together with the code.
     */
    @Override
    public void onInit(int code) {
        if (code != 0) {
            ToastBox.showBottom(mContext,"语音初始化失败~" + code);
            LogUtils.d("语音初始化失败");
        } else {
            LogUtils.d("语音初始化成功");
        }
    }

    /**
     * Chooses the translation or plain parser by mTranslateEnable and calls stopListening on every
     * result. Null or empty text, including results the parsers reject, is not forwarded.
     */
    @Override
    public void onResult(RecognizerResult results, boolean isLast) {

        String text = "";
        if (mTranslateEnable) {
            text = getTransResult(results);
        } else {
            text = getResult(results);
        }

        mIat.stopListening();
        if (!TextUtils.isEmpty(text)){
            if (mResultListener != null){
                mResultListener.onResult(text);
            }
        }
    }


    @Override
    public void onVolumeChanged(int i, byte[] bytes) {

    }

    @Override
    public void onBeginOfSpeech() {

    }

    // 获取翻译结果
    private String getTransResult(RecognizerResult results) {
        // Both the target (dst) and source (src) text are needed; if either is empty the method
        // returns null and nothing reaches the listener.
        String trans = JsonParser.parseTransResult(results.getResultString(), "dst");
        String oris = JsonParser.parseTransResult(results.getResultString(), "src");

        if (TextUtils.isEmpty(trans) || TextUtils.isEmpty(oris)) {
            return null;
        } else {
            return "原始语言:\n" + oris + "\n目标语言:\n" + trans;
        }
    }

    // 获取听写结果
    private String getResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a result whose sn is "1" is kept. Any other sn, or a parse failure that leaves sn
        // null, returns null. Because startSpeech clears the map, it holds just that one entry, so
        // a first segment with text "hello" returns "hello".
        if (!TextUtils.isEmpty(sn) && sn .equals("1")) {
            mIatResults.put(sn, text);
        } else {
            return null;
        }

        StringBuffer resultBuffer = new StringBuffer();
        // The LinkedHashMap keeps insertion order, so the text is joined in the order the entries
        // were stored.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    private void showToast(String msg){
        if (!TextUtils.isEmpty(msg)){
            ToastBox.showBottom(mContext,msg);
        }
    }

    //显示听写对话框
    public void showDialog(){
        // The listener is set again before each show, so dialog results arrive in the same
        // onResult and onError methods as recognizer results.
        mIatDialog.setListener(this);
        mIatDialog.show();
    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

    @Override
    public void onError(SpeechError error) {
        String errorMsg;
        // With translation on, error code 14002 gets an extra line asking the user to confirm that
        // the translation feature is enabled; other errors pass only the plain description.
        if (mTranslateEnable && error.getErrorCode() == 14002) {
            errorMsg = error.getPlainDescription(false)
                    + "\n请确认是否已开通翻译功能";
        } else {
            errorMsg = error.getPlainDescription(false);
        }

        if (mResultListener != null){
            mResultListener.onError(errorMsg);
        }

    }

    //参数设置
    private void setVoiceParams(){
        // Guard for calls made before bind, when there is no recognizer to configure.
        if (null == mIat) {

            return;
        }

        //清空参数
        mIat.setParameter("params", null);

        //设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        //设置返回结果格式
        mIat.setParameter("result_type", "json");

        // The bilingual and translate parameters are set only when mTranslateEnable is true.
        if (mTranslateEnable) {

            mIat.setParameter( "asr_sch", "1" );//设置为双语种

            mIat.setParameter( "addcap", "translate" );

            mIat.setParameter( "trssrc", "its" );
        }


        // lag is fixed to the Mandarin accent, so the else branch is the one that applies.
        String lag = "mandarin";
        //设置语言区域
        if (lag.equals("en_us")) {
            mIat.setParameter("language", "en_us");
            mIat.setParameter("accent", null);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "en");
                mIat.setParameter("translang", "cn");
            }
        } else {
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", lag);

            if (mTranslateEnable) {
                mIat.setParameter( "orilang", "cn" );
                mIat.setParameter( "translang", "en" );
            }
        }

        // 前端点超时 4000 ms
        mIat.setParameter("vad_bos", "4000");

        mIat.setParameter("vad_eos", "1000");

        mIat.setParameter("asr_ptt", "0");

        // 音频保存格式与路径
        mIat.setParameter("audio_format", "wav");

        mIat.setParameter("nunum", "1");
        // The recording is written to msc/iat.wav in the app's own files directory, and each
        // session replaces the previous file.
        mIat.setParameter("asr_audio_path", mContext.getFilesDir() + "/msc/iat.wav");

    }
}
