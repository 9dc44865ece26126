/*
 * Paged merchant list. addMerchantList appends another page to merchant_list, creating the list on
 * first use, and isMerchantEmpty treats a missing list as empty; end defaults to true.
 */
package com.obrovel.driver.business.model.entities.bd;

import com.zhimadj.net.ROResp;

import java.util.ArrayList;
import java.util.List;

public class BDMerchantListInfo extends ROResp {

    public boolean end = true;
    public List<BDMerchantInfo> merchant_list;

    public void addMerchantList(List<BDMerchantInfo> list) {
        // Lazy creation lets the first page append into a list that started out null.
        if (merchant_list == null) {
            merchant_list = new ArrayList<>();
        }
        merchant_list.addAll(list);
    }

    public boolean isMerchantEmpty() {
        // A null list and an empty list both count as empty.
        if (merchant_list == null) return true;
        else return merchant_list.size() == 0;
    }

}
