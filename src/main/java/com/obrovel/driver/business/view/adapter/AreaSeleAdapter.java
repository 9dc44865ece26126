/*
 * Feeds a ListView-style widget with area rows, each showing the area name and a radio button
 * whose checked state and text color follow the row's isSelect flag. Rows reuse the car-model item
 * layout. The adapter only reads the flag, so changing the selection means updating the beans and
 * then refreshing the list.
 */
package com.obrovel.driver.business.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.VertifyInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaSeleAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VertifyInfo.AreaBean> datas = new ArrayList<>();

    public AreaSeleAdapter(Context context, List<VertifyInfo.AreaBean> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    /**
     * Swaps the backing list without notifying observers, so the rows redraw only after the owner
     * triggers a data-set change.
     */
    public void setDatas(List<VertifyInfo.AreaBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public VertifyInfo.AreaBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and both the radio state and the text color are reset
        // below on every bind, so values from a previous position never remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_model, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_item_car_model_name);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio_item_car_model);

        nameView.setText(getItem(position).area_name);
        radioButton.setChecked(getItem(position).isSelect);

        if (getItem(position).isSelect) {
            nameView.setTextColor(context.getResources().getColor(R.color.textcolor_car_model_selected));
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.textcolor_car_model_normal));
        }

        return convertView;
    }
}
