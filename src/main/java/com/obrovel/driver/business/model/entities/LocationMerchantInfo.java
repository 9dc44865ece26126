/*
 * Merchant list for a location, extending ROResp and serializable. Each Merchant's checked value
 * (1 or 0, default 1) drives the helpers. The helpers read or rewrite list in place: bulk check or
 * uncheck, count or find checked entries, add or drop entries by comma-separated ids, and build
 * request data. getRequestInfo copies ids and checked values into the shared requestList before
 * serializing it, and removeMerchant keeps the checked_num string in step with removals.
 */
package com.obrovel.driver.business.model.entities;

import android.text.TextUtils;

import com.zhimadj.net.ROResp;
import com.zhimadj.utils.Jackson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationMerchantInfo extends ROResp implements Serializable {
    public List<Merchant> list = new ArrayList<>();
    public List<RequestMerchent> requestList = new ArrayList<>();

    public String navi_msg = "";
    public String checked_num = "";

    public static class Merchant implements Serializable {
        public String merchant_id = "";
        public String express_sn = "";
        public String merchant_name = "";
        public String geo = "";
        public String order_state = "";
        public int checked = 1;
    }

    public static class RequestMerchent implements Serializable {
        public String merchant_id = "";
        public int checked = 1;
    }

    /**
     * Clears and refills requestList on each call, so repeated calls do not accumulate entries. A
     * null or empty list returns null and leaves requestList as it was.
     */
    public String getRequestInfo() {
        if (list != null && list.size() > 0) {
            requestList.clear();
            for (Merchant iter : list) {
                RequestMerchent info = new RequestMerchent();
                info.merchant_id = iter.merchant_id;
                info.checked = iter.checked;
                requestList.add(info);
            }
            return Jackson.toJson(requestList);
        } else {
            return null;
        }
    }

    public void setCheckState(boolean isChecked) {
        for (Merchant iter : list) {
            iter.checked = isChecked ? 1 : 0;
        }
    }

    /**
     * An empty list yields true; a single entry with checked 0 makes it false.
     */
    public boolean getAllCheckedState() {
        boolean isAllChecked = true;
        for (Merchant iter : list) {
            if (iter.checked == 0) {
                isAllChecked = false;
            }
        }
        return isAllChecked;
    }

    /**
     * Returns the first checked entry in list order, or null if none is checked.
     */
    public Merchant getCurrentMerchant() {
        for (Merchant iter : list) {
            if (iter.checked == 1) return iter;
        }
        return null;
    }

    public int getMerchantRemain() {
        int number = 0;
        for (Merchant iter : list) {
            if (iter.checked == 1) number++;
        }
        return number;
    }

    /**
     * contains and remove match by identity, since Merchant does not override equals. checked_num
     * drops by one only when the merchant was present, for example "3" becomes "2". A non-numeric
     * checked_num makes parseInt throw NumberFormatException.
     */
    public void removeMerchant(Merchant info) {
        if (list.contains(info)) {
            list.remove(info);
            if (!TextUtils.isEmpty(checked_num)) {
                int modifiedNum = Integer.parseInt(checked_num) - 1;
                checked_num = "" + modifiedNum;
            }
        }
    }

    /**
     * Joins the ids of checked merchants, skipping any whose id matches the first checked entry
     * returned by getCurrentMerchant. For example, checked ids A, B and C give "B,C". Returns null
     * when nothing remains after that exclusion.
     */
    public String getRemainMerchantIds() {
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                Merchant currentMerchant = getCurrentMerchant();
                if ((currentMerchant == null || !currentMerchant.merchant_id.equals(list.get(i).merchant_id)) && list.get(i).checked == 1) {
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

    /**
     * Each id becomes a new Merchant with only merchant_id set and the default checked 1, so it
     * counts as checked at once. Empty pieces from the split, as in "a,,b", add entries with an
     * empty id.
     */
    public void addRequestMerchant(String merchantIds) {
        if (TextUtils.isEmpty(merchantIds)) return;
        String[] ids = merchantIds.split(",");
        if (ids != null && ids.length > 0) {
            for (int j = 0; j < ids.length; j++) {
                Merchant info = new Merchant();
                info.merchant_id = ids[j];
                list.add(info);
            }
        }
    }

    /**
     * Removes every list entry whose merchant_id equals any of the given ids; ids not in the list
     * are ignored.
     */
    public void reduceRequestMerchant(String merchantIds) {
        if (TextUtils.isEmpty(merchantIds)) return;
        String[] ids = merchantIds.split(",");
        Iterator<LocationMerchantInfo.Merchant> iterator = list.iterator();
        if (ids != null && ids.length > 0) {
            while (iterator.hasNext()) {
                Merchant merchant = iterator.next();
                for (int j = 0; j < ids.length; j++) {
                    if (ids[j].equals(merchant.merchant_id)) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
