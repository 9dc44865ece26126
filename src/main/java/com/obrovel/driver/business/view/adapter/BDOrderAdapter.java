/*
 * Lists orders through a data-bound layout, each row with a print button. The adapter does no
 * printing itself: a press passes the order's serial number to the listener registered with
 * setOnPrintClickListener, and does nothing if none is set. Orders come in through setOrderList,
 * and further pages are appended with addOrderList.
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
import com.obrovel.driver.business.model.entities.bd.BDOrderInfo;
import com.obrovel.driver.databinding.ItemBdorderBinding;
import com.obrovel.driver.manager.PrinterManager;

import java.util.List;

public class BDOrderAdapter extends RecyclerView.Adapter<BDOrderAdapter.MyHolder> {
    private Context mContext;
    private OnPrintClickListener onPrintClickListener;

    private List<BDOrderInfo> orderList;
    private PrinterManager printerManager;

    public BDOrderAdapter(Context context, PrinterManager printerManager) {
        this.mContext = context;
        this.printerManager = printerManager;
    }

    public void setOrderList(List<BDOrderInfo> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object held from setOrderList, so that list must be non-null and
     * modifiable; null or empty input returns early without a redraw.
     */
    public void addOrderList(List<BDOrderInfo> addOtrderlist) {
        if (addOtrderlist == null || addOtrderlist.size() == 0) {
            return;
        }

        this.orderList.addAll(addOtrderlist);
        notifyDataSetChanged();
    }

    public void setOnPrintClickListener(OnPrintClickListener listener) {
        this.onPrintClickListener = listener;
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBdorderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_bdorder, parent, false);
        return new MyHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.bindData(orderList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setOrderList is
        // called.
        return orderList == null ? 0 : orderList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ItemBdorderBinding binding;

        public MyHolder(ItemBdorderBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        public void bindData(final BDOrderInfo info) {
            binding.setOrder(info);
            // A new listener is bound each time, so it always carries the order currently shown in
            // this recycled row.
            binding.setOnPrintClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The listener is read at click time, so one set after binding still receives
                    // presses.
                    if (onPrintClickListener != null) {
                        onPrintClickListener.onPrint(info.order_sn);
                    }
                }
            });
        }
    }

    /**
     * Callback for print presses, receiving the serial number of the order whose button was
     * tapped.
     */
    public interface OnPrintClickListener {
        void onPrint(String orderSn);
    }
}
