/*
 * Shows the goods of one express order and lets the driver edit prices, change the pay mode and
 * print the order on a Bluetooth printer. Setup binds the printer service and creates the
 * broadcast helper before any view or listener code, since loadView and loadListener dereference
 * both. Loading is chained: the print QR code is requested first, and only its success triggers
 * the goods list request. The goods list response then decides which controls are shown, and it is
 * kept in goodsListInfo for printing and price edits. Printing reads the connection flags, and the
 * Handler re-enables the print button or ends the startup connect wait after fixed delays.
 */
package com.obrovel.driver.business.controller.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.LogUtils;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.entities.GoodsListInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.payment.QRCodeInfo;
import com.obrovel.driver.business.model.entities.printer.BluetoothDeviceInfo;
import com.obrovel.driver.business.model.network.GoodsApi;
import com.obrovel.driver.business.model.network.OrderApi;
import com.obrovel.driver.business.model.network.PaymentApi;
import com.obrovel.driver.business.view.adapter.GoodsListAdapter;
import com.obrovel.driver.business.view.controllerview.goods.GoodsListHeaderView;
import com.obrovel.driver.business.view.viewhelper.goods.GoodsListFooterView;
import com.obrovel.driver.common.commoninterface.bluetooth.OnBluetoothStateChangeListener;
import com.obrovel.driver.common.commoninterface.bluetooth.OnPrinterConnResultListener;
import com.obrovel.driver.common.commoninterface.list.RecyclerItemClickListener;
import com.obrovel.driver.common.utils.BluetoothUtil;
import com.obrovel.driver.common.utils.printer.PrintSplitUtil;
import com.obrovel.driver.common.utils.receiver.SysBroadcastUtil;
import com.obrovel.driver.common.view.actionbar.ActionBar1;
import com.obrovel.driver.common.view.popwindow.BottomSelectPopWindow;
import com.obrovel.driver.common.view.request.ErrorLayout;
import com.obrovel.driver.common.view.request.LoadingLayout;
import com.obrovel.driver.common.view.request.NoTaskLayout;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.PrinterManager;
import com.obrovel.driver.manager.SensorsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements RecyclerItemClickListener so that item taps in the pay mode popup arrive at
 * onItemClick.
 */
