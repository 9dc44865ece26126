/*
 * Shows one merchant's home figures and prints that merchant's pending receipts one after another.
 * start passes the merchant as an intent extra, init reads it, and requestData loads the counts
 * into the binding. A print-next click fetches the receipt list, keeps it in ticketListInfo and
 * prints its head. Each print success records the head's order_sn, reloads the counts, drops the
 * head and prints the next receipt 1200 ms later, until the list is empty. A print error stops the
 * chain and reports the message against the head's order_sn, which stays at the front of the list.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zhimadj.net.ROResp;
import com.obrovel.driver.R;
import com.obrovel.driver.app.MyApplication;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.entities.bd.BDHomeInfo;
import com.obrovel.driver.business.model.entities.bd.BDMerchantInfo;
import com.obrovel.driver.business.model.entities.bd.BDTicketListInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.common.commoninterface.event.EventCallback;
import com.obrovel.driver.common.utils.ToastUtil;
import com.obrovel.driver.common.utils.printer.BDPrintSplitUtil;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.databinding.ActivityBddeliveryOrderBinding;

/**
 * 物流专员子账号的 找门店打印小票主页
 */
public class BDDeliveryOrderActivity extends PrinterActivity {

    private ActivityBddeliveryOrderBinding binding;
    /**
     * True only after printTicket accepted a receipt from ticketListInfo. onPrintSucc ignores
     * callbacks while it is false, so a print not started from this page does not advance the
     * queue.
     */
    private boolean isPrinting = false;
    private BDHomeInfo homeInfo;
    /**
     * Created while the activity is built, so delayed prints run on the activity's thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Receipt queue for the current chain. Index 0 is the receipt being printed or just printed,
     * and it is removed only after the record call returns a result.
     */
    private BDTicketListInfo ticketListInfo;
    private BDMerchantInfo merchantInfo;

    /***
     * 启动入口
     * @param merchantInfo
     */
    public static void start(BDMerchantInfo merchantInfo) {
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is set below.
        // startActivity from such a context fails without it.
        Intent intent = new Intent(MyApplication.context, BDDeliveryOrderActivity.class);
        intent.putExtra("merchant", merchantInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }

    @Override
    protected View setPageView() {
        binding = getDataBinding(R.layout.activity_bddelivery_order);
        return binding.getRoot();
    }

    @Override
    protected void init() {
        super.init();
        // Must run first: initView reads merchantInfo.name, and every request uses
        // merchantInfo.mid.
        getIntentData();
        initView();
        initListener();
    }

    private void getIntentData() {
        merchantInfo = (BDMerchantInfo) getIntent().getSerializableExtra("merchant");
    }

    private void initView() {
        setTitle(merchantInfo.name);
        mActionBar.setBarBackColor(getResources().getColor(R.color.white));
        mActionBar.setTitleColor(getResources().getColor(R.color.black_3));
        mActionBar.setLeftImage(R.mipmap.back_black_icon);
        setRefreshLayout(binding.refreshBdDeliveryOrder);
        // Only pull-to-refresh is enabled, and it goes through requestData.
        refreshLayout.setEnableLoadMore(false);
    }

    private void initListener() {
        //点击打印下张配货小票
        binding.setOnPrintNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click fetches a fresh list and replaces ticketListInfo, so a chain already
                // running goes on with the new list's head.
                BDApi.getInstance().getMerchantTicketInfo(merchantInfo.mid, false, null, new ServerCallBack<BDTicketListInfo>(mLoadingHud) {
                    @Override public void onResult(BDTicketListInfo info) {
                        if (info != null && info.receipt_list != null && info.receipt_list.size() != 0) {
                            ticketListInfo = info;
                            // If printTicket returns false, isPrinting stays false and the next
                            // success callback is ignored, so the chain never starts.
                            if (printTicket(BDPrintSplitUtil.getPrintText(info.receipt_list.get(0)))) {
                                isPrinting = true;
                            }
                        } else {
                            ToastUtil.show("无未打印订单");
                        }
                    }
                });
            }
        });
        //点击查看打印进度
        binding.setOnPrintProgressClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPage(BDPrintProgressActivity.class);
            }
        });
        //点击新的制单
        binding.setOnAddPrintClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startPage(BDAddOrderActivity.class);
            }
        });
        //点击找门店打印配货单
        binding.setOnMerchantDeliveryOrderClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startPage(BDDeliveryPickActivity.class);
            }
        });
        //监听刷新事件
        setEventCallback(new EventCallback() {
            @Override public void onCallback(EventInfo msg) {
                switch (msg.action) {
                    case StateConstant.ACTION_BD_AREA_SELE:
                        // Reloads the counts without the loading overlay when the area-selection
                        // event arrives.
                        requestData(false);
                        break;
                }
            }
        });
    }

    @Override
    protected void requestData(boolean showLoading) {
        super.requestData(showLoading);
        BDApi.getInstance().getMerchantHomeInfo(merchantInfo.mid, new ServerCallBack<BDHomeInfo>(showLoading ? mLoadingHud : null, refreshLayout) {
            @Override
            public void onResult(BDHomeInfo info) {
                homeInfo = info;
                binding.setHomeInfo(homeInfo);
            }

            @Override public void onNessaryCallback() {
                super.onNessaryCallback();
                // Also ends the pull-to-refresh animation of the bound layout, after the base
                // callback's handling.
                binding.refreshBdDeliveryOrder.finishRefresh();
            }
        });
    }

    @Override public void onPrintSucc() {
        super.onPrintSucc();
        //打印成功回调record接口，并且继续打印
        if (!isPrinting) {
            return;
        }
        // isPrinting is cleared before the record request, so a second success callback for the
        // same print returns early and does not record the receipt twice.
        if (isPrinting) {
            isPrinting = false;
        }
        if (ticketListInfo == null
                || ticketListInfo.receipt_list == null
                || ticketListInfo.receipt_list.size() == 0) {
            return;
        }
        // A null error message records the print as a success. Example with receipts A, B, C: A
        // prints, A is recorded, A is removed and B prints 1200 ms later, and so on until C is
        // removed and the list is empty.
        BDApi.getInstance().recordBDPrint(ticketListInfo.receipt_list.get(0).order_sn, null, new ServerCallBack<ROResp>() {
            @Override public void onResult(ROResp resp) {
                //更新数字
                requestData(false);
                // If the record call yields no result, the head is kept and the chain halts at it.
                ticketListInfo.receipt_list.remove(0);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (ticketListInfo != null && ticketListInfo.receipt_list != null && ticketListInfo.receipt_list.size() != 0) {
                            if (ticketListInfo.receipt_list.size() > 0) {
                                if (printTicket(BDPrintSplitUtil.getPrintText(ticketListInfo.receipt_list.get(0)))) {
                                    isPrinting = true;
                                }
                            }
                        } else {
                            return;
                        }
                    }
                }, 1200);
            }
        });
    }

    /**
     * Clearing isPrinting ends the chain. The failed receipt is not removed, so the next
     * print-next click fetches a fresh list.
     */
    @Override public void onPrintError(String errorMsg) {
        super.onPrintError(errorMsg);
        isPrinting = false;
        //打印失败时回调record接口，上报错误信息
        if (ticketListInfo == null
                || ticketListInfo.receipt_list == null
                || ticketListInfo.receipt_list.size() == 0) {
            return;
        }
        BDApi.getInstance().recordBDPrint(ticketListInfo.receipt_list.get(0).order_sn, errorMsg, new ServerCallBack<ROResp>() {
            @Override public void onResult(ROResp resp) {
            }
        });
    }

}
