// Stand-in for the iFlytek speech SDK's SynthesizerListener (no speech output here).
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onCompleted(SpeechError error);
}