public class GoodsListActivity extends BaseActivity implements RecyclerItemClickListener {
    /**
     * Each extra is put only when non-empty, so a missing value reads back as null in loadData. An
     * empty express_sn makes requestQRCode stop with a toast, and the list never loads.
     */
    public static Intent getIntent(Context context, String orderId, String merchant_name, String expressSn) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        if (!TextUtils.isEmpty(orderId))
            intent.putExtra("express_order_id", orderId);
        if (!TextUtils.isEmpty(merchant_name))
            intent.putExtra("merchant_name", merchant_name);
        if (!TextUtils.isEmpty(expressSn))
            intent.putExtra("express_sn", expressSn);
        return intent;
    }

    /**
     * Sent as express_order_id when loading the goods list; it stays null if the extra was absent.
     */
    private String orderNum;
    private GoodsListAdapter adapter;
    private PullToRefreshListView listView;
    private GoodsListFooterView goodsListFooterView;
    private GoodsListHeaderView goodsListHeaderView;
    private GoodsApi netWork;
    /**
     * Starts as an empty GoodsListInfo in loadData and is replaced by each successful list
     * response, including one whose goods_list is empty.
     */
    private GoodsListInfo goodsListInfo;
    private ErrorLayout errorLayout;
    private NoTaskLayout noTaskLayout;
    private LoadingLayout loadingLayout;
    private ActionBar1 actionBar;
    private ImageView printerSet;
    private Button printer;//打印按钮
    private View rootView;
    private SysBroadcastUtil sysBroadcastUtil;//系统广播类工具类
    private PrinterManager printerManager; //打印机管理工具
    private Toast mToast;//蓝牙连接时候给予用户的提示信息
    private Toast connectingToast;//正在连接的提示信息
    private String express_sn;
    private PaymentApi paymentApi = null;//支付服务器网路请求
    private Response.Listener<QRCodeInfo> qrCodeSuccListener = null;
    private Response.ErrorListener qrCodeFailListener;
    /**
     * Assigned only when the QR request succeeds, right before the goods list is first requested.
     * Its qr_code is embedded in the printed text.
     */
    private QRCodeInfo mQRCodeInfo = null;
    private String merchant_name;
    private ImageView payModeEdit;
    private BottomSelectPopWindow payModeSeleWindow;
    private List<String> payModeList = new ArrayList<>();
    /**
     * Becomes true when the 3000 ms startup wait ends, or at once if the connect condition fails
     * in loadView. While it is false and no printer is connected, tapping print shows a countdown
     * instead of printing.
     */
    private boolean finishConnect = false;//连接等待是否已结束
    /**
     * Set when a print attempt finds Bluetooth closed. The next printer connection result clears
     * it and then either retries the print or opens the connection page.
     */
    private boolean isPrintFailByBluetoothClose = false;
    /**
     * What codes for mHander: re-enable print, end the connect wait, and tick the countdown toast.
     */
    private final static int HANDLE_ACTION_ENABLE_PRINT = 1;
    private final static int HANDLE_ACTION_FINISH_CONNECT = 2;
    private final static int HANDLE_ACTION_TIME_COUNT_DOWN = 3;

    /**
     * Reset to 3 each time a countdown starts and decremented once per 1200 ms tick.
     */
    private int countDownTime = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        setStatusbarTransparent();
        // Must run before loadView and loadListener, which both use printerManager, and
        // loadListener also uses sysBroadcastUtil.
        initConfig();
        initViewById();
        // Must precede loadData, because loadData calls requestQRCode, which passes these
        // listeners to the request.
        initQequestListener();
        loadData();
        loadView();
        loadListener();
    }

    @Override
    public void initViewById() {
        rootView = findViewById(R.id.activity_goods_list);
        actionBar = (ActionBar1) findViewById(R.id.actionbar_goods_list);
        listView = (PullToRefreshListView) findViewById(R.id.lv_goods_list);
        printerSet = (ImageView) findViewById(R.id.iv_goods_list_printer_set);
        payModeEdit = (ImageView) findViewById(R.id.iv_goods_list_pay_mode_edit);
        printer = (Button) findViewById(R.id.btn_goods_list_print);
        noTaskLayout = (NoTaskLayout) findViewById(R.id.null_goods_list);
        errorLayout = (ErrorLayout) findViewById(R.id.error_goods_list);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_goods_list);

        // The icons and the print button stay hidden until a goods list with at least one item
        // arrives.
        payModeEdit.setVisibility(View.GONE);
        printerSet.setVisibility(View.GONE);
        printer.setVisibility(View.GONE);

        goodsListHeaderView = new GoodsListHeaderView(this);

        goodsListFooterView = new GoodsListFooterView(this);

        //这里设置只有向下滑动的时候才加载数据
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //添加尾部
        listView.getRefreshableView().addFooterView(goodsListFooterView.getView());
        //添加头部
        listView.getRefreshableView().addHeaderView(goodsListHeaderView);
        adapter = new GoodsListAdapter(this);
        listView.setAdapter(adapter);

        payModeSeleWindow = new BottomSelectPopWindow(this);
        payModeList.clear();
        // The order of the pay_mode_array entries matters, since onItemClick maps positions 0 to 2
        // to pay type codes.
        payModeList.addAll(Arrays.asList(getResources().getStringArray(R.array.pay_mode_array)));
        payModeSeleWindow.bindData(payModeList, null);
        payModeSeleWindow.setItemClickListener(this);
    }

    @Override
    public void loadView() {
        // The countdown handler later rewrites this toast's text with the remaining seconds.
        mToast = Toast.makeText(this, "连接中...\n请3秒后重新点击打印", Toast.LENGTH_LONG);
        connectingToast = Toast.makeText(this, "正在连接打印机，请稍候...", Toast.LENGTH_LONG);
        // Centers the toast message through the platform's "message" TextView id. Any failure,
        // such as a missing view, is only logged and leaves the text uncentered.
        try {
            //获取消息提示的id
            int msgId = Resources.getSystem().getIdentifier("message", "id", "android");
            //获取消息提示的TextView
            TextView tv = (TextView) mToast.getView().findViewById(msgId);
            //设置字体居中
            tv.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a printer can be connected, the first print taps are held back for 3000 ms to give
        // the connection time. Otherwise printing is allowed at once.
        if (printerManager.isSatisfyConnectCondition()) {
            mHander.sendEmptyMessageDelayed(HANDLE_ACTION_FINISH_CONNECT, 3000);
        } else {
            finishConnect = true;
        }
    }

    @Override
    public void loadData() {
        orderNum = "";
        Intent intent = getIntent();
        orderNum = intent.getStringExtra("express_order_id");
        merchant_name = intent.getStringExtra("merchant_name");
        express_sn = intent.getStringExtra("express_sn");
        goodsListInfo = new GoodsListInfo();
        netWork = GoodsApi.getInstance();
        paymentApi = PaymentApi.getInstance();

        // Starts the load chain: QR code, then goods list.
        requestQRCode();
    }

    @Override
    public void loadListener() {
        actionBar.setLeftListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        errorLayout.setFixActionLisener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from the QR code request, not from the goods list.
                requestQRCode();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Waits 500 ms, then reloads only the goods list; the QR code is not fetched
                // again.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStateLoading();
                        loadGoodsList();
                    }
                }, 500);
            }
        });

        printer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                printOrderData();
            }
        });
        actionBar.setRightListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button toggles on its label. The first tap puts the adapter into edit
                // mode, and the next tap submits the changes.
                if (actionBar.getRightName().equals("修改价格")) {
                    adapter.setEdit();
                    actionBar.setRightName("完成修改");
                } else {
                    requestChangeGoods();
                }
            }
        });

        printerSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodsListActivity.this, PrinterSetActivity.class));
                SensorsManager.getInstance().clickPrintSet("货物列表-打印配置图标");
            }
        });

        payModeEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsListInfo == null) return;
                // Opens the popup with the order's current pay type string; the chosen item comes
                // back through onItemClick.
                payModeSeleWindow.showAtView(rootView, goodsListInfo.pay_type_str);
            }
        });

        sysBroadcastUtil.setOnBluetoothStateChangeListener(new OnBluetoothStateChangeListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void stateOn() {
                ToastBox.showBottom(GoodsListActivity.this, "蓝牙已打开");
                // When Bluetooth is switched on, for example by forceOpenBluetooth in
                // printOrderData, a bound device is connected with the button disabled. The
                // outcome arrives in the printer connection callback below.
                if (AppDao.getInstance().getBluetoothDeviceInfo() != null) {//有绑定设备
                    printer.setEnabled(false);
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

        // 连接打印设备的回调
        printerManager.setOnPrinterConnResultListener(new OnPrinterConnResultListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onResult(BluetoothDeviceInfo deviceInfo, boolean connSuccess) {
                connectingToast.cancel();
                printer.setEnabled(true);
                // The toast is cancelled and the button re-enabled on every result. Printing or
                // going to the connection page only happens once after a print attempt found
                // Bluetooth closed.
                if (!isPrintFailByBluetoothClose) return;
                isPrintFailByBluetoothClose = false;
                if (connSuccess) {
                    ToastBox.showBottom(GoodsListActivity.this, "打印机连接成功");
                    printOrderData();
                } else {
                    gotoPrinterConnActivity();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from another screen, such as the printer settings, the printer connection
        // state is checked again.
        if (printerManager != null) {
            printerManager.judgePrinterConnected();
            LogUtils.d("judgePrinterConnected");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the print service bound in initConfig and the receiver held by
        // sysBroadcastUtil.
        printerManager.unBindPrintService();
        sysBroadcastUtil.unregistReceiver();
    }

    /**
     * 跳转到打印机连接页面
     */
    private void gotoPrinterConnActivity() {
        Intent intent = new Intent(getApplicationContext(), PrinterConnActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing connection page in the task instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Checks run in order: device support, Bluetooth on, printer connected or wait over, and only
     * then printing.
     */
    private void printOrderData() {
        if (!BluetoothUtil.isSupportBluetooth()) {//不支持蓝牙功能
            ToastBox.showBottom(GoodsListActivity.this, "您的设备不支持蓝牙，无法使用该功能");
            return;
        }
        // Closed Bluetooth is only opened here. The flag lets the stateOn and connection callbacks
        // finish the print later without a second tap.
        if (BluetoothUtil.isClosed()) {
            isPrintFailByBluetoothClose = true;
            BluetoothUtil.forceOpenBluetooth();
            return;
        } 
        // Countdown trace: countDownTime is 3, and every 1200 ms tick lowers it to 2, 1 and 0. The
        // fourth tick sees 0 and re-enables the button, about 4800 ms after the tap.
        if (!printerManager.isAppConnectedToPrinter() && !finishConnect) {
            countDownTime = 3;
            mToast.show();
            printer.setEnabled(false);
            mHander.sendEmptyMessageDelayed(HANDLE_ACTION_TIME_COUNT_DOWN, 1200);
            return;
        }

        if (goodsListInfo != null) {
            try {
                LogUtils.d("打印订单");
                // A successful send disables the button for 4000 ms so one tap cannot print twice.
                // A failed send keeps it enabled, and any exception while building or sending the
                // text is only logged.
                if (printerManager.printMsg(PrintSplitUtil.getPrintText(this, goodsListInfo, merchant_name, mQRCodeInfo.qr_code))) {
                    printer.setEnabled(false);
                    mHander.sendEmptyMessageDelayed(HANDLE_ACTION_ENABLE_PRINT, 4000);
                } else {
                    printer.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initConfig() {
        sysBroadcastUtil = new SysBroadcastUtil(this);
        printerManager = new PrinterManager(this);
        // Binds the print service, which onDestroy later unbinds.
        printerManager.bindPrintService();
    }

    /**
     * 加载货物列表
     */
    private void requestGoodsList() {
        loadGoodsList();
    }

    /**
     * 请求打印二维码
     */
    private void requestQRCode() {
        // Without an express number, no loading state is shown and nothing is requested.
        if (TextUtils.isEmpty(express_sn)) {
            ToastBox.showBottom(this, "未获取到订单信息~");
            return;
        }
        setStateLoading();
        paymentApi.getPrintQRCode(GoodsListActivity.this, express_sn, qrCodeSuccListener, qrCodeFailListener);
    }

    private void loadGoodsList() {
        Map<String, String> params = new HashMap<>();
        params.put("express_order_id", orderNum);
        netWork.getGoodsList(GoodsListActivity.this, params, new Response.Listener<GoodsListInfo>() {
            @Override
            public void onResponse(GoodsListInfo response) {
                // Only a non-null response with the success code counts. Anything else, or a
                // Volley error, shows the error layout.
                if (response != null && response.code == StateConstant.CODE_SUCCESS) {//获取成功
                    setStateSuccess();
                    goodsListInfo = response;
                    printerSet.setVisibility(View.VISIBLE);
                    adapter.setData(response);
                    goodsListFooterView.bindData(response);
                    goodsListHeaderView.bindData(response);
                    //是否可修改价格
                    if (goodsListInfo.isCanEdit()) {
                        actionBar.setRightName("修改价格");
                    } else {
                        actionBar.hideRightView();
                    }

                    // An empty list shows the no-data layout but keeps the new goodsListInfo, and
                    // the print button stays hidden.
                    if (response.goods_list != null && response.goods_list.size() > 0) {
                        printerSet.setVisibility(View.VISIBLE);
                        printer.setVisibility(View.VISIBLE);
                        // The pay mode icon is shown only when the list has items and the server
                        // allows a pay type change.
                        if (goodsListInfo.can_update_pay_type) {
                            payModeEdit.setVisibility(View.VISIBLE);
                        } else {
                            payModeEdit.setVisibility(View.GONE);
                        }
                    } else {
                        // 显示暂无数据
                        setStateNull();
                    }
                    
                } else {
                    setStateError();
                }
                // Runs after every response, including failures. The fixed label and a show count
                // of 1 let the guide library limit how often it appears.
                processGuideLogic();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setStateError();
            }
        });
    }

    private void initQequestListener() {
        qrCodeSuccListener = new Response.Listener<QRCodeInfo>() {
            @Override
            public void onResponse(QRCodeInfo qrCodeInfo) {
                // A null response and a non-success code both end in the error layout. The
                // server's msg is shown only when a response exists.
                if (qrCodeInfo != null) {
                    if (qrCodeInfo.code == StateConstant.CODE_SUCCESS) {
                        mQRCodeInfo = qrCodeInfo;
                        // QR success is the only path that makes the first goods list request.
                        requestGoodsList();
                    } else {
                        setStateError();
                        ToastBox.showBottom(GoodsListActivity.this, qrCodeInfo.msg);
                    }
                } else {
                    setStateError();
                    ToastBox.showBottom(GoodsListActivity.this, "网络错误~");
                }
            }
        };

        qrCodeFailListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                setStateError();
            }
        };
    }

    private void requestChangeGoods() {
        // An empty result or "[]" means no price was changed, so edit mode is left without a
        // request.
        String data = goodsListInfo.getChangedData();
        if (TextUtils.isEmpty(data) || data.equals("[]")) {
            adapter.setNormal();
            actionBar.setRightName("修改价格");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("express_order_id", goodsListInfo.express_order_id);
        map.put("goods_list", data);
        setStateLoading();
        netWork.updateGoods(this, map, new Response.Listener<ROResp>() {
            @Override
            public void onResponse(ROResp response) {
                // Success requires both the success code and msg equal to "ok". The list is then
                // reloaded while the loading state set above is still shown.
                if (response != null && response.code == StateConstant.CODE_SUCCESS && response.msg.equals("ok")) {
                    refresh();
                    actionBar.setRightName("修改价格");
                    ToastBox.showBottom(GoodsListActivity.this, "提交成功");
                } else {
                    // On failure the label stays on the submit text, so the user can submit again.
                    setStateSuccess();
                    ToastBox.showBottom(GoodsListActivity.this, response != null ? response.msg : "网络错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setStateSuccess();
                ToastBox.showBottom(GoodsListActivity.this, "网络错误");
            }
        });
    }

    private void changePayTypeToServer(String payType) {
        setStateLoading();
        // Sends the order's express number and the chosen pay type code; the other arguments are
        // passed as fixed values.
        OrderApi.getInstance().changePayType(this, express_sn, payType, "1", new Response.Listener<ROResp>() {
            @Override
            public void onResponse(ROResp response) {
                // The loading state is cleared first. On success it is set again because the list
                // is reloaded to show the new pay type.
                setStateSuccess();
                if (response == null) {
                    ToastBox.showBottom(GoodsListActivity.this, "网络错误");
                    return;
                }
                if (response.code == StateConstant.CODE_SUCCESS) {
                    setStateLoading();
                    loadGoodsList();
                    ToastBox.showBottom(GoodsListActivity.this, "请求成功~");
                    // Posts an order update event on the default EventBus so other subscribers can
                    // refresh their order data.
                    EventBus.getDefault().post(new EventInfo(StateConstant.ACTION_ORDER_UPDATE));
                } else {
                    ToastBox.showBottom(GoodsListActivity.this, response.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setStateSuccess();
                ToastBox.showBottom(GoodsListActivity.this, "网络错误");
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * these messages touch views on the UI thread.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLE_ACTION_ENABLE_PRINT:
                    printer.setEnabled(true);
                    break;
                case HANDLE_ACTION_FINISH_CONNECT:
                    finishConnect = true;
                    break;
                case HANDLE_ACTION_TIME_COUNT_DOWN:
                    // Each tick rewrites the toast and schedules the next one until the count
                    // reaches 0, and then re-enables printing.
                    if (countDownTime > 0) {
                        countDownTime -= 1;
                        mToast.setText("连接中...\n请" + countDownTime + "秒后重新点击打印");
                        mHander.sendEmptyMessageDelayed(HANDLE_ACTION_TIME_COUNT_DOWN, 1200);
                    } else {
                        printer.setEnabled(true);
                    }
                    break;
            }
        }
    };

    /**
     * Reloads only the goods list; the QR code already held is reused.
     */
    public void refresh() {
        requestGoodsList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void goBack() {
        // The back key and the action bar back arrow both finish with result code 1.
        setResult(1);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Unlike the other state helpers, this one does not end the pull-to-refresh animation; the
     * next final state does that.
     */
    private void setStateLoading() {
        loadingLayout.startLoading();
        noTaskLayout.hide();
        errorLayout.hide();
    }

    /**
     * The no-data, error and success helpers each stop the spinner and end any pull refresh, and
     * show at most one overlay.
     */
    private void setStateNull() {
        loadingLayout.stopLoading();
        noTaskLayout.show();
        errorLayout.hide();
        listView.onRefreshComplete();
    }

    private void setStateError() {
        loadingLayout.stopLoading();
        noTaskLayout.hide();
        errorLayout.show();
        listView.onRefreshComplete();
    }

    private void setStateSuccess() {
        loadingLayout.stopLoading();
        noTaskLayout.hide();
        errorLayout.hide();
        listView.onRefreshComplete();
    }

    /**
     * 显示新手引导页
     */
    private void processGuideLogic() {
        // The first two pages highlight the printer and pay mode icons with a circle, and the
        // third page has no highlight.
        GuidePage guidePage1 = GuidePage.newInstance().addHighLight(printerSet, HighLight.Shape.CIRCLE, -2).setLayoutRes(R.layout.shade_goods_list_printer);
        GuidePage guidePage2 = GuidePage.newInstance().addHighLight(payModeEdit, HighLight.Shape.CIRCLE, -2).setLayoutRes(R.layout.shade_goods_list_pay_mode_update);
        GuidePage guidePage3 = GuidePage.newInstance().setLayoutRes(R.layout.shade_goods_list_change_price);

        NewbieGuide.with(this).setLabel("GoodsListGuide01")
                .setShowCounts(1)
                .addGuidePage(guidePage1)
                .addGuidePage(guidePage2)
                .addGuidePage(guidePage3)
                .show();
    }

    @Override
    public void onItemClick(int position) {
        // Positions 0, 1 and 2 send the pay type codes "2", "1" and "3". Any other position is
        // ignored.
        switch (position) {
            case 0:
                changePayTypeToServer("2");
                break;
            case 1:
                changePayTypeToServer("1");
                break;
            case 2:
                changePayTypeToServer("3");
                break;
        }
    }
}
