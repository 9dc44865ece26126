/*
 * Bottom-anchored, full-width popup that lists strings as radio rows. bindData rebuilds the
 * ItemModel list and marks the entry equal to the given text. showAtView shows the popup and marks
 * the current text again. A Handler dims the activity window 300 ms after showing and restores it
 * 300 ms after dismiss. Tapping a row marks it, dismisses the popup and reports its position to
 * the item click listener. A tap above the content container also dismisses the popup unless that
 * is turned off.
 */
package com.obrovel.driver.common.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.common.commoninterface.list.RecyclerItemClickListener;
import com.obrovel.driver.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最底下popWindow
 * 点击空白区域消失  点击选中后消失
 */
public class BottomSelectPopWindow extends PopupWindow {
    private Activity mActivity;
    private View rootView;
    private LayoutInflater inflater;

    private List<ItemModel> datas;
    private RecyclerView recyclerView;
    private MyItemAdapter adapter;
    private TextView title;

    /**
     * Last selection text. bindData and showAtView change it only for non-empty input;
     * setHintSelect overwrites it with any value.
     */
    private String curMsg;
    private LinearLayout contentContainer;
    private RecyclerItemClickListener itemClickListener;
    // 是否显示被选中状态, 默认显示
    private boolean isShowSelectItem = true;
    // 是否点击空白区域消失 默认点击消失
    private boolean isClickFreeAreaDismiss = true;

    /**
     * The activity window's attributes, taken once in the constructor. Only alpha is changed, and
     * it is pushed back with setAttributes.
     */
    private WindowManager.LayoutParams windowLayoutParams;

    /**
     * Message 0 dims the activity window to half alpha and message 1 restores it to full alpha.
     * Both are sent with a 300 ms delay. The no-argument Handler is bound to the looper of the
     * thread that constructs the popup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                windowLayoutParams.alpha = 0.5f;
                mActivity.getWindow().setAttributes(windowLayoutParams);
            } else if (msg.what == 1) {
                windowLayoutParams.alpha = 1.0f;
                mActivity.getWindow().setAttributes(windowLayoutParams);
            }
        }
    };

    public BottomSelectPopWindow(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        windowLayoutParams = mActivity.getWindow().getAttributes();
        inflater = LayoutInflater.from(mActivity);
        initData();
        initView();
    }

    /**
     * Marking uses the curMsg argument, not the stored field. Passing empty text marks no row even
     * when an earlier selection is stored, and every entry equal to the text is marked.
     */
    public void bindData(List<String> list, String curMsg) {
        datas.clear();
        if (!TextUtils.isEmpty(curMsg)) this.curMsg = curMsg;
        for (String item : list) {
            if (!TextUtils.isEmpty(curMsg) && item.equals(curMsg)) {
                datas.add(new ItemModel(item, true));
            } else {
                datas.add(new ItemModel(item, false));
            }
        }

        // More than six entries fixes the container at 308 dp so the list scrolls inside it.
        // Nothing here restores the height when a later bind has fewer entries.
        if (list != null && list.size() > 6) {
            contentContainer.getLayoutParams().height = DisplayUtil.dip2px(mActivity, 308);
        }
        adapter.notifyDataSetChanged();
    }

    public void setShowSelectItem(boolean isShowSelectItem) {
        this.isShowSelectItem = isShowSelectItem;
    }

    /**
     * With empty or null text the stored curMsg is cleared, but doSelect returns early, so the
     * current marks stay.
     */
    public void setHintSelect(String curMsg) {
        this.curMsg = curMsg;
        doSelect(curMsg);
    }

    /**
     * 设置是否点击空白区域消失
     */
    public void setClickFreeAreaDismiss(boolean isClickFreeAreaDismiss) {
        this.isClickFreeAreaDismiss = isClickFreeAreaDismiss;
    }

    @Override
    public void dismiss() {
        // The restore message is queued before the popup closes, so full alpha returns 300 ms
        // after the dismiss call.
        mHandler.sendEmptyMessageDelayed(1, 300);
        super.dismiss();
    }

    public void showAtView(View parentView, String curMsg) {
        // The popup appears at once and the window dims 300 ms later through message 0.
        mHandler.sendEmptyMessageDelayed(0, 300);
        this.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (!TextUtils.isEmpty(curMsg)) this.curMsg = curMsg;
        doSelect(curMsg);
    }

    public void setItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        } else {
            this.title.setVisibility(View.GONE);
        }
    }

    public String getCurMsg() {
        return curMsg;
    }

    private void initData() {
        datas = new ArrayList<>();
    }

    private void initView() {
        rootView = View.inflate(mActivity, R.layout.view_bottom_select, null);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.ll_relation_sele_container);
        title = (TextView) rootView.findViewById(R.id.tv_bottom_sele_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rl_bottom_sele);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MyItemAdapter();
        recyclerView.setAdapter(adapter);

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.BottomInBottomOut);
        // Calling setAlpha(200) on a ColorDrawable scales the alpha already in 0xB0000000 rather
        // than replacing it, so the backdrop ends up more transparent than either value alone.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        dw.setAlpha(200);
        setBackgroundDrawable(dw);
        // Touches not consumed by the list rows arrive here. y is measured from the top of
        // rootView, and the container's top is measured in its parent. The check treats a release
        // above the container as a tap on the blank area.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true with no dismiss consumes the touch, so the blank area does
                // nothing when dismiss-on-tap is off.
                if (!isClickFreeAreaDismiss) return true;
                int height = contentContainer.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch is consumed, including down and move events and releases inside the
                // container area.
                return true;
            }
        });
    }

    /**
     * Marks only the row at selePos and clears all others. A position outside the list clears
     * every mark.
     */
    private void doSelect(int selePos) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == selePos) {
                datas.get(i).isSelected = true;
            } else {
                datas.get(i).isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void doSelect(String seleName) {
        // Empty text or a null list leaves the current marks untouched.
        if (TextUtils.isEmpty(seleName) || datas == null) return;
        for (ItemModel item : datas) {
            if (item.msg != null && item.msg.equals(seleName)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class MyItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null root the inflated view gets no layout params, so full-width params are
            // set explicitly on the next line.
            View view = inflater.inflate(R.layout.item_bottom_pop_sele, null, true);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            holder.bindData(datas.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Order on click: mark the row, dismiss (which queues the undim message), then
                    // report the position captured when the row was bound.
                    doSelect(position);
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;

        public ItemHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_bottom_pop_sele);
        }

        public void bindData(ItemModel dataItem) {
            if (!TextUtils.isEmpty(dataItem.msg)) {
                radioButton.setText(dataItem.msg);
            }

            radioButton.setChecked(dataItem.isSelected);
            // Selected rows show green text and other rows dark grey, while setChecked drives the
            // radio state.
            if (dataItem.isSelected) {
                radioButton.setTextColor(Color.parseColor("#33c298"));
            } else {
                radioButton.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    public class ItemModel {
        public String msg = "";
        public boolean isSelected = false;

        public ItemModel() {
        }

        public ItemModel(String msg, boolean isSelected) {
            this.msg = msg;
            this.isSelected = isSelected;
        }
    }
}
