/*
 * RecyclerView holder for a single-line text row. The TextView is looked up once when the holder
 * is built, and bindData only sets its text on each rebind.
 */
package com.obrovel.driver.business.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obrovel.driver.R;

/**
 * 单行文字列表(item_simple_list)的holder
 */
public class SimpleListHolder extends RecyclerView.ViewHolder {
    private TextView nameView;

    public SimpleListHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_simple_list_name);
    }

    public void bindData(String name) {
        nameView.setText(name);
    }
}
