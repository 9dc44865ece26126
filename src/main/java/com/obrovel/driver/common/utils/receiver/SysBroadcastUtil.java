/*
 * Registers a receiver for system Bluetooth adapter state changes on the given activity as soon as
 * it is constructed, and forwards the on and off states to an optional listener. The listener can
 * be set or replaced at any time; broadcasts that arrive while none is set are ignored.
 */
package com.obrovel.driver.common.utils.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obrovel.driver.common.commoninterface.bluetooth.OnBluetoothStateChangeListener;

/**
 * 为页面注册系统蓝牙开关广播，页面销毁时调用unregistReceiver
 */
public class SysBroadcastUtil {
    private Activity mActivity;
    private OnBluetoothStateChangeListener bluetoothStateChangeListener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (bluetoothStateChangeListener == null) return;
            // Intermediate states such as turning on or turning off, and a missing extra (ERROR),
            // fall through without any call.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                bluetoothStateChangeListener.stateOn();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                bluetoothStateChangeListener.stateOff();
            }
        }
    };

    public SysBroadcastUtil(Activity activity) {
        mActivity = activity;
        mActivity.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void setOnBluetoothStateChangeListener(OnBluetoothStateChangeListener listener) {
        this.bluetoothStateChangeListener = listener;
    }

    public void unregistReceiver() {
        // Must match the registration in the constructor. A second call throws, because the
        // receiver is no longer registered.
        mActivity.unregisterReceiver(receiver);
    }
}
