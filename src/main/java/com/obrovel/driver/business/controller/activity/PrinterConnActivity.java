/*
 * Lists bonded and newly discovered Bluetooth devices in two lists, connects to the one the user
 * taps through PrinterManager, and on success saves it in AppDao and closes. The lists are filled
 * from the bonded set read at each search and from the ACTION_FOUND and ACTION_BOND_STATE_CHANGED
 * broadcasts handled by deviceReceiver. Each add checks the address, so a device shows at most
 * once and in only one list. connectingInfo allows one connection attempt at a time: taps are
 * ignored while it is set, and only the result for that same object clears it. stateView shows the
 * text for the current step.
 */
package com.obrovel.driver.business.controller.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;
import com.obrovel.driver.common.commoninterface.bluetooth.OnBluetoothConnectedListener;
import com.obrovel.driver.common.commoninterface.bluetooth.OnBluetoothPairdChangedListener;
import com.obrovel.driver.common.commoninterface.bluetooth.OnBluetoothStateChangeListener;
import com.obrovel.driver.common.commoninterface.bluetooth.OnFindNewBluetoothListener;
import com.obrovel.driver.common.commoninterface.bluetooth.OnFinishDiscoveryBluetoothListener;
import com.obrovel.driver.common.commoninterface.bluetooth.OnPrinterConnResultListener;
import com.obrovel.driver.common.utils.BluetoothUtil;
import com.obrovel.driver.common.utils.receiver.SysBroadcastUtil;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.manager.BluetoothDeviceManager;
import com.obrovel.driver.manager.PrinterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接打印机：列出已配对和新搜索到的蓝牙设备，点击后经PrinterManager连接，
 * 连接成功后保存该设备(AppDao)并返回。isFromBDPrint为true时(员工端打开)使用员工端的白色标题栏。
 */
