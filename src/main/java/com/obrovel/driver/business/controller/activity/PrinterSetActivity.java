/*
 * Settings screen for receipt printing and the Bluetooth printer link. At creation it binds the
 * print service, loads the cached PrintConfigInfo from AppDao into the views, and builds three
 * bottom pickers from string arrays. Every picker choice and the contact switch edits
 * mPrintConfigInfo in place and uploads the whole object; the screen then redraws from the server
 * reply, or from the cached copy if the upload fails. Link and test-print taps that find Bluetooth
 * off force it on and set a flag. The Bluetooth-on listener then connects to the cached printer,
 * and the connection result uses the flag to report success, finish the print, or open the
 * connection screen.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;
import com.obrovel.driver.business.model.entities.printer.PrintConfigInfo;
import com.obrovel.driver.business.model.entities.printer.TestPrintModel;
import com.obrovel.driver.business.model.network.AppApi;
import com.obrovel.driver.business.view.controllerview.printer.PrinterPreviewView;
import com.obrovel.driver.common.commoninterface.bluetooth.OnBluetoothStateChangeListener;
import com.obrovel.driver.common.commoninterface.bluetooth.OnPrinterConnResultListener;
import com.obrovel.driver.common.commoninterface.event.EventCallback;
import com.obrovel.driver.common.commoninterface.list.RecyclerItemClickListener;
import com.obrovel.driver.common.utils.BluetoothUtil;
import com.obrovel.driver.common.utils.receiver.SysBroadcastUtil;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.popwindow.BottomSelectPopWindow;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.PrinterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inherits mRequestView, onClick dispatch and setEventCallback from BaseActivity, and registers
 * itself as the click listener for most of its views.
 */
public class PrinterSetActivity extends BaseActivity {
    // controller
    private ActionBar1 actionbar;
    /**
     * Tapping it runs linkPrinter. It is disabled while an automatic connection runs and
     * re-enabled in every connection result.
     */
    private RelativeLayout headContainer;
    private PrinterPreviewView printPreviewView;
    /**
     * When on, the preview shows and the test-print row is hidden; when off, the reverse.
     */
    private Switch previewSwitcher;
    private TextView fontSizeView;
    private TextView qrCode;
    private Switch linkmanSwitcher;
    private TextView defaultPages;
    private ImageView linkStateIcon;
    private TextView linkStateTip;
    private TextView printerName;
    private TextView printTestPage;
    /**
     * Wraps the test-print row so the preview switch can hide the whole row.
     */
    private View printTestPageContainer;
    private TextView sealSet;

