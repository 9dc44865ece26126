/*
 * One goods line of a ticket; every value is a string, defaulting to id "0", empty text and the
 * unit 个.
 */
package com.obrovel.driver.business.model.entities.bd;

import com.zhimadj.net.ROResp;

public class BDTicketGoodsInfo extends ROResp {
    public String goods_id = "0";
    public String goods_name = "";
    public String goods_price = "";
    public String goods_num = "";
    public String goods_total = "";
    public String goods_unit = "个";
}