public class PrinterConnActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnFindNewBluetoothListener, OnFinishDiscoveryBluetoothListener, OnBluetoothPairdChangedListener,
        OnBluetoothConnectedListener {
    private ActionBar1 actionBar;
    private TextView stateView;
    private ListView pairedListView;
    private ListView newListView;

    /**
     * Each list is shared by reference with its DeviceAdapter, so changing the list and then
     * calling notifyDataSetChanged is all that refreshes the ListView.
     */
    private final List<BluetoothDeviceInfo> pairedDevices = new ArrayList<>();
    private final List<BluetoothDeviceInfo> newDevices = new ArrayList<>();
    private DeviceAdapter pairedAdapter;
    private DeviceAdapter newAdapter;
    private BluetoothDeviceManager bluetoothDeviceManager;
    private PrinterManager printerManager;
    private SysBroadcastUtil sysBroadcastUtil;
    /**
     * Read from the intent extra "isFromBDPrint", default false. It only changes the action bar
     * colours and back icon.
     */
    private boolean isFromBDPrint;
    /**
     * 用户选中、正在连接的设备；为null时连接结果(如绑定服务后对已保存设备的自动连接)不处理
     */
    private BluetoothDeviceInfo connectingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_conn);
        isFromBDPrint = getIntent().getBooleanExtra("isFromBDPrint", false);
        initViewById();
        loadView();
        loadListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is cancelled only on devices with Bluetooth. The receiver, the system broadcast
        // listener and the print service are released on every destroy, matching their set-up in
        // loadView.
        if (BluetoothUtil.isSupportBluetooth()) bluetoothDeviceManager.cancelScan();
        unregisterReceiver(deviceReceiver);
        sysBroadcastUtil.unregistReceiver();
        printerManager.unBindPrintService();
    }

    @Override
    public void initViewById() {
        actionBar = (ActionBar1) findViewById(R.id.actionbar_printer_conn);
        stateView = (TextView) findViewById(R.id.tv_printer_conn_state);
        pairedListView = (ListView) findViewById(R.id.lv_printer_conn_paired);
        newListView = (ListView) findViewById(R.id.lv_printer_conn_new);
    }

    @Override
    public void loadView() {
        setStatusbarTransparent();
        if (isFromBDPrint) {
            actionBar.setBarBackColor(getResources().getColor(R.color.white));
            actionBar.setTitleColor(getResources().getColor(R.color.black_3));
            actionBar.setRightTextColor(getResources().getColor(R.color.black_3));
            actionBar.setLeftImage(R.mipmap.back_black_icon);
        }
        pairedAdapter = new DeviceAdapter(pairedDevices);
        newAdapter = new DeviceAdapter(newDevices);
        pairedListView.setAdapter(pairedAdapter);
        newListView.setAdapter(newAdapter);

        bluetoothDeviceManager = new BluetoothDeviceManager(this);
        sysBroadcastUtil = new SysBroadcastUtil(this);
        // One receiver covers three broadcasts: each device found, the end of discovery, and bond
        // state changes.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(deviceReceiver, filter);
        printerManager = new PrinterManager(this);
        // The print service stays bound for the whole life of the screen and is unbound in
        // onDestroy.
        printerManager.bindPrintService();
    }

    @Override
    public void loadListener() {
        pairedListView.setOnItemClickListener(this);
        newListView.setOnItemClickListener(this);
        actionBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDevices();
            }
        });
        // When Bluetooth comes on, including after forceOpenBluetooth in searchDevices, a search
        // starts automatically.
        sysBroadcastUtil.setOnBluetoothStateChangeListener(new OnBluetoothStateChangeListener() {
            @Override
            public void stateOn() {
                searchDevices();
            }

            @Override
            public void stateOff() {
                stateView.setText("蓝牙已关闭，点击右上角重新搜索");
            }
        });
        printerManager.setOnPrinterConnResultListener(new OnPrinterConnResultListener() {
            @Override
            public void onResult(BluetoothDeviceInfo info, boolean isConnected) {
                // This compares object identity, not address. Only the object taken from the list
                // on tap matches, so any other BluetoothDeviceInfo with the same address is
                // dropped. connectingInfo is cleared before handling the result, so the user can
                // tap again after a failure.
                if (connectingInfo == null || info != connectingInfo) return;
                connectingInfo = null;
                if (isConnected) {
                    onConnected(info);
                } else {
                    stateView.setText("连接失败，请确认打印机已开机后重试");
                    ToastBox.showBottom(PrinterConnActivity.this, "打印机连接失败");
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Without an adapter nothing else runs, and both lists stay empty.
        if (!BluetoothUtil.isSupportBluetooth()) {
            stateView.setText("您的设备不支持蓝牙，无法连接打印机");
            return;
        }
        searchDevices();
    }

    /**
     * 重新列出已配对设备并开始搜索；蓝牙未开时先打开，打开后(stateOn)再搜索
     */
    private void searchDevices() {
        if (!BluetoothUtil.isSupportBluetooth()) return;
        if (!BluetoothUtil.isOpening()) {
            stateView.setText("正在打开蓝牙...");
            BluetoothUtil.forceOpenBluetooth();
            return;
        }
        // Both lists are rebuilt on each search. Bonded devices come back through onFindPaird,
        // which notifies the paired adapter, but the cleared new list needs its own notify below.
        pairedDevices.clear();
        newDevices.clear();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            onFindPaird(toInfo(device));
        }
        newAdapter.notifyDataSetChanged();
        stateView.setText("正在搜索打印机...");
        // Found devices and the end of discovery are reported through deviceReceiver, which was
        // registered in loadView.
        bluetoothDeviceManager.scanDevice();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One connection at a time: taps are ignored until the current attempt reports its result.
        if (connectingInfo != null) return;
        // position indexes the list behind the ListView that was tapped. For example, a tap on row
        // 2 of the new list picks newDevices.get(2).
        connectingInfo = parent == pairedListView ? pairedDevices.get(position) : newDevices.get(position);
        bluetoothDeviceManager.cancelScan();
        stateView.setText("正在连接 " + displayName(connectingInfo) + " ...");
        // 打印机端口只有一个，先断开当前连接的设备
        printerManager.disConnectToPrinter();
        printerManager.connectToPrinter(connectingInfo);
    }

    @Override
    public void onConnected(BluetoothDeviceInfo info) {
        // The connected device is saved as the last printer before the screen closes. Here
        // onConnected is only reached from the connection result listener.
        AppDao.getInstance().setBluetoothDeviceInfo(info);
        ToastBox.showBottom(this, "打印机连接成功");
        finish();
    }

    @Override
    public void onFindNew(BluetoothDeviceInfo info) {
        // A device counts as new only if its address is in neither list. For example, a bonded
        // printer that discovery reports again stays only in the paired list.
        if (indexOf(newDevices, info.address) < 0 && indexOf(pairedDevices, info.address) < 0) {
            newDevices.add(info);
            newAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFindPaird(BluetoothDeviceInfo info) {
        // Duplicates are checked by address, so a device reported both by getBondedDevices and by
        // a broadcast appears once.
        if (indexOf(pairedDevices, info.address) < 0) {
            pairedDevices.add(info);
            pairedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish() {
        // The "nothing found" text is shown only when both lists are empty.
        stateView.setText(newDevices.isEmpty() && pairedDevices.isEmpty()
                ? "未搜索到设备，请确认打印机已开机后点击右上角重新搜索" : "搜索完成，请选择要连接的打印机");
    }

    @Override
    public void onPared(BluetoothDeviceInfo info) {
        // A newly bonded device moves from the new list to the paired list. If it was not in the
        // new list, it is still added to paired when absent.
        int index = indexOf(newDevices, info.address);
        if (index >= 0) {
            newDevices.remove(index);
            newAdapter.notifyDataSetChanged();
        }
        onFindPaird(info);
    }

    @Override
    public void onDispared(BluetoothDeviceInfo info) {
        // Unbonding removes the device from the paired list only. It shows up as new again only
        // when a later search finds it.
        int index = indexOf(pairedDevices, info.address);
        if (index >= 0) {
            pairedDevices.remove(index);
            pairedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Discovery-finished carries no device, so it is handled before EXTRA_DEVICE is read. Found
     * and bond-state broadcasts without a device are ignored.
     */
    private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                onFinish();
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return;
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Discovery also reports bonded devices. They are sent to the paired list so they
                // never appear among new ones.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) onFindPaird(toInfo(device));
                else onFindNew(toInfo(device));
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Only the two end states matter: BOND_BONDING fits neither branch and is ignored.
                // A missing extra defaults to BOND_NONE and counts as unbonded.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (state == BluetoothDevice.BOND_BONDED) onPared(toInfo(device));
                else if (state == BluetoothDevice.BOND_NONE) onDispared(toInfo(device));
            }
        }
    };

    private static BluetoothDeviceInfo toInfo(BluetoothDevice device) {
        BluetoothDeviceInfo info = new BluetoothDeviceInfo();
        // getName can be null when the device name is unknown. displayName then shows a fallback
        // label.
        info.name = device.getName();
        info.address = device.getAddress();
        return info;
    }

    /**
     * Linear match on address, since names can repeat or be empty. Returns -1 when no entry
     * matches.
     */
    private static int indexOf(List<BluetoothDeviceInfo> list, String address) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).address.equals(address)) return i;
        }
        return -1;
    }

    private static String displayName(BluetoothDeviceInfo info) {
        return TextUtils.isEmpty(info.name) ? "未知设备" : info.name;
    }

    /**
     * Shows the name and address of one of the two live lists. Rows are recycled through
     * convertView, so both texts are set on every call.
     */
    private class DeviceAdapter extends BaseAdapter {
        private List<BluetoothDeviceInfo> devices;

        DeviceAdapter(List<BluetoothDeviceInfo> devices) {
            this.devices = devices;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
            }
            BluetoothDeviceInfo info = devices.get(position);
            ((TextView) convertView.findViewById(R.id.tv_item_bluetooth_device_name)).setText(displayName(info));
            ((TextView) convertView.findViewById(R.id.tv_item_bluetooth_device_address)).setText(info.address);
            return convertView;
        }
    }
}
