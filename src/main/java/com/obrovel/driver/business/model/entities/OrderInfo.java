/*
 * Paged order list extending ROResp, with per-state counts and one serializable bean per order.
 * Each bean exposes its numeric flags through small predicates. Two getters turn escaped line
 * breaks in text fields into real ones.
 */
package com.obrovel.driver.business.model.entities;

import android.text.TextUtils;

import com.zhimadj.net.ROResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo extends ROResp implements Serializable {
    /**
     * 是否有下一页 1是没有，0是有
     */
    public int end = -1;
    public StateNumBean state_num = new StateNumBean();
    public List<OrderListBean> order_list = new ArrayList<>();

    /**
     * end starts at -1, so this is false until a value of 0 arrives; 1 also gives false.
     */
    public boolean isHaveNext() {
        return end == 0;
    }

    public static class StateNumBean implements Serializable {
        public int finish_num;
        public int cancel_num;
        public int pending_num;
    }

    public static class RemarkInfo implements Serializable{
        public String msg = "";
        public String arg = "";
    }

    public static class OrderListBean implements Serializable {
        public String express_order_id = "";
        public String express_sn = "";//"连续订单会带入这个参数"
        public String merchant_id = "";
        public String order_amount = "";
        public String subsidy = "";
        public int online_pay = 0;
        public int order_times = -1;//-1代表没有角标显示，0代表首单，1代表第一次回购，2代表第二次回购
        public String pay_form = "";
        public String merchant_avatar = "";
        public String merchant_name = "";
        public String receiver_phone = "";
        public String geo = "";
        public String address = "";
        public String state_txt = "";
        public String order_time = "";
        public String end_time = "";
        public String exp_time = "";
        public String exp_reason = "";
        public String charge_badge = "";
        public int need_charge = 0;

        public boolean is_complain_order = false;
        public String complain_tip = "";

        public int service_score = 0;
        public String tip = "";//小费
        public boolean can_update_pay_type = false;//是否可以修改支付类型
        public RemarkInfo voucher_info = new RemarkInfo();//备注信息
        public boolean isFinished = false;

        public String pay_type_str = "";

        public String delivery_place = "";// 取货区域
        public String delivery_desc = "";// 特殊要求
        public String delivery_desc_color = "";// 颜色

        public boolean isPayOnline() {
            return online_pay == 1;
        }

        /**
         * Replaces each two-character backslash-n sequence with a real newline and writes the
         * result back into complain_tip, so later calls find nothing left to replace. Null or
         * empty text is returned unchanged.
         */
        public String getComplainTip() {
            if (!TextUtils.isEmpty(complain_tip)) {
                complain_tip = complain_tip.replace("\\n", "\n");
            }
            return complain_tip;
        }

        /**
         * Same in-place backslash-n conversion as getComplainTip, applied to delivery_desc.
         */
        public String getDeliveryDesc() {
            if (!TextUtils.isEmpty(delivery_desc)) {
                delivery_desc = delivery_desc.replace("\\n", "\n");
            }
            return delivery_desc;
        }

        /**
         * Any non-empty exp_time marks the order as having an exception; the value itself is not
         * parsed.
         */
        public boolean isShowException() {
            return !TextUtils.isEmpty(exp_time);
        }

        /**
         * Only need_charge 1 shows the charge; the default 0 does not.
         */
        public boolean isShowCharge() {
            return (need_charge == 1);
        }
    }
}
