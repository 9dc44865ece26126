/*
 * List adapter that shows each string of an array as one row with a single text view, recycling
 * convert views where the list supplies them. Every bind sets both the text and a fixed color from
 * resources.
 */
package com.obrovel.driver.common.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrovel.driver.R;

public class PopupDialogSectionAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mSections;
    /**
     * Stored by the constructor; getView does not read it.
     */
    private int mSectionIndex = -1;

    public PopupDialogSectionAdapter(Context mContext, String[] mSections, int mSectionIndex) {
        this.mContext = mContext;
        this.mSectionIndex = mSectionIndex;
        this.mSections = mSections;
    }

    public int getCount() {
        return mSections.length;
    }

    public Object getItem(int position) {
        return mSections[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when given, and otherwise inflates the row layout. The text view is
     * looked up on every call, and its color and text are set each time, so a recycled row never
     * keeps another row's values.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pupup_button, null);
        } else {
            view = convertView;
        }
        TextView sectionTitle = (TextView) view.findViewById(R.id.dialog_popup_button);
        sectionTitle.setTextColor(mContext.getResources().getColor(R.color.dialog_txt_color));
        sectionTitle.setText(mSections[position]);

        return view;
    }

}
