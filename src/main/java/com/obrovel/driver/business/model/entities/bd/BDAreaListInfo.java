/*
 * A store list response that keeps a single selection. selectItem moves the selection by clearing
 * the previous entry's checked flag and setting the new one's, remembering both indices between
 * calls.
 */
package com.obrovel.driver.business.model.entities.bd;

import com.zhimadj.net.ROResp;

import java.util.List;

public class BDAreaListInfo extends ROResp {

    public List<BDAreaInfo> store_list;
    /**
     * Both indices start at -1, meaning no entry is selected yet.
     */
    private int lastSeleIndex = -1;
    private int curSeleIndex = -1;

    public boolean selectItem(int index) {
        // Selecting the current index again changes no flags and returns false; true means the
        // selection moved.
        if (index == curSeleIndex) return false;
        else {
            lastSeleIndex = curSeleIndex;
            curSeleIndex = index;
            // Passing -1 deselects: after selectItem(2), selectItem(-1) unchecks entry 2 and
            // checks none.
            if (lastSeleIndex != -1) store_list.get(lastSeleIndex).checked = false;
            if (curSeleIndex != -1) store_list.get(curSeleIndex).checked = true;
            return true;
        }
    }

}
