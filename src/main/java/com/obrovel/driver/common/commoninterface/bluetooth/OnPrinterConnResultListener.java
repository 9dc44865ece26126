/*
 * Reports the result of a printer connection attempt: the device's info and whether it connected.
 */
package com.obrovel.driver.common.commoninterface.bluetooth;

import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;

/**
 * 描述：打印机连接结果
 */

public interface OnPrinterConnResultListener {
    void onResult(BluetoothDeviceInfo info, boolean isConnected);
}
