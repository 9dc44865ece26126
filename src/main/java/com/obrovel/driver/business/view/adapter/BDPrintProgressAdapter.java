/*
 * Builds an expandable list from BDPrintProgressInfo, with one group per print_list entry titled
 * by its title and holding at most one child with the entry's merchant text. Group rows show an up
 * or down arrow taken from each entry's isExpand flag, which this adapter reads but does not
 * change. Views are inflated fresh on every call rather than reusing convertView.
 */
package com.obrovel.driver.business.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.bd.BDPrintProgressInfo;

public class BDPrintProgressAdapter extends BaseExpandableListAdapter {

    private Context context;
    private BDPrintProgressInfo progressInfo;

    public BDPrintProgressAdapter(Context context) {
        this.context = context;
    }


    public void setProgressInfo(BDPrintProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return (progressInfo == null || progressInfo.print_list == null) ? 0 : progressInfo.print_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An entry with empty merchant_info gets no child, so its group expands to nothing;
        // otherwise it has exactly one child.
        return TextUtils.isEmpty(progressInfo.print_list.get(groupPosition).merchant_info) ? 0 : 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return progressInfo.print_list.get(groupPosition).title;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // The child text comes from getMerchantInfo, not from the raw merchant_info field checked
        // for the count.
        return progressInfo.print_list.get(groupPosition).getMerchantInfo();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they hold steady only while entries are not reordered between
        // updates.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_print_progress_group, null);
        TextView nameView = (TextView)view.findViewById(R.id.tv_item_print_progress_group);

        nameView.setText(getGroup(groupPosition));
        // The arrow follows the entry's stored isExpand flag, not the isExpanded argument the list
        // passes in.
        if(progressInfo.print_list.get(groupPosition).isExpand){
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_help_group_up, 0);
        }else{
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_help_group_down, 0);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = View.inflate(context, R.layout.item_print_progress_child, null);
        TextView nameView = (TextView)view.findViewById(R.id.tv_item_print_progress_child);

        nameView.setText(getChild(groupPosition, childPosition));

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
