/*
 * Lists merchants for delivery pickup through a data-bound item layout, each row with a print
 * action. Pressing print fetches that merchant's pick orders for the currently set date, then
 * formats the first receipt and hands it to the shared PrinterManager; an empty result shows a
 * toast instead. The date is read when the button is pressed, not when the row is bound, so
 * setSelectedDate changes what later presses fetch without any redraw. Pages are loaded with
 * setData first and extended with addData.
 */
package com.obrovel.driver.business.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.entities.bd.BDMerchantInfo;
import com.obrovel.driver.business.model.entities.bd.BDMerchantListInfo;
import com.obrovel.driver.business.model.entities.bd.BDTicketListInfo;
import com.obrovel.driver.business.model.entities.printer.PrinterSplitInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.common.utils.ToastUtil;
import com.obrovel.driver.common.utils.printer.BDPrintDeliveryUtil;
import com.obrovel.driver.databinding.ItemBdMerchantDeliveryBinding;
import com.obrovel.driver.manager.HudManager;
import com.obrovel.driver.manager.PrinterManager;

public class BDDeliveryPickAdapter extends RecyclerView.Adapter<BDDeliveryPickAdapter.MyHolder> {

    private Context context;
    private PrinterManager printManager;
    private BDMerchantListInfo data;
    /**
     * Starts empty and is passed as is to the pick-order request until setSelectedDate supplies a
     * date.
     */
    private String selectedDate = "";

    public BDDeliveryPickAdapter(Context context, PrinterManager printManager) {
        this.context = context;
        this.printManager = printManager;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBdMerchantDeliveryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_bd_merchant_delivery, parent, false);
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.bindData(data.merchant_list.get(position));
    }

    @Override
    public int getItemCount() {
        return (data == null || data.merchant_list == null) ? 0 : data.merchant_list.size();
    }

    public void setData(BDMerchantListInfo data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page into the list object already held, so setData must have stored one
     * first; a null page, or one without a merchant list, is ignored.
     */
    public void addData(BDMerchantListInfo data) {
        if (data == null || data.merchant_list == null) {
            return;
        }

        this.data.addMerchantList(data.merchant_list);
        notifyDataSetChanged();
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ItemBdMerchantDeliveryBinding binding;

        public MyHolder(ItemBdMerchantDeliveryBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        public void bindData(BDMerchantInfo info) {
            // The merchant goes to the binding, which fills the row's views from it; the click
            // listener is also set through the binding rather than directly on a view.
            binding.setMerchant(info);
            bindListener(info);
        }

        private void bindListener(final BDMerchantInfo info) {
            binding.setOnPrintClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The callback is given a HUD built from the adapter's Context.
                    BDApi.getInstance().getPickOrderList(info.mid, selectedDate, false, new ServerCallBack<BDTicketListInfo>(HudManager.getHud(context)) {
                        @Override
                        public void onResult(BDTicketListInfo bdTicketListInfo) {
                            printOrder(bdTicketListInfo);
                        }
                    });
                }
            });
        }

        private void printOrder(BDTicketListInfo info) {

            // A null response, a missing list and an empty list all end here with the same toast,
            // so nothing is sent to the printer.
            if (info == null || info.receipt_list == null || info.receipt_list.size() == 0) {
                ToastUtil.show("无未打印订单");
                return;
            }

            // Only the first receipt is formatted and printed; any further receipts in the
            // response are not printed by this press.
            PrinterSplitInfo splitInfo = BDPrintDeliveryUtil.getPrintText(info.receipt_list.get(0));
            printManager.printMsg(splitInfo);
        }
    }

}
