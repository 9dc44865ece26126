/*
 * Callback that receives the BluetoothDeviceInfo of a device whose connection has dropped.
 */
package com.obrovel.driver.common.commoninterface.bluetooth;

import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;

/**
 * 描述：断开链接
 */

public interface OnBluetoothDisconnListener {
    void onDisconnected(BluetoothDeviceInfo info);
}
