/*
 * Drives a Bluetooth receipt printer through a bound GpPrintService. Binding registers status
 * broadcasts, and the service connection starts a connect to the device saved in AppDao. A connect
 * result goes to OnPrinterConnResultListener at once, or, when the port opened but the link is not
 * up yet, after a background poll that hands back to mHandler. printMsg sends ESC data after a
 * chain of checks, and mHandler then polls printer status every 3 s. The broadcast receiver ends
 * that poll on lack of paper or on a receipt response, drives the status dialog and reports
 * success.
 */
package com.obrovel.driver.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.service.GpPrintService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.LogUtils;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.business.controller.activity.PrinterConnActivity;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;
import com.obrovel.driver.business.model.entities.printer.PrinterSplitInfo;
import com.obrovel.driver.business.model.network.OrderApi;
import com.obrovel.driver.common.commoninterface.bluetooth.OnPrinterConnResultListener;
import com.obrovel.driver.common.utils.BluetoothUtil;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.dialog.PrinterStatusDialog;

import java.util.HashMap;
import java.util.Map;

public class PrinterManager {
    /**
     * Request code passed to queryPrinterStatus; only real-status broadcasts carrying this code
     * are decoded into the full set of status flags.
     */
    private static final int MAIN_QUERY_PRINTER_STATUS = 0xfe;
    // 请求获取打印机状态值
    private static final int REQUEST_PRINT_LABEL = 0xfd;
    /**
     * When a real-status broadcast carries this code or REQUEST_PRINT_LABEL with a non-zero
     * status, the receiver shows a generic error toast.
     */
    private static final int REQUEST_PRINT_RECEIPT = 0xfc;
    /**
     * Kept so unBindPrintService can unbind; it stays null until bindPrintService runs.
     */
    private PrinterServiceConnection conn = null;
    /**
     * Null until the binding connects and again after it drops; the methods that check it treat
     * null as not connected.
     */
    private GpService mGpService = null;
    private Activity mActivity;
    /**
     * Printer slot used by sendEscCommand and shown in the status toast; the other service calls
     * use DEFAULT_PRINTER_ID, and both are 0.
     */
    private int mPrinterIndex = 0;

    private static final int DEFAULT_PRINTER_ID = 0;

    /**
     * Status dialog switched between print mode (with an estimated duration), error mode and
     * success mode.
     */
    private PrinterStatusDialog.Builder dialog;
    private CustomAlertDialog.Builder lackPaperDialog;
    private OnPrintResultListener onPrintResultListener;
    /**
     * Message codes for mHandler: ACTION_LACK_PAPER runs a status query and re-arms itself, and
     * ACTION_DELAY_JUDGE reports the connect result after the background wait.
     */
    public static final int ACTION_LACK_PAPER = 0;
    public static final int ACTION_DELAY_JUDGE = 1;

    /**
     * The ACTION_LACK_PAPER status poll repeats only while this is true. A successful send sets it;
     * lack of paper, a receipt response or a send error clears it.
     */
    private boolean openSelect = false;
    /**
     * 打印回执与实际打印时长的系数
     */
    private static final float ROW_PRINT_TIME_EXPEND_BIG = 0.16667F;
    /**
     * Used as seconds per printed row: the small factor applies when the saved font style is 0,
     * the big one for any other style.
     */
    private static final float ROW_PRINT_TIME_EXPEND_SMALL = 0.0862F;
    /**
     * Set by unBindPrintService; it ends the connection-wait thread early and stops it from
     * posting a result.
     */
    private boolean isUnbinded = false;
    /**
     * While false, the broadcast receiver drops every broadcast, so no dialog changes or print
     * callbacks happen.
     */
    private boolean isActivityFront = true;

    private OnPrinterConnResultListener onPrinterConnResultListener = null;

