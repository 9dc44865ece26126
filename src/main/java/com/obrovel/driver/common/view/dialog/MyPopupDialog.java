/*
 * Dropdown-style popup showing a list of strings, 200 dp wide and as tall as its content. The
 * constructor builds the list with the inner adapter over the items array, forwards item clicks to
 * the caller's listener and then dismisses the popup. Callers get the PopupWindow through
 * getPopupWindow to position and show it.
 */
package com.obrovel.driver.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.SysUtils;
import com.obrovel.driver.R;

public class MyPopupDialog {

    private Context context;
    private String[] items;
    private View view;
    private PopupWindow popupWindow;
    private AdapterView.OnItemClickListener onItemClickListener;

    public MyPopupDialog(Context context, String[] items, AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.items = items;
        this.onItemClickListener = onItemClickListener;

        view = View.inflate(this.context, R.layout.my_popup, null);
        ListView listView = (ListView) view.findViewById(R.id.my_popup_list);
        MyPopupAdapter popupAdapter = new MyPopupAdapter();
        listView.setAdapter(popupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                // The listener is optional; the popup closes after any item click, and i is the
                // index into items.
                if(MyPopupDialog.this.onItemClickListener != null){
                    MyPopupDialog.this.onItemClickListener.onItemClick(adapterView, view, i, l);
                }
                popupWindow.dismiss();
            }
        });

        // Converts 200 dp to pixels with SysUtils.dipToPx, while the height wraps the list.
        popupWindow = new PopupWindow(view, SysUtils.dipToPx(this.context, 200.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key and touch focus; with outside touch enabled and a
        // background set below, a tap outside closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响弹框控件的其他事件
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public PopupWindow getPopupWindow(){
        return popupWindow;
    }

    public class MyPopupAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows the items array, so an empty array gives an empty popup.
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView nameTV;
            if(view == null){
                view = View.inflate(context, R.layout.my_popup_item, null);
                nameTV = (TextView) view.findViewById(R.id.my_popup_item_name);
                view.setTag(nameTV);
            }else{
                nameTV = (TextView) view.getTag();
            }

            nameTV.setText(items[i]);
            return view;
        }
    }
}
