/*
 * Callbacks for Bluetooth being switched on or off, with no device data.
 */
package com.obrovel.driver.common.commoninterface.bluetooth;

/**
 * 描述：蓝牙开关状态变化
 */

public interface OnBluetoothStateChangeListener {
    void stateOn();
    void stateOff();
}
