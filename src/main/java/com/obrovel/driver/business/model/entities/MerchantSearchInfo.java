/*
 * Merchant search results extending ROResp, each entry carrying a selected flag; getSelectedDatas
 * turns the selected entries into one string.
 */
package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

import java.util.ArrayList;
import java.util.List;

public class MerchantSearchInfo extends ROResp {
    public List<Merchant> list = new ArrayList<>();

    public static class Merchant {
        public String merchant_id = "";
        public String merchant_name = "";
        public boolean selected = false;
    }

    /**
     * Joins selected merchant ids with commas in list order, for example selected A and C give
     * "A,C". Returns null for a null or empty list, or when none are selected.
     */
    public String getSelectedDatas() {
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).selected) {
                    sb.append(list.get(i).merchant_id + ",");
                }
            }
            if (sb == null || sb.length() <= 0) {
                return null;
            }
            //清除掉最后一个","号
            sb.deleteCharAt(sb.lastIndexOf(","));
            return sb.toString();
        } else {
            return null;
        }
    }

}
