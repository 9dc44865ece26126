/*
 * Ticket data for one order: header fields, money amounts held as strings, a goods list, and the
 * print count and time. getTestInfo builds a fully filled ticket from fixed values with five goods
 * lines, each of quantity 1.
 */
package com.obrovel.driver.business.model.entities.bd;

import java.util.ArrayList;
import java.util.List;

public class BDTicketInfo {

    public String order_sn;
    public String name;
    public String order_day;
    /**
     * order_date is the only field with a default; every other field starts null.
     */
    public String order_date = "0401";
    public String add_time;
    public String mobile_tail;
    public String nickname;
    public String mobile;
    public String goods_amount;
    public String seckill_subsidy;
    public String subsidy;
    public String order_amount;
    public List<BDTicketGoodsInfo> goods_list;
    public String print_num;
    public String print_time;
    public String mid;

    /**
     * Builds a new instance on each call, so callers can change it freely. order_date keeps its
     * default and mid stays null, because neither is set here.
     */
    public static BDTicketInfo getTestInfo() {
        BDTicketInfo info = new BDTicketInfo();
        info.order_sn = "17806";
        info.name = "示例便利店";
        info.order_day = "24";
        info.add_time = "2018-02-24 22:22";
        info.mobile_tail = "2222";
        info.nickname = "张三";
        info.mobile = "13900002222";
        // The order level amounts are assigned directly and are not summed from goods_list.
        info.goods_amount = "26666.80";
        info.seckill_subsidy = "266.80";
        info.subsidy = "266.80";
        info.order_amount = "277776.80";
        info.print_time = "2018-02-25 22:22";
        info.print_num = "1";
        // Each goods line has quantity 1, so its total equals its price, for example 6.80 and
        // 6.80.
        info.goods_list = new ArrayList<>();

        BDTicketGoodsInfo goods1 = new BDTicketGoodsInfo();
        goods1.goods_name = "中粮";
        goods1.goods_price = "6.80";
        goods1.goods_num = "1";
        goods1.goods_unit = "件";
        goods1.goods_total = "6.80";

        BDTicketGoodsInfo goods2 = new BDTicketGoodsInfo();
        goods2.goods_name = "礼品袋适";
        goods2.goods_price = "16.80";
        goods2.goods_num = "1";
        goods2.goods_unit = "箱";
        goods2.goods_total = "16.80";

        BDTicketGoodsInfo goods3 = new BDTicketGoodsInfo();
        goods3.goods_name = "三只松鼠坚";
        goods3.goods_price = "266.80";
        goods3.goods_num = "1";
        goods3.goods_unit = "件";
        goods3.goods_total = "266.80";

        BDTicketGoodsInfo goods4 = new BDTicketGoodsInfo();
        goods4.goods_name = "三只松鼠坚果";
        goods4.goods_price = "2666.80";
        goods4.goods_num = "1";
        goods4.goods_unit = "件";
        goods4.goods_total = "2666.80";

        BDTicketGoodsInfo goods5 = new BDTicketGoodsInfo();
        goods5.goods_name = "三只松鼠坚果炒";
        goods5.goods_price = "2666.80";
        goods5.goods_num = "1";
        goods5.goods_unit = "件";
        goods5.goods_total = "2666.80";
        // Lines are added in creation order, so index 0 of goods_list is goods1.
        info.goods_list.add(goods1);
        info.goods_list.add(goods2);
        info.goods_list.add(goods3);
        info.goods_list.add(goods4);
        info.goods_list.add(goods5);
        return info;
    }
}
