/*
 * Holds the staff-side server addresses as public static string constants and has no logic. Two
 * base addresses cover the test and release servers. Each of the other constants is the complete
 * address of one staff call, such as login, store list, home, order list, merchant list and the
 * ticket-printing calls. Callers read the fields directly.
 */
package com.obrovel.driver.constant;

public class BDServerApiConstant {
    /**
     * Base addresses of the test and release staff servers; each endpoint below is written out in
     * full on the release host instead of being built from these.
     */
    public static final String URL_BD_DEBUG = "http://test.api.staff.company.example/";
    public static final String URL_BD_RELEASE = "https://api.staff.company.example/";

    //    登录
    public static final String BD_LOGIN = "https://api.staff.company.example/staff/login";

//    门店列表
    public static final String BD_AREA_LIST = "https://api.staff.company.example/staff/store_list";

//    编辑门店区域
    public static final String BD_AREA_UPDATE = "https://api.staff.company.example/staff/select_store";

//    首页
    public static final String BD_HOME = "https://api.staff.company.example/staff/home";

//    修改订单
    public static final String BD_ORDER_LIST = "https://api.staff.company.example/staff/order_list";

//    商户列表
    public static final String BD_MERCHANTS = "https://api.staff.company.example/staff/merchant_list";

//    待取货列表
    public static final String BD_PICK_ORDER_DATA = "https://api.staff.company.example/staff/pick_cargo_list";

//    取货小票数据
    public static final String BD_PICK_ORDER_RRINT = "https://api.staff.company.example/staff/merchant_print_record";

//    打印配送小票数据
    public static final String BD_PRINT_TICKET_INFO = "https://api.staff.company.example/staff/receipt_list";

//    打印配送小票记录
    public static final String BD_PRINT_RECORD = "https://api.staff.company.example/staff/print_record";

//    打印配送小票进度
    public static final String BD_PRINT_PROGRESS = "https://api.staff.company.example/staff/print_plan";

//    获取配送小票打印商户
    public static final String BD_DELIVERY_ORDER_MERCHANTS = "https://api.staff.company.example/staff/print_merchant_list";
}
