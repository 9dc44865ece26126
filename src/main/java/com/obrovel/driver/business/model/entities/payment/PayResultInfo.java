/*
 * Payment result response that adds one message string, defaulting to empty.
 */
package com.obrovel.driver.business.model.entities.payment;

import com.zhimadj.net.ROResp;

public class PayResultInfo extends ROResp {
    public String message = ""; //支付失败原因
}