    /**
     * Both dialogs are built up front; the lack-paper dialog is shown only by the receiver when
     * the paper bit is set.
     */
    public PrinterManager(Activity activity) {
        mActivity = activity;
        dialog = new PrinterStatusDialog.Builder(activity);

        lackPaperDialog = new CustomAlertDialog.Builder(activity);
        lackPaperDialog.setTitle("提示").setMessage("打印机没有纸了，请先安装打印纸").setPositiveButton("确定", null);
    }

    public void setOnPrintResultListener(OnPrintResultListener listener) {
        this.onPrintResultListener = listener;
    }

    /**
     * Does nothing for a finishing activity. Binding is asynchronous: the connect attempt starts
     * in onServiceConnected, not here. Registering both actions on one receiver lets it see live
     * status and receipt responses.
     */
    public void bindPrintService() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(mActivity, GpPrintService.class);
        mActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        mActivity.registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.real.status"));
        mActivity.registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.receipt.response"));
    }

    public void setActivityFront(boolean activityFront) {
        isActivityFront = activityFront;
    }

    /**
     * Removes any pending status poll and marks the manager unbound, so a running connection-wait
     * thread ends without a callback. The receiver is unregistered unconditionally, so this must
     * follow bindPrintService, or Android throws.
     */
    public void unBindPrintService() {
        if (conn != null) mActivity.unbindService(conn);
        mActivity.unregisterReceiver(mBroadcastReceiver);
        mHandler.removeMessages(ACTION_LACK_PAPER);
        isUnbinded = true;
    }

    public void setOnPrinterConnResultListener(OnPrinterConnResultListener onPrinterConnResultListener) {
        this.onPrinterConnResultListener = onPrinterConnResultListener;
    }

    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the binder to the AIDL interface and then connects straight away to the
            // saved printer.
            mGpService = GpService.Stub.asInterface(service);
            connectToPrinter();
        }
    }

    /**
     * Returns false when the service is not bound or the remote call throws.
     */
    public boolean isAppConnectedToPrinter() {
        try {
            // connect status 3 means the printer is connected
            return mGpService != null && mGpService.getPrinterConnectStatus(DEFAULT_PRINTER_ID) == 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reconnects only when the service is bound and not connected; while it is unbound this does
     * nothing.
     */
    public void judgePrinterConnected() {
        try {
            if (mGpService != null && mGpService.getPrinterConnectStatus(DEFAULT_PRINTER_ID) != 3) {
                connectToPrinter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous: the answer arrives as an action.device.real.status broadcast tagged with
     * MAIN_QUERY_PRINTER_STATUS.
     */
    public void getPrinterStatus() {
        try {
            mGpService.queryPrinterStatus(DEFAULT_PRINTER_ID, 500, MAIN_QUERY_PRINTER_STATUS);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the device saved in AppDao, but only while BluetoothUtil still lists its name;
     * otherwise it reports failure, and only when a connection listener is set.
     */
    public void connectToPrinter() {
        BluetoothDeviceInfo bluetoothDeviceInfo = AppDao.getInstance().getBluetoothDeviceInfo();
        if (bluetoothDeviceInfo != null && BluetoothUtil.isContainsDevice(bluetoothDeviceInfo.name)) {
            connectToPrinter(bluetoothDeviceInfo);
        } else if (onPrinterConnResultListener != null) {
            callbackConnectResult(bluetoothDeviceInfo, false);
        }
    }

    /**
     * Reports failure at once when there is no device or Bluetooth is off, and success at once
     * when already connected; otherwise it opens the port and reports the outcome now or after
     * MyThread's wait.
     */
    public void connectToPrinter(BluetoothDeviceInfo info) {
        if (info == null) {
            // 未连接打印机
            callbackConnectResult(info, false);
            return;
        }
        if (!BluetoothUtil.isOpening()) {
            callbackConnectResult(info, false);
            return;
        }

        GpCom.ERROR_CODE r;
        try {
            if (mGpService != null && mGpService.getPrinterConnectStatus(DEFAULT_PRINTER_ID) == 3) {
                callbackConnectResult(info, true);
                return;
            }

            // The service returns an int used as an index into GpCom.ERROR_CODE; a null service or
            // an out-of-range index throws and is caught as a connect failure.
            r = GpCom.ERROR_CODE.values()[mGpService.openPort(DEFAULT_PRINTER_ID, 4, info.address, 0)];
        } catch (Exception e) {
            callbackConnectResult(info, false);
            return;
        }

        if (r != GpCom.ERROR_CODE.SUCCESS) {
            ToastBox.showBottom(mActivity, GpCom.getErrorText(r));
            // 连接打印机失败
            callbackConnectResult(info, false);
        } else {
            // A successful openPort is not taken as connected: when the status is not connected
            // yet, MyThread keeps checking off the main thread instead of reporting failure.
            if (isAppConnectedToPrinter()) {
                callbackConnectResult(info, true);
            } else {
                try {
                    MyThread thread = new MyThread();
                    thread.setInfo(info);
                    thread.start();
                } catch (IllegalThreadStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the connection once a second, up to 8 times (about 8 s), and stops early when
     * connected or unbound. It then passes the device to mHandler, so the result is reported on
     * the Handler's thread.
     */
    private class MyThread extends Thread {

        private BluetoothDeviceInfo info;

        public void setInfo(BluetoothDeviceInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            super.run();
            int count = 8;
            while (count > 0) {
                // Setting count to 0 ends the loop after this pass; the one-second sleep below
                // still runs once more.
                if (isUnbinded) count = 0;
                LogUtils.d(">>>>>>  判断次数： " + (8 - count + 1));
                if (isAppConnectedToPrinter()) count = 0;
                else count--;
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // After unbinding nothing is posted, so no connect result is reported.
            if (!isUnbinded) {
                Message message = new Message();
                message.what = ACTION_DELAY_JUDGE;
                message.obj = info;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Closes the port only while connected; failures are only logged.
     */
    public void disConnectToPrinter() {
        try {
            if (mGpService != null && mGpService.getPrinterConnectStatus(DEFAULT_PRINTER_ID) == 3) {
                mGpService.closePort(DEFAULT_PRINTER_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition check that makes no service call: Bluetooth is supported and switched on, and a
     * device is saved.
     */
    public boolean isSatisfyConnectCondition() {
        return BluetoothUtil.isSupportBluetooth() && BluetoothUtil.isOpening() && AppDao.getInstance().getBluetoothDeviceInfo() != null;
    }

    /**
     * Checks run in order: data, Bluetooth support, Bluetooth on, printer connected, and then a
     * live status check. Returns false when nothing was handed to the service or it refused the data.
     */
    public boolean printMsg(PrinterSplitInfo info) {
        // Empty data is rejected before any Bluetooth check, with a toast and no server report.
        if (info == null || TextUtils.isEmpty(info.data)) {
            ToastBox.showBottom(mActivity, "您的数据为空，不可打印~");
            return false;
        }

        if (!BluetoothUtil.isSupportBluetooth()) {
            postPrinterMsg(info.express_sn, "设备不支持蓝牙");
            ToastBox.showBottom(mActivity, "您的设备不支持蓝牙功能~");
            return false;
        } else if (BluetoothUtil.isClosed()) {
            postPrinterMsg(info.express_sn, "蓝牙未开启");
            BluetoothUtil.forceOpenBluetooth();
            return false;
        } else if (!isAppConnectedToPrinter()) {
            postPrinterMsg(info.express_sn, "未连接打印机");
            CustomAlertDialog.Builder alertDialogBuilder = new CustomAlertDialog.Builder(mActivity);
            // The connect button opens PrinterConnActivity and passes isFromBDPrint only when it
            // is set.
            alertDialogBuilder.setTitle("提示").setMessage("未连接打印机，请连接打印机").setPositiveButton("去连接", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    try {
                        Intent intent = new Intent(mActivity, PrinterConnActivity.class);
                        if (info.isFromBDPrint) {
                            intent.putExtra("isFromBDPrint", true);
                        }
                        mActivity.startActivity(new Intent(intent));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).show();
            return false;
        } else {
            // Only prints with isFromBDPrint unset let the status dialog close after a delay.
            dialog.setNeedDelayClose(!info.isFromBDPrint);

            // do printer status judgement
            try {
                // A second live status query right before sending; if the link has dropped, the
                // port is closed and the user is told to restart the app or the printer.
                if (mGpService.getPrinterConnectStatus(DEFAULT_PRINTER_ID) != 3) {
                    postPrinterMsg(info.express_sn, "打印机连接中断");
                    disConnectToPrinter();
                    new CustomAlertDialog.Builder(mActivity).setTitle("提示").setMessage("打印机连接失败，可能是连接中断或打印机异常，您可以尝试重启应用或重启打印机5秒后再进行打印操作").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).show();
                    return false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }

            // Estimated duration in ms: rows × factor × 1000 + 2000, truncated to int, then
            // multiplied by the default page count. For example, 100 rows, font style 0 and 2
            // pages give 0.0862×100×1000+2000 = 10620, and ×2 = 21240.
            float multi = AppDao.getInstance().getPrinterFontStyle() == 0 ? ROW_PRINT_TIME_EXPEND_SMALL : ROW_PRINT_TIME_EXPEND_BIG;
            dialog.setModePrint((int) (multi * info.dataRow * 1000 + 2000) * AppDao.getInstance().getDefaultPrintPages());

            try {
                // Uses the same int-to-enum lookup as openPort. Success only means the service
                // took the data; completion arrives later as a receipt-response broadcast.
                GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[mGpService.sendEscCommand(mPrinterIndex, info.data)];
                if (r != GpCom.ERROR_CODE.SUCCESS) {
                    postPrinterMsg(info.express_sn, GpCom.getErrorText(r));
                    Toast.makeText(mActivity.getApplicationContext(), GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
                    dialog.setModeError();
                    openSelect = false;
                    return false;
                } else {
                    // Status queries run every 3 s after a successful send, to detect lack of paper.
                    openSelect = true;
                    // The first status query runs 3 s after the send; mHandler repeats it while
                    // openSelect stays true.
                    mHandler.sendEmptyMessageDelayed(ACTION_LACK_PAPER, 3000);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                postPrinterMsg(info.express_sn, "打印机连接异常");
                return false;
            }
            // A null error means success: without a print listener, this posts a success record
            // for the express number.
            postPrinterMsg(info.express_sn, null);
            return true;
        }
    }

    /**
     * With a print listener set, only errors are passed to it and nothing goes to the server.
     * Without one, a non-empty express number is posted together with error_msg on failure, or
     * recorded as a print success in SensorsManager. With no listener and no number, nothing
     * happens.
     */
    private void postPrinterMsg(String sn, String error) {
        if (onPrintResultListener != null) {
            if (!TextUtils.isEmpty(error)) {
                onPrintResultListener.onPrintError(error);
            }
        } else {
            if (!TextUtils.isEmpty(sn)) {
                Map<String, String> infos = new HashMap<>();
                infos.put("express_sn", sn);
                if (!TextUtils.isEmpty(error)) {
                    infos.put("error_msg", error);
                } else {
                    SensorsManager.getInstance().printSuccess(sn);
                }
                try {
                    OrderApi.getInstance().postPrintMsg(mActivity, infos, succListener, errorListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Response.Listener<ROResp> succListener = new Response.Listener<ROResp>() {
        @Override
        public void onResponse(ROResp roResp) {

        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {

        }
    };

    /**
     * onPrintSucc fires on a receipt-response broadcast; onPrintError receives each non-empty
     * error text from postPrinterMsg.
     */
    public interface OnPrintResultListener {
        void onPrintSucc();

        void onPrintError(String errorMsg);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this manager; MyThread uses it to report connect results away from its own thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_LACK_PAPER:
                    getPrinterStatus();
                    // 轮询打印机状态，直到打印成功
                    if (openSelect) {
                        // Lack of paper, a receipt response or a send error clear openSelect and
                        // end this loop; unBindPrintService removes a message that is already
                        // queued.
                        mHandler.sendEmptyMessageDelayed(ACTION_LACK_PAPER, 3000);
                    }
                    break;
                case ACTION_DELAY_JUDGE:
                    BluetoothDeviceInfo info = (BluetoothDeviceInfo) msg.obj;
                    if (isAppConnectedToPrinter()) {
                        callbackConnectResult(info, true);
                    } else {
                        callbackConnectResult(info, false);
                    }
                    break;
            }
        }
    };

    /**
     * The result is dropped when no connection listener is set.
     */
    private void callbackConnectResult(BluetoothDeviceInfo info, boolean isConnected) {
        if (onPrinterConnResultListener != null) {
            onPrinterConnResultListener.onResult(info, isConnected);
        }
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Receipt responses are dropped too while the activity is not in front, so openSelect
            // and the dialog stay unchanged until a broadcast arrives while it is in front.
            if (!isActivityFront) return;
            String action = intent.getAction();
            Log.d("TAG", action);
            if (action.equals("action.device.real.status")) {
                int requestCode = intent.getIntExtra("printer.request_code", -1);
                if (requestCode == MAIN_QUERY_PRINTER_STATUS) {// 获取打印机状态
                    // A missing status extra defaults to 16, the 0x10 bit, which is read as a
                    // query timeout.
                    int status = intent.getIntExtra("action.printer.real.status", 16);
                    String str;
                    if (status == 0) {
                        str = "打印机正常";
                    } else {
                        str = "打印机";
                        // Each set bit appends its own text, so several faults combine; for
                        // example, status 3 gives offline followed by lack of paper.
                        if ((byte) (status & 1) > 0) {
                            str += "脱机";
                        }
                        if ((byte) (status & 2) > 0) {
                            str += "缺纸";
                            // Lack of paper stops the ACTION_LACK_PAPER poll and shows the paper
                            // dialog.
                            openSelect = false;
                            lackPaperDialog.show();
                        }
                        if ((byte) (status & 4) > 0) {
                            str += "打印机开盖";
                        }
                        if ((byte) (status & 8) > 0) {
                            str += "打印机出错";
                        }
                        if ((byte) (status & 0x10) > 0) {
                            str += "查询超时";
                        }
                    }
                    // No toast for a normal status or for lack of paper on its own, which the
                    // dialog covers. When lack of paper follows another flag, as with status 3,
                    // the text no longer contains that phrase and the toast is shown.
                    if (!TextUtils.isEmpty(str) && !str.contains("打印机缺纸") && !str.contains("打印机正常")) {
                        Toast.makeText(mActivity.getApplicationContext(), "打印机：" + mPrinterIndex + " 状态：" + str, Toast.LENGTH_SHORT).show();
                    }

                } else if (requestCode == REQUEST_PRINT_LABEL) {
                    int status = intent.getIntExtra("action.printer.real.status", 16);
                    if (status != 0) {
                        Toast.makeText(mActivity, "query printer status error", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == REQUEST_PRINT_RECEIPT) {
                    int status = intent.getIntExtra("action.printer.real.status", 16);
                    if (status != 0) {
                        Toast.makeText(mActivity, "query printer status error", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action.equals("action.device.receipt.response")) {
                // A receipt response ends the print: the dialog switches to success, the listener
                // is told, and the status poll stops.
                dialog.setModeSuccess();
                if (onPrintResultListener != null) {
                    onPrintResultListener.onPrintSucc();
                }
                openSelect = false;
            } else if (action.equals("action.device.label.response")) {
                byte[] data = intent.getByteArrayExtra("printer.label.response");
                int cnt = intent.getIntExtra("printer.label.response.cnt", 1);
                Log.d("LABEL RESPONSE", new String(data, 0, cnt));
            }
        }
    };

}
