/*
 * Callbacks for pairing changes: onPared runs when a device is paired, onDispared when it is
 * unpaired, each with the device's info.
 */
package com.obrovel.driver.common.commoninterface.bluetooth;

import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;

/**
 * 描述：配对相关监听
 */

public interface OnBluetoothPairdChangedListener {
    void onPared(BluetoothDeviceInfo info);

    void onDispared(BluetoothDeviceInfo info);
}
