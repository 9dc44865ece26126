/*
 * Name and address of a Bluetooth device; both default to empty strings.
 */
package com.obrovel.driver.business.model.entities.printer;

/**
 * 蓝牙设备(打印机)信息，AppDao中以JSON保存上次连接的设备
 */
public class BluetoothDeviceInfo {
    public String name = "";
    public String address = "";
}