    // data
    private View activityView;
    /**
     * Each window is bound in loadData to its matching list, and the clicked position indexes that
     * list.
     */
    private BottomSelectPopWindow fontWindow;
    private BottomSelectPopWindow qrCodeWindow;
    private BottomSelectPopWindow pagesWindow;
    /**
     * The clicked position is stored as font_weight as it is, so the array order fixes the stored
     * values.
     */
    private List<String> fontArray;
    /**
     * A switch maps positions 0 to 2 onto qrcode_type constants, so this array's order must match
     * that switch.
     */
    private List<String> qrCodeArray;
    /**
     * Each entry is parsed as an integer and stored as page_num.
     */
    private List<String> pagesArray;
    /**
     * Working copy of the settings. It is edited before each upload, replaced by the server reply
     * on success, and reloaded from AppDao on failure or after a seal change.
     */
    private PrintConfigInfo mPrintConfigInfo;
    /**
     * Made once in loadView so that the connection result can cancel the same toast that stateOn
     * showed.
     */
    private Toast connectingToast; // 正在连接打印机的提示
    /**
     * Cleared on a successful connection or by gotoPrinterConnActivity.
     */
    private boolean isLinkFailByBluetoothClose = false; // 是否由于蓝牙关闭导致的连接打印机失败
    private boolean isPrintFailByBluetoothClose = false; // 点击打印时蓝牙没有打开，标记此次打印失败，在连接结果回调那里重新执行一次打印操作
    /**
     * Created and bound in initConfig and unbound in onDestroy.
     */
    private PrinterManager printerManager;
    /**
     * Created in initConfig; its Bluetooth listener is set in loadListener and it is unregistered
     * in onDestroy.
     */
    private SysBroadcastUtil sysBroadcastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_set);
        initViewById();
        // Must run before loadListener, which dereferences sysBroadcastUtil, and before loadView's
        // updateUI path uses printerManager indirectly through later callbacks.
        initConfig();
        // Creates the pop windows and fills the labels from the cached config. loadData needs
        // both, because it passes the label text as the current selection.
        loadView();
        loadData();
        loadListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The link state may have changed while another screen was on top, for example after
        // choosing a printer in PrinterConnActivity.
        processLinkStateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service binding and the receiver that initConfig set up.
        printerManager.unBindPrintService();
        sysBroadcastUtil.unregistReceiver();
    }

    @Override
    public void initViewById() {
        // Inherited loading view, started and stopped around each config upload.
        mRequestView = findViewById(R.id.view_request);
        activityView = findViewById(R.id.activity_printer_set);
        headContainer = findViewById(R.id.rl_printer_set_head_container);
        linkStateIcon = findViewById(R.id.iv_printeer_set_link_state);
        printerName = findViewById(R.id.tv_printer_set_printer_name);
        linkStateTip = findViewById(R.id.tv_printer_set_link_state);
        printPreviewView = findViewById(R.id.ppv_printer_set_preview);
        printTestPage = findViewById(R.id.tv_printer_set_test_print);
        printTestPageContainer = findViewById(R.id.rl_printer_set_test_print_container);
        previewSwitcher = findViewById(R.id.switch_printer_set_preview);
        defaultPages = findViewById(R.id.tv_printer_set_pages);
        linkmanSwitcher = findViewById(R.id.switch_printer_set_linkman);
        qrCode = findViewById(R.id.tv_printer_set_qr_code);
        fontSizeView = findViewById(R.id.tv_printer_set_font_size);

        actionbar = findViewById(R.id.actionbar_printer_set);
        sealSet = findViewById(R.id.tv_printer_set_seal);
    }

    @Override
    public void loadView() {
        setStatusbarTransparent();
        connectingToast = Toast.makeText(this,"正在连接打印机，请稍候...",Toast.LENGTH_LONG);
        fontWindow = new BottomSelectPopWindow(this);
        qrCodeWindow = new BottomSelectPopWindow(this);
        pagesWindow = new BottomSelectPopWindow(this);
        // updateUI reads this object's fields directly, so the cached config is expected to be
        // present here.
        mPrintConfigInfo = AppDao.getInstance().getPrintConfig();
        updateUI();
    }

    @Override
    public void loadData() {
        fontArray = new ArrayList<>();
        qrCodeArray = new ArrayList<>();
        pagesArray = new ArrayList<>();
        // 字体大小
        fontArray.addAll(Arrays.asList(getResources().getStringArray(R.array.print_font_size_style)));
        // The label text set by updateUI becomes the window's selected item, so this depends on
        // loadView having run first.
        fontWindow.bindData(fontArray, fontSizeView.getText().toString());
        fontWindow.setTitle("选择字体大小");
        // 二维码(0:都不打印 1:只打印收款二维码 2:只打印下单二维码)
        qrCodeArray.addAll(Arrays.asList(getResources().getStringArray(R.array.print_qrcode_style)));
        qrCodeWindow.bindData(qrCodeArray, qrCode.getText().toString());
        qrCodeWindow.setTitle("选择二维码打印");
        // 打印联数
        pagesArray.addAll(Arrays.asList(getResources().getStringArray(R.array.print_pages_num)));
        pagesWindow.bindData(pagesArray, defaultPages.getText().toString());
        pagesWindow.setTitle("选择打印联数");
    }

    @Override
    public void loadListener() {
        headContainer.setOnClickListener(this);
        fontSizeView.setOnClickListener(this);
        qrCode.setOnClickListener(this);
        defaultPages.setOnClickListener(this);
        printTestPage.setOnClickListener(this);
        // The action bar's right button runs the same test print as the test-print row.
        actionbar.setRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                printTestPage();
            }
        });
        linkmanSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // The field is changed before the upload. If the upload fails, the error path
                // reloads the cached config and redraws, and that redraw is not a new change.
                if (mPrintConfigInfo.show_cooperater_info == (isChecked ? 1 : 0)) return;
                // Any change that passes the guard goes straight to the server.
                mPrintConfigInfo.show_cooperater_info = (isChecked) ? 1 : 0 ;
                updateConfigToServier();
            }
        });
        previewSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // The preview and the test-print row are never shown at the same time.
                if(isChecked) {
                    printTestPageContainer.setVisibility(View.GONE);
                    printPreviewView.showView();
                } else {
                    printTestPageContainer.setVisibility(View.VISIBLE);
                    printPreviewView.hideView();
                }
            }
        });

        fontWindow.setItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                fontSizeView.setText(fontArray.get(position));
                // updateUI shows 0 as small font and any other value as large. Picking position 1
                // stores 1, and after the upload the label redraws as large.
                mPrintConfigInfo.font_weight = position;
                updateConfigToServier();
            }
        });
        qrCodeWindow.setItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                qrCode.setText(qrCodeArray.get(position));
                // Positions 0, 1 and 2 map to the receipt, order and none constants. Any other
                // position leaves qrcode_type unchanged but still uploads.
                switch (position){
                    case 0: //只打印收款二维码
                        mPrintConfigInfo.qrcode_type = StateConstant.PRINTER_QRCODE_RECEIPT_MONEY;
                        break;
                    case 1: //只打印下单二维码
                        mPrintConfigInfo.qrcode_type = StateConstant.PRINTER_QRCODE_FLASH_ORDER;
                        break;
                    case 2: //都不打印
                        mPrintConfigInfo.qrcode_type = StateConstant.PRINTER_QRCODE_NONE;
                        break;
                }
                updateConfigToServier();
            }
        });
        pagesWindow.setItemClickListener(new RecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                defaultPages.setText(pagesArray.get(position));
                // The entry text becomes the page count, so an entry "2" stores 2. updateUI later
                // writes it back with String.valueOf.
                mPrintConfigInfo.page_num = Integer.parseInt(pagesArray.get(position));
                updateConfigToServier();
            }
        });
        // 蓝牙打开后连接打印机，或去往连接打印机的页面
        sysBroadcastUtil.setOnBluetoothStateChangeListener(new OnBluetoothStateChangeListener() {
            // With a cached device it connects automatically and locks the header until the result
            // arrives. Otherwise it opens the connection screen, which also clears both pending
            // flags.
            @Override
            public void stateOn() {
                ToastBox.showBottom(PrinterSetActivity.this,"蓝牙已打开");
                if(AppDao.getInstance().getBluetoothDeviceInfo() != null) {
                    // 如果本地缓存了已连接设备的蓝牙打印机信息，则弹出提示，正在连接打印机
                    headContainer.setEnabled(false);
                    printerManager.connectToPrinter();
                    connectingToast.show();
                } else {
                    gotoPrinterConnActivity();
                }
            }

            // Turning Bluetooth off does nothing here, so any pending flag stays set until a
            // connection result or a navigation clears it.
            @Override
            public void stateOff() {

            }
        });

        sealSet.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The seal setting is saved by SealSetActivity, and this screen learns of the
                // change through the ACTION_SEAL_SETED event.
                startActivity(new Intent(PrinterSetActivity.this, SealSetActivity.class));
            }
        });

        setEventCallback(new EventCallback() {
            @Override
            public void onCallback(EventInfo eventInfo) {
                // The seal screen updates the cached config, so the whole object is reloaded from
                // AppDao rather than patched.
                if(eventInfo.action == StateConstant.ACTION_SEAL_SETED) {
                    mPrintConfigInfo = AppDao.getInstance().getPrintConfig();
                    updateUI();
                }
            }
        });
    }

    private void initConfig() {
        printerManager = new PrinterManager(this);
        sysBroadcastUtil = new SysBroadcastUtil(this);
        // This listener must be set before bindPrintService so that no connection result is
        // missed.
        printerManager.setOnPrinterConnResultListener(new OnPrinterConnResultListener() {
            @Override
            public void onResult(BluetoothDeviceInfo bluetoothDeviceInfo, boolean isSuccess) {
                // These two run for every result, whichever path started the connection.
                connectingToast.cancel();
                headContainer.setEnabled(true);
                // This is set by linkPrinter when Bluetooth was off and holds for the next result
                // only. On failure the user is sent to pick a printer by hand.
                if(isLinkFailByBluetoothClose) {
                    if(isSuccess) { // 蓝牙打开后连接打印机成功
                        isLinkFailByBluetoothClose = false;
                        ToastBox.showBottom(PrinterSetActivity.this,"打印机连接成功");
                    } else { // 蓝牙打开后连接打印机失败
                        // gotoPrinterConnActivity also clears both flags, so the second block
                        // below will not navigate again.
                        gotoPrinterConnActivity();
                    }
                }
                // This is set by printTestPage when Bluetooth was off and holds for the next result
                // only. On success the test page that was held back gets printed.
                if(isPrintFailByBluetoothClose) {
                    if(isSuccess) {
                        isPrintFailByBluetoothClose = false;
                        ToastBox.showBottom(PrinterSetActivity.this,"打印机连接成功");
                        // Bluetooth is now on and the printer is connected, so this call reaches
                        // printMsg instead of setting the flag again.
                        printTestPage();
                    } else {
                        gotoPrinterConnActivity();
                    }
                }
                // Runs on every result, so the header reflects the outcome even when neither flag
                // was set.
                processLinkStateView();
            }
        });
        printerManager.bindPrintService();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Lets BaseActivity handle its own clicks before this screen's ids are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_printer_set_head_container: { // 链接打印机
                linkPrinter();
            }
            break;
            case R.id.tv_printer_set_font_size: { // 字体大小
                setupFontSize();
            }
            break;
            case R.id.tv_printer_set_qr_code: { // 二维码设置
                setupQRCodeState();
            }
            break;
            case R.id.tv_printer_set_pages: { // 打印联数设置
                setupPrintPages();
            }
            break;
            case R.id.tv_printer_set_test_print: {// 测试打印
                printTestPage();
            }
            break;
        }
    }

    /**
     * 更新界面显示
     */
    private void updateUI() {
        // 字体大小(0:小字体 其他:大字体)
        if(mPrintConfigInfo.font_weight == 0) {// 小字体
            // Only 0 counts as small, so any other stored value shows as large.
            fontSizeView.setText("小字体");
        } else { // 大字体
            fontSizeView.setText("大字体");
        }
        // 二维码(0:都不打印 1:只打印收款二维码 2:只打印下单二维码)
        switch (mPrintConfigInfo.qrcode_type) {
            // If qrcode_type matches none of the three constants, the label keeps its previous
            // text.
            case StateConstant.PRINTER_QRCODE_NONE: // 都不打印
                qrCode.setText("都不打印");
                break;
            case StateConstant.PRINTER_QRCODE_RECEIPT_MONEY: // 只打印收款二维码
                qrCode.setText("只打印收款二维码");
                break;
            case StateConstant.PRINTER_QRCODE_FLASH_ORDER: // 只打印下单二维码
                qrCode.setText("只打印下单二维码");
                break;
        }
        // 联系人
        linkmanSwitcher.setChecked(mPrintConfigInfo.show_cooperater_info == 1);
        // 打印联数
        defaultPages.setText(String.valueOf(mPrintConfigInfo.page_num));
        // 印章
        sealSet.setText(mPrintConfigInfo.is_print_seal == 1 ? "打印" : "不打印");
        // Redraws the preview so it matches the settings just applied.
        printPreviewView.updateViewStyle();
    }

    /**
     * 更新连接情况视图
     */
    private void processLinkStateView() {
        // The printer name is shown only when connected and the cached device has a non-empty
        // name.
        if(printerManager.isAppConnectedToPrinter()) {
            linkStateIcon.setImageResource(R.mipmap.ic_printer_set_linked);
            linkStateTip.setText("已连接");
            linkStateTip.setTextColor(getResources().getColor(R.color.theme));
            BluetoothDeviceInfo info = AppDao.getInstance().getBluetoothDeviceInfo();
            if(info != null && !TextUtils.isEmpty(info.name)) {
                printerName.setText(info.name);
                printerName.setVisibility(View.VISIBLE);
            } else {
                printerName.setVisibility(View.GONE);
            }
        } else {
            linkStateIcon.setImageResource(R.mipmap.ic_printer_set_unlinked);
            linkStateTip.setText("小票机未连接，点击去连接");
            linkStateTip.setTextColor(getResources().getColor(R.color.theme_text_red));
            printerName.setVisibility(View.GONE);
        }
    }

    /***
     * 去往连接打印机的页面
     */
    private void gotoPrinterConnActivity() {
        Intent intent = new Intent(this, PrinterConnActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP); // 避免多次打开新的连接页面
        startActivity(intent);
        // Clears both flags so that a later connection result neither opens this screen again nor
        // prints a held-back test page.
        isLinkFailByBluetoothClose = false;
        isPrintFailByBluetoothClose = false;
    }

    /**
     * 更新数据到服务端
     */
    private void updateConfigToServier() {

        Response.Listener<PrintConfigInfo> succListener = new Response.Listener<PrintConfigInfo>() {
            @Override
            public void onResponse(PrintConfigInfo response) {
                    // The request can succeed at the network level and still be refused. A
                    // non-success code falls back to the cached config and shows the server's
                    // message.
                    if (response.code == StateConstant.CODE_SUCCESS) {
                        // The reply becomes the new working copy and the new cached copy, so later
                        // edits start from what the server stored.
                        mPrintConfigInfo = response;
                        AppDao.getInstance().setPrintConfig(response);
                        updateUI();
                        ToastBox.showBottom(PrinterSetActivity.this, "提交成功");
                    } else {
                        // Discards the local edit. updateUI then resets the switches and labels to
                        // the cached values, and the contact switch's guard stops that reset from
                        // uploading again.
                        mPrintConfigInfo = AppDao.getInstance().getPrintConfig();
                        updateUI();
                        ToastBox.showBottom(PrinterSetActivity.this, response.msg);
                    }
                // Stops the loading view in both branches.
                mRequestView.stopLoad();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPrintConfigInfo = AppDao.getInstance().getPrintConfig();
                updateUI();
                ToastBox.showBottom(PrinterSetActivity.this, "网络错误");
                mRequestView.stopLoad();
            }
        };
        // The loading view is stopped only in the two listeners, so every request must reach one
        // of them.
        mRequestView.startLoad();
        // The whole config object is sent, not just the field that changed.
        AppApi.getInstance().updatePrinterConfig(PrinterSetActivity.this,
                mPrintConfigInfo,
                succListener, errorListener);
    }


    /****************************************** 小票机链接相关操作 ***********************************************************************************/
    /**
     * 点击连接小票机
     */
    private void linkPrinter() {
        // When Bluetooth is off, the actual connection is started later by stateOn. When it is on,
        // the user is always sent to the connection screen, even if already connected.
        if(!BluetoothUtil.isOpening()) {
            BluetoothUtil.forceOpenBluetooth();
            isLinkFailByBluetoothClose = true;
        } else {
            gotoPrinterConnActivity();
        }
    }

    /**
     * 设置字体大小
     */
    private void setupFontSize(){
        // Skips showing the window while the activity is finishing.
        if (this == null || isFinishing()) {
            return;
        }
        // Passes the current label so the window can mark the current choice.
        fontWindow.showAtView(activityView, fontSizeView.getText().toString());
    }

    /**
     * 设置二维码
     */
    private void setupQRCodeState(){
        if (this == null || isFinishing()) {
            return;
        }
        qrCodeWindow.showAtView(activityView, qrCode.getText().toString());
    }

    /**
     * 设置打印联数
     */
    private void setupPrintPages() {
        if (this == null || isFinishing()) {
            return;
        }
        pagesWindow.showAtView(activityView, defaultPages.getText().toString());
    }

    /**
     * 执行打印
     */
    private void printTestPage() {
        // Checks in order: no Bluetooth hardware, Bluetooth off, not allowed to connect, and only
        // then prints.
        if (!BluetoothUtil.isSupportBluetooth()) {
            ToastBox.showBottom(this, "您的手机不支持蓝牙功能，无法使用打印");
        } else if(BluetoothUtil.isClosed()) {
            BluetoothUtil.forceOpenBluetooth();
            // stateOn then connects if a device is cached, and onResult runs this method again on
            // success. If no device is cached, the connection screen opens and the flag is
            // cleared.
            isPrintFailByBluetoothClose = true;
        } else {
            // No print is attempted unless the printer manager reports that connecting is allowed.
            if(!printerManager.isSatisfyConnectCondition()) { // 不允许连接时，不允许打印
                ToastBox.showBottom(this, "请先连接小票机");
            } else {
                // Sends the fixed sample data from TestPrintModel to the connected printer.
                printerManager.printMsg(TestPrintModel.getTestData());
            }
        }
    }
}
