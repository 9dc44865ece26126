/*
 * Runs the store printing screen: it loads the current store's home info into the data-bound
 * layout, sends taps to the printer-connection, area, progress, add-order, delivery and merchant
 * screens, and drives a one-at-a-time receipt print queue. A print-next tap fetches the unprinted
 * receipt list and prints its first entry. Each success that PrinterActivity reports is recorded
 * on the server, the head of the list is removed, and the next entry prints 1.2 seconds later. The
 * click handler, the print callbacks and the delayed runnable share the isPrinting flag and the
 * ticketListInfo list. Because of that flag, a success only advances the queue after a print that
 * this screen started.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.app.AppContext;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.BDDao;
import com.obrovel.driver.business.model.entities.bd.BDHomeInfo;
import com.obrovel.driver.business.model.entities.bd.BDLoginInfo;
import com.obrovel.driver.business.model.entities.bd.BDTicketListInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.common.commoninterface.event.EventCallback;
import com.obrovel.driver.common.utils.ToastUtil;
import com.obrovel.driver.common.utils.printer.BDPrintSplitUtil;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.dialog.PrinterStatusDialog;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.databinding.ActivityBdprintBinding;

/**
 * 门店打印页
 */
public class BDPrintActivity extends PrinterActivity {

    /**
     * Assigned in setPageView; every listener and server callback below writes to the layout
     * through it.
     */
    private ActivityBdprintBinding binding;
    // 门店信息
    private BDHomeInfo homeInfo;
    private PrinterStatusDialog.Builder dialog;
    // 小票列表数据
    private BDTicketListInfo ticketListInfo;
    /**
     * True only between a printTicket call that returned true and the next success or error
     * callback. onPrintSucc ignores reports while it is false, so a success that no print from
     * this screen preceded neither records nor advances the queue.
     */
    private boolean isPrinting = false;

    /**
     * Created with the looper of the thread that constructs the activity; the delayed next-print
     * step runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Time of the last back press in milliseconds; starting at zero makes the first press take the
     * toast branch.
     */
    private long lastBackTime = 0;

