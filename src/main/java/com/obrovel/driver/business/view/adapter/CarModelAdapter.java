/*
 * Feeds a list of car models, each row showing the model name with a radio button and a text color
 * that follow its isChecked flag. The adapter only reads the flag, so changing the selection means
 * updating those CarModelInfo objects and then refreshing the list.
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
import com.obrovel.driver.business.model.entities.CarModelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车品牌列表适配器
 */
public class CarModelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CarModelInfo> datas = new ArrayList<>();

    public CarModelAdapter(Context context, List<CarModelInfo> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    /**
     * Replaces the backing list without notifying observers, so the rows show it only after a
     * data-set-changed notification.
     */
    public void setDatas(List<CarModelInfo> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CarModelInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_model, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_item_car_model_name);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio_item_car_model);

        nameView.setText(getItem(position).name);
        // The radio state and the color are both set on every bind, so a recycled row never keeps
        // the previous model's selection.
        radioButton.setChecked(getItem(position).isChecked);

        if (getItem(position).isChecked) {
            nameView.setTextColor(context.getResources().getColor(R.color.textcolor_car_model_selected));
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.textcolor_car_model_normal));
        }

        return convertView;
    }
}
