/*
 * Bill summary whose amounts are all strings defaulting to empty, so an amount the response leaves
 * out reads as blank text instead of null.
 */
package com.obrovel.driver.business.model.entities.bill;

import com.zhimadj.net.ROResp;

public class BillInfo extends ROResp {

    //实收款(本期)
    public String real_receipt = "";
    //应收款(本期)
    public String should_receipt = "";
    //挂账
    public String debt = "";
    //在线支付
    public String online_pay = "";
    //银行转账
    public String transfer_pay = "";
    //现金支付
    public String cash_pay = "";
    //小计
    public String sub_sum = "";

}
