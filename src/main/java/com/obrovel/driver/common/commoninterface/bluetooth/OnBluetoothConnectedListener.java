/*
 * Callback that receives a device's BluetoothDeviceInfo once a connection succeeds.
 */
package com.obrovel.driver.common.commoninterface.bluetooth;

import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;

/**
 * 描述：蓝牙连接成功接口
 */

public interface OnBluetoothConnectedListener {
    void onConnected(BluetoothDeviceInfo info);
}
