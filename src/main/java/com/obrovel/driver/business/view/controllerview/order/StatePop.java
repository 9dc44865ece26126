/*
 * Shows a full-width popup listing the given strings over a translucent dark backdrop. The
 * constructor inflates the layout, applies the window settings, fills the ListView through an
 * ArrayAdapter, and installs two ways to dismiss: a click on the dark text view, and a touch
 * released above the list container. Item clicks go straight to the caller's listener, and the
 * popup does not close itself on a selection, so that listener must call dismiss if needed.
 */
package com.obrovel.driver.business.view.controllerview.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

import java.util.List;

public class StatePop extends PopupWindow {

    private View mView;
    private ListView listView;
    private TextView darkPart;

    public StatePop(Context mContext, List<String> list, AdapterView.OnItemClickListener listener) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.layout_pop_state, null);
        //导入布局
        this.setContentView(mView);
        //设置宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //可获得焦点
        this.setFocusable(true);
        //设置背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        listView = (ListView) mView.findViewById(R.id.lv_pop_state);
        darkPart = (TextView) mView.findViewById(R.id.tv_pop_state_dark);

        // Each string becomes one row rendered with item_pop_state, in list order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.item_pop_state, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);

        setListener();

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int llListHeight = mView.findViewById(R.id.ll_pop_state).getTop();//获取下拉框的顶部距離

                //当你触摸的时候会发生两个事件，第一次是down ，第二次是up，所以要区分点击PopUpWindow外面和里面的是up，不然会执行两次
                int y = (int) event.getY();
                // Only ACTION_UP is acted on. y is relative to mView, so with the list container's
                // top at 120px, a release at y=80 dismisses the popup while one at y=200 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < llListHeight) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root view, including DOWN
                // and MOVE, so none of them is passed on.
                return true;
            }
        });
    }


    /**
     * This works separately from the touch rule: clicking the dark text view dismisses the popup
     * wherever that view sits in the layout.
     */
    private void setListener() {
        darkPart.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });


    }
}
