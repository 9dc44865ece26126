/*
 * Lists the merchants that have delivery orders on a chosen date, page by page, and prints pick
 * receipts for that date. The date is kept as mYear, a 1-based mMonth and mDay. setDate turns
 * these into the shown "/" date and into curSelectDate, which the adapter and every request use.
 * The two print buttons fetch a pick-order list and print its head. onPrintSucc then records the
 * receipt and, after a delay, prints the next one in the same list.
 */
package com.obrovel.driver.business.controller.activity;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.obrovel.driver.R;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.entities.bd.BDMerchantListInfo;
import com.obrovel.driver.business.model.entities.bd.BDTicketListInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.business.view.adapter.BDDeliveryPickAdapter;
import com.obrovel.driver.common.utils.DateTimeUtil;
import com.obrovel.driver.common.utils.ToastUtil;
import com.obrovel.driver.common.utils.printer.BDPrintDeliveryUtil;
import com.obrovel.driver.databinding.ActivityBdmerchantDeliveryBinding;

import java.util.Calendar;

/**
 * 物流专员子账号 打印配货单 页
 */
public class BDDeliveryPickActivity extends PrinterActivity {

    private ActivityBdmerchantDeliveryBinding binding;
    private DatePickerDialog datePickerDialog;
    /**
     * mMonth is 1-based, while Calendar and DatePickerDialog count months from 0. That is why the
     * code adds 1 when reading a month and subtracts 1 when handing it back.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private BDDeliveryPickAdapter adapter;
    private String curSelectDate;

    @Override
    protected View setPageView() {
        binding = getDataBinding(R.layout.activity_bdmerchant_delivery);
        return binding.getRoot();
    }

    @Override
    protected void init() {
        super.init();
        // Must run before initView, which builds the dialog and the request date from these
        // fields.
        initData();
        initView();
        initListener();
    }

    /**
     * Set only when printTicket accepts a receipt from ticketListInfo. onPrintSucc uses it to
     * ignore successes of prints not started here.
     */
    private boolean isPrinting = false;
    private Handler mHandler = new Handler();
    private void initView() {
        setTitle("打印门店配货单");
        mActionBar.setBarBackColor(getResources().getColor(R.color.white));
        mActionBar.setTitleColor(getResources().getColor(R.color.black_3));
        mActionBar.setLeftImage(R.mipmap.back_black_icon);
        binding.rvBdmerchantDelivery.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BDDeliveryPickAdapter(mContext, printerManager);
        binding.rvBdmerchantDelivery.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        // Runs after the adapter is created, because setCurQequestDate passes the date to the
        // adapter.
        setDate();
        datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mYear = year;
                // The dialog reports March as 2, so mMonth becomes 3, and the dialog is opened
                // with mMonth - 1.
                mMonth = month + 1;
                mDay = dayOfMonth;
                setDate();
                // Reloads the first page for the new date with the loading overlay.
                requestData(true);
            }
        }, mYear, mMonth - 1, mDay);
        setDate();
    }

    private void initData() {
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH starts at 0 for January, so 1 is added to match mMonth.
        mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private void initListener() {
        binding.setOnDateClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        //点击打印县城小票
        binding.setOnCountyOrderClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same flow as print-all below, except the third argument is true. The fetched
                // list replaces ticketListInfo, and printing starts with its head.
                BDApi.getInstance().getPickOrderList(null, curSelectDate, true, new ServerCallBack<BDTicketListInfo>(mLoadingHud) {
                    @Override public void onResult(BDTicketListInfo info) {
                        if (info != null && info.receipt_list != null && info.receipt_list.size() != 0) {
                            ticketListInfo = info;
                            if (printTicket(BDPrintDeliveryUtil.getPrintText(info.receipt_list.get(0)))) {
                                isPrinting = true;
                            }
                        } else {
                            ToastUtil.show("无未打印订单");
                        }
                    }
                });
            }
        });
        //点击打印全部小票
        binding.setOnPrintAllClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                BDApi.getInstance().getPickOrderList(null, curSelectDate, false, new ServerCallBack<BDTicketListInfo>(mLoadingHud) {
                    @Override public void onResult(BDTicketListInfo info) {
                        if (info != null && info.receipt_list != null && info.receipt_list.size() != 0) {
                            ticketListInfo = info;
                            if (printTicket(BDPrintDeliveryUtil.getPrintText(info.receipt_list.get(0)))) {
                                isPrinting = true;
                            }
                        } else {
                            ToastUtil.show("无未打印订单");
                        }
                    }
                });
            }
        });
    }

    private void setDate() {
        // The shown date uses "/" as separator. The request date is built with a null separator.
        String date = DateTimeUtil.getYMDWithFormat(mYear, mMonth, mDay, "/");
        binding.setDate(date);
        setCurQequestDate();
    }

    private void setCurQequestDate() {
        curSelectDate = DateTimeUtil.getYMDWithFormat(mYear, mMonth, mDay, null);
        // Keeps the adapter's date equal to the one the page requests with.
        adapter.setSelectedDate(curSelectDate);
    }

    @Override
    protected void requestData(boolean showLoading) {
        super.requestData(showLoading);
        loadData(showLoading, true);
    }

    @Override
    protected void requestMoreData() {
        super.requestMoreData();
        loadData(false, false);
    }

    private void loadData(boolean showLoading, final boolean isRefresh) {
        BDApi.getInstance().getDeliveryOrderPrintMerchants(curSelectDate, getLoadPage(), new ServerCallBack<BDMerchantListInfo>(showLoading ? mLoadingHud : null, refreshLayout) {
            @Override
            public void onResult(BDMerchantListInfo info) {
                // The end flag from the reply tells the base page whether more pages can load.
                setPageEnd(info.end);
                if (isRefresh) {
                    adapter.setData(info);
                } else {
                    adapter.addData(info);
                }
                // The empty view appears only when a refresh returns no merchants. A load-more
                // always hides it.
                if (isRefresh && info.isMerchantEmpty()) {
                    binding.setShowEmpty(true);
                } else {
                    binding.setShowEmpty(false);
                }
            }
        });
    }

    /**
     * Receipt queue of the current print chain. Its head is the receipt just printed. A print
     * button replaces the whole list.
     */
    private BDTicketListInfo ticketListInfo;
    /**
     * Records the printed receipt by its mid and the selected date. After 1500 ms it removes the
     * receipt and prints the next one, unless a print button has started a new list meanwhile. A
     * receipt with an empty mid is neither recorded nor removed, and the chain stops there.
     */
    @Override public void onPrintSucc() {
        super.onPrintSucc();
        //打印成功回调record接口，并且继续打印
        if (!isPrinting) {
            return;
        }
        // Cleared before recording, so a repeated success callback for one print returns early.
        if (isPrinting) {
            isPrinting = false;
        }
        if (TextUtils.isEmpty(ticketListInfo.receipt_list.get(0).mid)) {
            return;
        }
        BDApi.getInstance().recordPickOrder(ticketListInfo.receipt_list.get(0).mid, curSelectDate);
        // The printed list is captured by reference. The delayed removal then hits the list that
        // was printed, even if ticketListInfo has since been replaced.
        final BDTicketListInfo printedList = ticketListInfo;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                printedList.receipt_list.remove(0);
                // An identity check: a newly fetched list takes over, and this chain stops.
                // Example with receipts A and B: A prints, A is recorded, after 1500 ms A is
                // removed and B prints. After B, the list is empty and nothing more prints.
                if (printedList == ticketListInfo && ticketListInfo.receipt_list.size() > 0) {
                    if (printTicket(BDPrintDeliveryUtil.getPrintText(ticketListInfo.receipt_list.get(0)))) {
                        isPrinting = true;
                    }
                }
            }
        }, 1500);
    }

    @Override public void onPrintError(String errorMsg) {
        super.onPrintError(errorMsg);

    }

}