    /**
     * The launch uses the application context, so FLAG_ACTIVITY_NEW_TASK is needed; CLEAR_TASK
     * also discards the activities already in that task, leaving this screen as its only one.
     */
    public static void start() {
        Intent intent = new Intent(AppContext.getInstance().getContext(), BDPrintActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppContext.getInstance().getContext().startActivity(intent);
    }

    @Override
    protected View setPageView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.activity_bdprint, null, false);
        return binding.getRoot();
    }

    @Override
    protected void init() {
        super.init();

        initView();
        initListener();

        dialog = new PrinterStatusDialog.Builder(mContext);
    }

    private void initView() {
        setTitle("门店打印");
        mActionBar.setBarBackColor(getResources().getColor(R.color.white));
        mActionBar.setTitleColor(getResources().getColor(R.color.black_3));
        // refreshLayout is also passed to the ServerCallBack in loadData.
        refreshLayout.setEnableRefresh(true);
    }

    private void initListener() {
        binding.setOnConnPrinterClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(mContext, PrinterConnActivity.class);
                // Marks this launch with isFromBDPrint=true for PrinterConnActivity to read.
                intent.putExtra("isFromBDPrint", true);
                startActivity(intent);
            }
        });
        binding.setOnAreaSeleClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent(mContext, BDAreaActivity.class);
                startActivity(intent);
            }
        });
        binding.setOnPrintNextClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // 获取打印列表信息
                BDApi.getInstance().getTicketInfo(null, new ServerCallBack<BDTicketListInfo>(mLoadingHud) {
                    @Override
                    public void onResult(BDTicketListInfo result) {
                        // A null result, a null list and an empty list all mean nothing to print.
                        // Otherwise the whole list is kept so that later successes can walk it
                        // from index 0.
                        if (result == null || result.receipt_list == null || result.receipt_list.size() == 0) {
                            ToastUtil.show("无未打印订单");
                        } else {
                            ticketListInfo = result;
                            // Only the head receipt is sent. isPrinting is set only when
                            // printTicket returns true, so a refused print leaves the queue idle.
                            if (printTicket(BDPrintSplitUtil.getPrintText(ticketListInfo.receipt_list.get(0)))) {
                                isPrinting = true;
                            }
                        }
                    }
                });

            }
        });
        binding.setOnPrintProgressClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // 打印进度查看
                startActivity(new Intent(mContext, BDPrintProgressActivity.class));
            }
        });
        binding.setOnAddPrintClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                startActivity(new Intent(mContext, BDAddOrderActivity.class));
            }
        });
        binding.setOnLogoutClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Logout asks for confirmation first; confirming clears both the account store and
                // the store-login store, then opens the login screen.
                new CustomAlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("确定退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                // 退出登录
                                AccountDao.getInstance().clean();
                                BDDao.getInstance().clean();
                                LoginActivity.start();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        // 商家配送单
        binding.setOnMerchantDeliveryOrderClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                startPage(BDDeliveryPickActivity.class);
            }
        });
        // 商家订单
        binding.setOnMerchantOrderClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                startPage(BDMerchantListActivity.class);
            }
        });

        setEventCallback(new EventCallback() {
            @Override
            public void onCallback(EventInfo eventInfo) {
                switch (eventInfo.action) {
                    case StateConstant.ACTION_BD_AREA_SELE:
                        // 前往选择店铺页面后，选择完毕之后，重新刷新页面
                        String name = (String) eventInfo.obj;
                        if (homeInfo == null) {
                            homeInfo = new BDHomeInfo();
                        }
                        homeInfo.store_name = name;
                        binding.setHomeInfo(homeInfo);

                        loadData(true);
                        break;
                }
            }
        });
    }

    @Override
    protected void requestData(boolean showLoading) {
        // The base request runs first, then the store info load.
        super.requestData(showLoading);

        loadData(showLoading);
    }

    /**
     * When showLoading is false a null loading hud is passed, so background reloads, such as the
     * one after each printed receipt, run without it; refreshLayout is passed either way.
     */
    private void loadData(boolean showLoading) {
        // 请求后台获取当前门店信息
        BDApi.getInstance().getHomeInfo(new ServerCallBack<BDHomeInfo>(showLoading ? mLoadingHud : null, refreshLayout) {
            @Override
            public void onResult(BDHomeInfo result) {
                // The reply replaces homeInfo entirely, including a store name set from the area
                // event.
                homeInfo = result;
                binding.setHomeInfo(homeInfo);

                // 更新本地信息
                if (!TextUtils.isEmpty(result.store_id)) {
                    // Only a non-empty store_id is written back; if no login info is saved yet, a
                    // new one is created so the id is still stored.
                    BDLoginInfo loginInfo = BDDao.getInstance().getLoginInfo();
                    if (loginInfo == null) {
                        loginInfo = new BDLoginInfo();
                    }
                    loginInfo.store_id = result.store_id;
                    BDDao.getInstance().setLoginInfo(loginInfo);
                }
            }
        });
    }

    // 连接成功
    @Override
    protected void onPrinterConnSuccess() {
        super.onPrinterConnSuccess();

        // Sets the layout's isPrinterConnecting to true once the connection succeeds.
        binding.setIsPrinterConnecting(true);
    }

    // 打印成功，记录该条订单，并自动打印下一个
    @Override
    public void onPrintSucc() {
        super.onPrintSucc();

        // Successes are ignored when no print from this screen is pending, and the flag is cleared
        // at once, so a repeated success report cannot record the same receipt twice.
        if (!isPrinting) return;

        if (isPrinting) {
            isPrinting = false;
        }

        // The receipt just printed is still at index 0 here; it is removed only after the server
        // has recorded it.
        if (ticketListInfo == null || ticketListInfo.receipt_list == null || ticketListInfo.receipt_list.size() == 0) {
            return;
        }

        // 记录打印成功后台的日志
        // 记录该条订单
        BDApi.getInstance().recordBDPrint(ticketListInfo.receipt_list.get(0).order_sn, null, new ServerCallBack<ROResp>() {
            @Override
            public void onResult(ROResp result) {
                // 更新页面
                loadData(false);

                // ticketListInfo is checked again because a print-next tap may have replaced it
                // while the request was in flight. Only after this check is the printed head
                // removed, so the new head is the following receipt.
                if (ticketListInfo == null || ticketListInfo.receipt_list == null || ticketListInfo.receipt_list.size() == 0) {
                    return;
                }

                // 1.2秒后，打印下一条订单
                ticketListInfo.receipt_list.remove(0);
                // Example with three receipts: the tap prints the first. Each recorded success
                // removes one receipt, and 1200 ms later the new head prints, so the second and
                // third follow. After the third is removed the list is empty and the runnable
                // returns.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is checked again when the runnable runs, since it can empty or
                        // be replaced during the delay.
                        if (ticketListInfo == null || ticketListInfo.receipt_list == null || ticketListInfo.receipt_list.size() == 0) {
                            return;
                        }

                        if (ticketListInfo.receipt_list.size() > 0) {
                            if (printTicket(BDPrintSplitUtil.getPrintText(ticketListInfo.receipt_list.get(0)))) {
                                isPrinting = true;
                            }
                        }
                    }
                }, 1200);
            }
        });
    }

    @Override
    public void onPrintError(String errorMsg) {
        super.onPrintError(errorMsg);

        // An error clears the flag without removing the head receipt, so the chain stops; a later
        // print-next tap fetches the list again.
        isPrinting = false;
        if (ticketListInfo == null || ticketListInfo.receipt_list == null || ticketListInfo.receipt_list.size() == 0) {
            return;
        }

        // 记录打印失败后台的日志
        // 记录该条订单
        BDApi.getInstance().recordBDPrint(ticketListInfo.receipt_list.get(0).order_sn, errorMsg, new ServerCallBack<ROResp>() {
            @Override
            public void onResult(ROResp result) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the stored time finishes the activity; otherwise the
        // time is stored and a toast asks for one more press. Example: presses at 10000 and 11500
        // ms finish, while presses at 10000 and 12500 ms only toast again.
        if (System.currentTimeMillis() - lastBackTime < 2 * 1000) {
            finish();
        } else {
            lastBackTime = System.currentTimeMillis();
            ToastBox.showBottom(BDPrintActivity.this, "再按一次退出");
        }
    }
}
