/*
 * Callback with no arguments, run when a Bluetooth scan finishes.
 */
package com.obrovel.driver.common.commoninterface.bluetooth;

/**
 * 描述：扫描完毕进行回调
 */

public interface OnFinishDiscoveryBluetoothListener {
    void onFinish();
}
