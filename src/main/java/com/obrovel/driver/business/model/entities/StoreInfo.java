/*
 * Store profile record made mostly of string fields that default to empty; store_state and
 * self_delivery are ints that default to -1.
 */
package com.obrovel.driver.business.model.entities;

/**
 * @描述 门店资料Bean
 *
 */
public class StoreInfo {
    public String store_id = "";
    public String store_name = "";
    public String seller_name = "";
    public String store_phone = "";
    public String store_address = "";
    /**
     * Both int codes start at -1, so an object whose fields were never filled can be told apart
     * from one holding 0.
     */
    public int store_state = -1;
    public String store_label = "";
    public String store_workingtime = "";
    public int self_delivery = -1;
    public String can_online_pay = "";
    public String bd_name = "";
    public String bd_phone = "";
    public String today_order_num = "";
    public String today_finished_num = "";
    public String today_total_sales = "";
    public String evaluate_score = "";
    public String express_time = "";
    public String payee_name = "";
    public String card_no = "";
    public String store_notice = "";
    public String region_time = "";// 取货时间
    public String online_settlement = "";// "可申请完单结算"
}
