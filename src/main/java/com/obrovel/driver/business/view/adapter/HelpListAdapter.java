/*
 * Lists help topics in an expandable list: each entry of helpInfo.list is a group that shows its
 * title and has exactly one child that shows its content. The arrow beside each title follows that
 * entry's isExpand flag, which this adapter reads but never sets. Group and child views are
 * inflated fresh on each request.
 */
package com.obrovel.driver.business.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.HelpInfo;

public class HelpListAdapter extends BaseExpandableListAdapter {

    private Context context;

    private HelpInfo helpInfo;

    public HelpListAdapter(Context c, HelpInfo helpInfo) {
        context = c;
        this.helpInfo = helpInfo;
    }

    @Override
    public int getGroupCount() {
        if (helpInfo == null || helpInfo.list == null) {
            return 0;
        }
        return helpInfo.list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every topic has exactly one child, its content text, so childPosition is always 0.
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        // No bounds or null check; the list only asks for positions below getGroupCount.
        return helpInfo.list.get(groupPosition).title;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return helpInfo.list.get(groupPosition).content;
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
        // Ids are plain positions, from getGroupId and getChildId.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is never reused.
        convertView = View.inflate(context, R.layout.item_help_group, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_help_group);
        tv.setText(getGroup(groupPosition));
        // The arrow follows the entry's own isExpand flag rather than the isExpanded argument:
        // true shows the up arrow, false the down arrow.
        if (helpInfo.list.get(groupPosition).isExpand) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_help_group_up, 0);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_help_group_down, 0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.item_help_child, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_help_child);
        tv.setText(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
