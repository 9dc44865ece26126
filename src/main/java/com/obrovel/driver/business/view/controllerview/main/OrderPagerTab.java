/*
 * A three-tab strip for order lists. Each tab is a container with a state label, a count label and
 * an underline, held at the same index in four parallel arrays. A tap on a container first
 * restyles the strip through select and then reports the index to the registered listener, if any.
 * Calling select directly restyles the strip without notifying the listener. Counts are pushed in
 * per tab through setTabNumData.
 */
package com.obrovel.driver.business.view.controllerview.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class OrderPagerTab extends RelativeLayout{

    /**
     * Sizes the four view arrays. init fills indexes 0 to 2 by hand, so this value must match
     * those lookups.
     */
    private static final int ITEM_NUM = 3;
    private OnSelectChangedListener mListener;
    private LinearLayout[] containers = new LinearLayout[ITEM_NUM];
    private TextView[] states = new TextView[ITEM_NUM];
    private TextView[] nums = new TextView[ITEM_NUM];
    private View[] lines = new View[ITEM_NUM];

    public OrderPagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two shorter constructors chain here, so every instance inflates layout_order_tab
        // into itself. The arrays are then filled before listeners are attached to the containers.
        inflate(context, R.layout.layout_order_tab, this);
        init();
        loadListener();
    }

    public OrderPagerTab(Context context) {
        this(context, null);
    }

    public OrderPagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        containers[0] = (LinearLayout) this.findViewById(R.id.ll_order_tab_0);
        containers[1] = (LinearLayout) this.findViewById(R.id.ll_order_tab_1);
        containers[2] = (LinearLayout) this.findViewById(R.id.ll_order_tab_2);
        states[0] = (TextView) this.findViewById(R.id.tv_order_tab_state_0);
        states[1] = (TextView) this.findViewById(R.id.tv_order_tab_state_1);
        states[2] = (TextView) this.findViewById(R.id.tv_order_tab_state_2);
        nums[0] = (TextView) this.findViewById(R.id.tv_order_tab_num_0);
        nums[1] = (TextView) this.findViewById(R.id.tv_order_tab_num_1);
        nums[2] = (TextView) this.findViewById(R.id.tv_order_tab_num_2);
        lines[0] = this.findViewById(R.id.tv_order_tab_line_0);
        lines[1] = this.findViewById(R.id.tv_order_tab_line_1);
        lines[2] = this.findViewById(R.id.tv_order_tab_line_2);
    }

    private void loadListener() {
        containers[0].setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                select(0);
                if (mListener != null) {
                    mListener.onChanged(0);
                }
            }
        });
        containers[1].setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                select(1);
                if (mListener != null) {
                    mListener.onChanged(1);
                }
            }
        });
        containers[2].setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                select(2);
                if (mListener != null) {
                    mListener.onChanged(2);
                }
            }
        });
    }

    /**
     * Recolors every tab. For select(1), tab 1's labels and underline get the selected color,
     * while tabs 0 and 2 get the normal text color and a white underline. An index outside 0 to 2
     * matches no tab and leaves all three unselected.
     */
    public void select(int index) {
        for (int i = 0; i < ITEM_NUM; i++) {
            if (i == index) {
                states[i].setTextColor(getResources().getColor(R.color.text_order_tab_sele));
                nums[i].setTextColor(getResources().getColor(R.color.text_order_tab_sele));
                lines[i].setBackgroundColor(getResources().getColor(R.color.text_order_tab_sele));
            } else {
                states[i].setTextColor(getResources().getColor(R.color.text_order_tab_normal));
                nums[i].setTextColor(getResources().getColor(R.color.text_order_tab_normal));
                lines[i].setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    public void setSelectChangedListener(OnSelectChangedListener listener) {
        // May be null; clicks still restyle the strip and just skip the callback.
        mListener = listener;
    }

    public void setTabNumData(int whichTab, String num) {
        // whichTab must be 0, 1 or 2, or the array access throws ArrayIndexOutOfBoundsException.
        // num replaces the count text as given.
        nums[whichTab].setText(num);
    }

    public interface OnSelectChangedListener {
        void onChanged(int index);
    }
}
