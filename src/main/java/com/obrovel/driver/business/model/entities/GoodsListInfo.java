/*
 * Goods list for one express order, extending ROResp, with support for editing items. The private
 * editState is switched by setStateEdit and setStateNormal and read by isStateNormal. Each item
 * keeps its server values beside temp copies of number and price. getChangedData compares the two
 * copies across the whole list and returns serialized data only when something differs.
 */
package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;
import com.zhimadj.utils.Jackson;
import com.obrovel.driver.business.model.entities.goods.SendGoodsInfo;
import com.obrovel.driver.business.model.entities.goods.SubInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListInfo extends ROResp {
    public String express_order_id = "";
    public String express_sn = "";
    public String order_amount = "";
    public String type = "";//"10"待抢单"20"待送达"30"异常
    public String order_state = "";//"70" 完成 "80" 拒单30异常
    public String reduce_amount = "";
    public String goods_num = "";//商品总数量，如果这个是空说明没有填写
    public String pay_amount = "";  // 应收多少钱
    public String pay_form = "";
    public String pay_time = "";
    public String goods_amount = "";
    public String subsidy = "";
    public String distribution_amount = "";
    public String receiver_phone = "";
    public String cooperater_phone = "";
    public String cooperater_name = "";
    public String cooperater_address = "";
    public boolean can_update_pay_type = false;
    public String pay_type_str = "";
    public int online_pay;
    public int has_exception;

    public List<SendGoodsInfo> send;//从书评调过来的蓝色label
    public List<SubInfo> subs;//条码接口景来的蓝色框
    public List<GoodsListBean> goods_list;

    /**
     * Only setStateEdit and setStateNormal change this, so it only ever holds 0 or 1.
     */
    private int editState = 0;//0代表正常状态，1代表可编辑状态

    public void setStateEdit() {
        editState = 1;
    }

    public void setStateNormal() {
        editState = 0;
    }

    public boolean isStateNormal() {
        return editState == 0;
    }

    /**
     * Only online_pay 1 counts as online; the default 0 means not.
     */
    public boolean isPayOnline() {
        return online_pay == 1;
    }

    /**
     * Example: has_exception 0 with order_state "30" gives true, but has_exception 1 gives false
     * whatever the state.
     */
    public boolean isCanEdit() {
        //没有异常,且是待派送或者异常订单，就返回true
        return has_exception == 0 && (order_state.equals("20") || order_state.equals("30"));
    }

    public static class GoodsListBean {
        public String goods_name ="";
        public String id ="";
        public String goods_unit = "";
        public String goods_num = "";
        public String goods_num_temp = "";
        public String goods_price = "";
        public String goods_amount = "";
        public String goods_price_temp = "";
        public boolean isEdit = false;//控制是否可编辑,配合adapter判断

        /**
         * Returns false only when both strings are non-empty, parse as ints and the temp number is
         * not below the original. For example, goods_num "5" with temp "3" gives true, and temp
         * "5" or "7" gives false. Empty or unparsable values give true.
         */
        public boolean isVilibleNum() {
            try {
                if(!"".equals(goods_num) && !"".equals(goods_num_temp)) {
                    int oldNum = Integer.parseInt(goods_num);
                    int newNum = Integer.parseInt(goods_num_temp);
                    return newNum < oldNum;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return true;
            }
            return true;
        }
    }

    /**
     * Returns null for a null or empty list, or when no item's num or price differs from its temp
     * copy. Otherwise every item, changed or not, goes to Jackson.toJson as a map of its id plus
     * goods_num and goods_price taken from the temp fields.
     */
    public String getChangedData() {
        if (goods_list == null || goods_list.size() == 0) {
            return null;
        }
        boolean _isChanged = false;
        List<Map<String, String>> changedData = new ArrayList<>();
        for (GoodsListBean iter : goods_list) {
            Map<String, String> mapInfo = new HashMap<>();
            mapInfo.put("id", iter.id);
            mapInfo.put("goods_num", iter.goods_num_temp);
            mapInfo.put("goods_price", iter.goods_price_temp);
            changedData.add(mapInfo);
            if (!iter.goods_num.equals(iter.goods_num_temp) || !iter.goods_price.equals(iter.goods_price_temp)) {
                _isChanged = true;
            }
        }
        if (_isChanged) {
            return Jackson.toJson(changedData);
        } else {
            return null;
        }
    }
}
