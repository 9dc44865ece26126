/*
 * Discovery callbacks: onFindNew receives a newly found device, and onFindPaird receives one that
 * is already paired.
 */
package com.obrovel.driver.common.commoninterface.bluetooth;

import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;

/**
 * 描述：发现蓝牙设备回调
 */

public interface OnFindNewBluetoothListener {
    void onFindNew(BluetoothDeviceInfo info);
    void onFindPaird(BluetoothDeviceInfo info);
}
