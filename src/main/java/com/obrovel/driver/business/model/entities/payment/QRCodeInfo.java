/*
 * Payment QR response: the code string, two prices and two tip texts, all defaulting to empty.
 */
package com.obrovel.driver.business.model.entities.payment;

import com.zhimadj.net.ROResp;

public class QRCodeInfo extends ROResp {
    public String qr_code = ""; //二维码字串
    public String price = ""; //订单优惠后金额
    public String underate_price = ""; //订单优惠价
    public String tip = ""; //提示文字
    public String diff_tip = ""; //差异提示文字
}
