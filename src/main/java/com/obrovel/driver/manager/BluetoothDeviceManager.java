/*
 * Wraps the default Bluetooth adapter for device discovery. Scanning first cancels any discovery
 * already running, then starts a new one; cancelling does nothing when no discovery is active.
 * Found devices are delivered through system broadcasts, not through this class.
 */
package com.obrovel.driver.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

public class BluetoothDeviceManager {
    private Activity mActivity;
    private BluetoothAdapter mBluetoothAdapter;

    public BluetoothDeviceManager(Activity activity) {
        mActivity = activity;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void scanDevice(){
        if (mBluetoothAdapter.isDiscovering()){
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    public void cancelScan(){
        if (mBluetoothAdapter.isDiscovering()){
            mBluetoothAdapter.cancelDiscovery();
        }
    }
}
