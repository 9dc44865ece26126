/*
 * Order-finish result extending ROResp, with tips, a bubble message, a pay-type flag and a pop-up
 * code.
 */
package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

public class FinishInfo extends ROResp {
    public String tips = "";//结单完成后的提示
    public String navi_msg = "";//商户专员电话bubble
    public boolean update_pay_type = false;//是否能修改支付方式
    /**
     * 1代表需要弹框提示，0代表不需要弹框提示
     */
    public int pop_pay_alert = 0;

    /**
     * Only exactly 1 counts; the default 0 or any other value gives false.
     */
    public boolean isNeedPopPayAlert() {
        return pop_pay_alert == 1;
    }
}
