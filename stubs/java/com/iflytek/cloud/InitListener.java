// Stand-in for the iFlytek speech SDK's InitListener (no speech service here).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
