/*
 * Reports voice recognition as either a result string or an error string.
 */
package com.obrovel.driver.common.commoninterface.voice;

/**
 * 描述：语音识别结果
 */

public interface OnVoiceResultListener {
    void onResult(String result);

    void onError(String error);
}
