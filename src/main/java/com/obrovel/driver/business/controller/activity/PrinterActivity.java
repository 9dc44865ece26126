/*
 * Base activity for screens that print through a Bluetooth printer. init creates SysBroadcastUtil
 * and a PrinterManager bound to the print service, then listens for Bluetooth turning on, for
 * connection results and for print results. A successful connection, whether reported by the
 * manager or found again in onRestart, calls onPrinterConnSuccess, which like onPrintSucc and
 * onPrintError is left empty for subclasses. Resume and stop tell the manager whether the activity
 * is in front, and destroy unbinds the service and unregisters the receiver.
 */
package com.obrovel.driver.business.controller.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.widget.Toast;

import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.base.activity.Base3Activity;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;
import com.obrovel.driver.business.model.entities.printer.PrinterSplitInfo;
import com.obrovel.driver.common.commoninterface.bluetooth.OnBluetoothStateChangeListener;
import com.obrovel.driver.common.commoninterface.bluetooth.OnPrinterConnResultListener;
import com.obrovel.driver.common.utils.receiver.SysBroadcastUtil;
import com.obrovel.driver.manager.PrinterManager;

/**
 * 打印机连接
 */

public class PrinterActivity extends Base3Activity implements PrinterManager.OnPrintResultListener


{
    protected PrinterManager printerManager;
    private SysBroadcastUtil sysBroadcastUtil;
    private Toast connectingToast;

    @Override
    protected void init() {
        // initConfig has to run before loadListener, which registers listeners on the objects
        // initConfig creates.
        super.init();
        initView();
        initConfig();
        loadListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStop so the manager knows whether this screen is visible.
        printerManager.setActivityFront(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        printerManager.setActivityFront(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what initConfig set up: the print service binding and the system receiver.
        printerManager.unBindPrintService();
        sysBroadcastUtil.unregistReceiver();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (printerManager != null) {
            // Coming back from another screen, for example PrinterConnActivity, rechecks the
            // connection and reports it to subclasses if still connected.
            printerManager.judgePrinterConnected();

            //已连接打印机时通知连接成功
            if (printerManager.isAppConnectedToPrinter()) {
                onPrinterConnSuccess();
            }
        }
    }

    private void initView() {
        // The toast is created once and reused for every connection attempt.
        connectingToast = Toast.makeText(this,"正在连接打印机，请稍候...",Toast.LENGTH_LONG);
    }

    private void loadListener() {
        sysBroadcastUtil.setOnBluetoothStateChangeListener(new OnBluetoothStateChangeListener() {
            @Override
            @TargetApi(19)
            public void stateOn() {
                ToastBox.showBottom(mContext, "蓝牙已打开");
                BluetoothDeviceInfo deviceInfo = AppDao.getInstance().getBluetoothDeviceInfo();
                if (deviceInfo != null) {
                    connectingToast.show();
                    printerManager.connectToPrinter();
                } else {
                    gotoPrinterConnActivity();
                }
            }

            @Override
            public void stateOff() {

            }
        });
        printerManager.setOnPrinterConnResultListener(new OnPrinterConnResultListener() {
            @Override
            @TargetApi(19)
            public void onResult(BluetoothDeviceInfo info, boolean isSuccess) {

                // The toast is cancelled for either result, but only a successful result is passed
                // on; a failure needs no other step here.
                connectingToast.cancel();

                if (isSuccess) {
                    onPrinterConnSuccess();
                }
            }
        });
        printerManager.setOnPrintResultListener(this);

    }

    /**
     * Empty hook that subclasses override to react once the printer is connected.
     */
    protected void onPrinterConnSuccess() {

    }

    /**
     * A null ticket returns false without reaching the printer; otherwise the manager's result is
     * returned.
     */
    protected boolean printTicket(PrinterSplitInfo printTicketInfo) {
        if (printTicketInfo == null) {
            return false;
        }
        return printerManager.printMsg(printTicketInfo);
    }

    private void initConfig() {
        sysBroadcastUtil = new SysBroadcastUtil(this);
        printerManager = new PrinterManager(this);
        printerManager.bindPrintService();
    }

    private void gotoPrinterConnActivity() {
        Intent intent = new Intent(getApplicationContext(), PrinterConnActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing PrinterConnActivity to the front, closing
        // any screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onPrintSucc() {

    }

    @Override
    public void onPrintError(String message) {

    }
}
