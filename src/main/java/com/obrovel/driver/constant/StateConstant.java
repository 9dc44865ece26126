/*
 * Holds shared integer and string codes and has no logic. The groups are server response codes,
 * where an order finish started, event action ids, printer QR modes, account status codes, sound
 * task keys and order list states. Several groups are numbered by adding one to the constant
 * before, so their values depend on declaration order.
 */
package com.obrovel.driver.constant;

public class StateConstant {
    //token过期
    public static final int CODE_TOKEN_DATA_OUT = 900;
    //token过期或者登录失败
    public static final int CODE_UNREGIST = 1;

    /**
     * Response codes: 0 for success, 1 for an unregistered user or a failed login, and 900 for an
     * expired token; callers compare a response code against these.
     */
    public static final int CODE_SUCCESS = 0;

    public static final String FAILD = "数据请求失败~";

    /**
     * Origins of an order finish, valued 0, 1 and 2.
     */
    public static final int FINISH_FROM_ORDER_LIST = 0;
    public static final int FINISH_FROM_SINGLE_NAVI = 1;
    public static final int FINISH_FROM_MULTI_NAVI = 2;

    //---------------------事件常量定义--------------------------
    //登出
    public static final int ACTION_LOGOUT = 1;
    //订单更新
    public static final int ACTION_ORDER_UPDATE = ACTION_LOGOUT + 1;
    //订单更新弹出提示
    public static final int ACTION_ORDER_UPDATE_ALERT = ACTION_ORDER_UPDATE + 1;

    //用户信息刷新
    public static final int ACTION_USER_REFRESH = ACTION_ORDER_UPDATE_ALERT + 1;

    //新增配送商户
    public static final int ACTION_ADD_MERCHANT = ACTION_USER_REFRESH + 1;

    //删除配送商户
    public static final int ACTION_REDUCE_MERCHANT = ACTION_ADD_MERCHANT + 1;

    //某一个商家信息更新
    public static final int ACTION_FRESH_SINGLE_MERCHANT = ACTION_REDUCE_MERCHANT + 1;

    //充值回调处理
    public static final int ACTION_CHARGE_SUCCESS = ACTION_FRESH_SINGLE_MERCHANT + 1;

    //尝试申述申请
    public static final int ACTION_REQUEST_COMPLAIN = ACTION_CHARGE_SUCCESS + 1;

    //编辑印章回调
    public static final int ACTION_SEAL_SETED = ACTION_REQUEST_COMPLAIN + 1;

    /**
     * Each action adds one to the one before, so ACTION_LOGOUT is 1 and this last one is 11;
     * inserting an action in the middle renumbers every later one.
     */
    public static final int ACTION_BD_AREA_SELE = ACTION_SEAL_SETED + 1;

    /**
     * Printer QR modes use the same chaining: none is 0, separate charge is 1 and pay-by-code is
     * 2.
     */
    public static final int PRINTER_QRCODE_NONE = 0;//不打印二维码
    public static final int PRINTER_QRCODE_RECEIPT_MONEY = PRINTER_QRCODE_NONE + 1;//单独收费
    public static final int PRINTER_QRCODE_FLASH_ORDER = PRINTER_QRCODE_RECEIPT_MONEY + 1;//码上付

    //状态常量
    public static final String STATUS_REGIST_SUCCESS = "0";//注册成功
    /**
     * Status codes are strings, so compare them with equals; the values 0, 10, 20, 30 and 255 here
     * are text, not numbers.
     */
    public static final String STATUS_SERTIFING = "10";//审核中
    public static final String STATUS_SERTIFY_FAILED = "20";//审核失败
    public static final String STATUS_NORMAL = "30";//正常待续
    public static final String STATUS_SERTIFY_FREEZE = "255";//封号

    public final static String PLAY_SOUND_TASK_MSG = "PLAY_SOUND_TASK_MSG";
    public final static String PLAY_SOUND_TASK_FILE = "PLAY_SOUND_TASK_FILE";

    /**
     * Order list states 0 to 3; unrelated to ServerApi.ORDER_PRE, which shares the name but holds
     * an address string.
     */
    public final static int ORDER_PRE = 0;
    public final static int ORDER_FINISH = 1;
    public final static int ORDER_CALCEL = 2;
    public final static int ORDER_BAD = 3;
}
