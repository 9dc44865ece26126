/*
 * Reports a clicked list item by its adapter position only.
 */
package com.obrovel.driver.common.commoninterface.list;

/**
 * 描述：列表条目点击
 */

public interface RecyclerItemClickListener {
    void onItemClick(int position);
}
