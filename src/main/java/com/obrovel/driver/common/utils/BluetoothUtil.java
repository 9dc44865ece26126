/*
 * Static checks on the device's default Bluetooth adapter. Each method fetches the adapter again
 * on every call. A null adapter, meaning no Bluetooth, gives false, or does nothing in
 * forceOpenBluetooth.
 */
package com.obrovel.driver.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 本机蓝牙状态与已配对设备
 */
public class BluetoothUtil {

    public static boolean isSupportBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * 蓝牙已打开
     */
    public static boolean isOpening() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 蓝牙已关闭
     */
    public static boolean isClosed() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // isClosed is not the inverse of isOpening. While the adapter is turning on or off it is
        // neither enabled nor STATE_OFF, so both methods return false.
        return adapter != null && adapter.getState() == BluetoothAdapter.STATE_OFF;
    }

    /**
     * 不经用户确认直接打开蓝牙，打开后系统发出STATE_ON广播(见SysBroadcastUtil)
     */
    public static void forceOpenBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.enable();
    }

    /**
     * 已配对设备中是否有该名称的设备
     */
    public static boolean isContainsDevice(String deviceName) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || deviceName == null) return false;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            // Matches the exact name only; devices whose name is null never match.
            if (deviceName.equals(device.getName())) return true;
        }
        return false;
    }
}
