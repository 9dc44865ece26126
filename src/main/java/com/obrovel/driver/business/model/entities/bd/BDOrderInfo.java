/*
 * One order row: number, buyer nickname and mobile, time, amount, state code and text, print count
 * and goods text, all as strings.
 */
package com.obrovel.driver.business.model.entities.bd;

public class BDOrderInfo {
    public String order_sn;
    public String nickname;
    public String mobile;
    public String add_time;
    public String order_amount;
    public String order_state;
    public String order_state_desc;
    public String print_num;
    public String goods_info;
}
