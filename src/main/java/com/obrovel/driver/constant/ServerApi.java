/*
 * Holds the driver app's server addresses as public static string constants and chooses between
 * test and release addresses for three of them. The endpoint constants are complete fixed
 * addresses that callers read directly. getReceiptPayUrl, getPrintPayUrl and getCurrentWebUrl
 * instead ask SwitchUtil.isTestState() on each call. They return the DEBUG or TEST constant when
 * it is true and the RELEASE or REAL constant otherwise. No state is kept, so each answer follows
 * the switch as it stands at the moment of the call.
 */
package com.obrovel.driver.constant;

import com.obrovel.driver.common.utils.SwitchUtil;

public class ServerApi {
    /**
     * Base addresses of the driver server for test and release; every endpoint below is written
     * out in full on the release host rather than joined to one of these.
     */
    public static final String URL_DEBUG = "http://test.driver.company.example/";
    public static final String URL_RELEASE = "https://driver.company.example/";
    /**
     * Payment-service pairs: PAY_QR_CODE_DEBUG and PAY_QR_CODE_RELEASE are what getReceiptPayUrl
     * returns, and the two PRINT constants are what getPrintPayUrl returns.
     */
    public static final String PAY_QR_CODE_DEBUG = "http://test.pay.company.example/zg/payment/gen_qr_code";
    public static final String PAY_QR_CODE_PRINT_DEBUG = "http://test.pay.company.example/zg/payment/native_pay_code";
    public static final String PAY_QR_CODE_RELEASE = "https://pay.company.example/zg/payment/gen_qr_code";
    public static final String PAY_QR_CODE_PRINT_RELEASE = "https://pay.company.example/zg/payment/native_pay_code";


    //    登陆
    public static final String REGIST_URL = "https://driver.company.example/user/reg";
    public static final String LOGIN_URL = "https://driver.company.example/user/captcha_login";
    public static final String LOGINOUT_URL = "https://driver.company.example/user/logout";

    //    刷新token
    public static final String REFRESH_TOKE = "https://driver.company.example/user/refresh_token";

    //    发送短信
    public static final String SEND_MSG = "https://driver.company.example/user/captcha";

    //    扫码绑定
    public static final String DEVICE_REGIST = "https://driver.company.example/user/bind_bd_device";

    //    订单列表
    public static final String ORDER_PRE = "https://driver.company.example/express_order/pending_list";
    public static final String ORDER_FINISHED = "https://driver.company.example/express_order/end_list";

    //    完成订单
    public static final String ORDER_FINISHED_NEW = "https://driver.company.example/express_order/finish";

    //    我
    public static final String MINE = "https://driver.company.example/user/info";

    //    获取订单详情
    public static final String GOODS_LIST = "https://driver.company.example/order/detail";

    //    更新订单商品
    public static final String GOODS_UPDATE = "https://driver.company.example/order/update_goods";

    //    返回货品
    public static final String GOODS_RETURN = "https://driver.company.example/order/reduce_goods";

    //    修改订单价格
    public static final String CHANGE_ORDER_PRICE = "https://driver.company.example/express_order/modify_price";

    //    订单签收结果查询
    public static final String PAY_RESULT_SELECT = "https://driver.company.example/express_order/face_pay_state";

    //    新增配送商家
    public static final String MERCHANT_ADD = "https://driver.company.example/route/add_merchant";

    //    配送商家搜索
    public static final String MERCHANT_SEARCH = "https://driver.company.example/route/merchant_search";

    //    司机认证信息即照片上传
    public static final String DRIVER_MSG_UPDATE = "https://driver.company.example/user/update_verify_info";

    /**
     * DRIVER_VERTIFY and UPLOAD_VERTIFY_PIC sit under the verification heading with
     * DRIVER_MSG_UPDATE and, like it, are fixed release-host addresses.
     */
    public static final String DRIVER_VERTIFY = "https://driver.company.example/user/verify_info";

    public static final String UPLOAD_VERTIFY_PIC = "https://driver.company.example/user/upload_img";

    //    路线查询
    public static final String ROUTE_OPTIMAL = "https://driver.company.example/route/optimal_route";
    //    司机位置信息
    public static final String ROUTE_LOCATION = "https://driver.company.example/route/driver_geo";

    //    修改密码
    public static final String CHANGE_PWD = "https://driver.company.example/user/chg_pwd";

    //    版本更新
    public static final String VERSION_URL = "https://driver.company.example/config/new_version";

    //    获取配置信息（额外的url）
    public static final String CONFIG_URL = "https://driver.company.example/config/info";

    //    修改打印机配置信息
    public static final String PRINT_INFO_GET = "https://driver.company.example/printer/config";
    /**
     * Paired with PRINT_INFO_GET: that one reads the printer configuration and this one writes the
     * changed configuration back.
     */
    public static final String PRINT_INFO_UPDATE = "https://driver.company.example/printer/update_config";

    //    打印印章设置
    public static final String PRINT_SEAL = "https://driver.company.example/printer/save_print_seal_info";

    //    上传打印错误信息
    public static final String POST_PRINTER_MSG = "https://driver.company.example/express_order/print_record";

    //    异常上报
    public static final String EXCEPTION_POST = "https://driver.company.example/exception/mark";

    //    获取首页弹框事件
    public static final String HOME_POP_WINDOW = "https://driver.company.example/complain_order/popup";

    //订单账单
    public static final String BILL_DETAIL = "https://driver.company.example/user/receipt_info";

    //    差评订单
    public static final String BAD_ORDER = "https://driver.company.example/express_order/bad_evaluate_order_list";

    //    神策统计
    public static final String URL_SENSOR_STATISTIC_RELEASE = "http://sa.company.example:8106/sa?project=supply";
    /**
     * Both statistics addresses share one host and differ only in the project query parameter; no
     * getter in this class chooses between them, so callers pick one.
     */
    public static final String URL_SENSOR_STATISTIC_DEBUG = "http://sa.company.example:8106/sa?project=supply_test";

    //    帮助问题
    public static final String HELP_QUESTION = "https://driver.company.example/question";

    //    充值规则
    public static final String HELP_RULE = "https://driver.company.example/rule";

    //    银行卡信息更新
    public static final String USER_BANK_INFO_UPDATE = "https://driver.company.example/user/update_bank_info";

//    设置支付方式
    public static final String PAY_MODE_CHANGE = "https://driver.company.example/user/update_pay_type";

//    培训考试地址
    public static final String URL_TRAIN_TEST = "http://test.static.shop.example/exam.html";
    /**
     * getCurrentWebUrl returns this when SwitchUtil.isTestState() is false, and URL_TRAIN_TEST
     * when it is true.
     */
    public static final String URL_TRAIN_REAL = "http://static.shop.example/exam.html";

    /**
     * Checks SwitchUtil.isTestState() on every call with nothing cached, so a change of test state
     * takes effect on the next call; true gives PAY_QR_CODE_DEBUG, false gives
     * PAY_QR_CODE_RELEASE.
     */
    public static String getReceiptPayUrl() {
        if (SwitchUtil.isTestState()) {
            return PAY_QR_CODE_DEBUG;
        }
        return PAY_QR_CODE_RELEASE;
    }

    /**
     * Makes the same choice as getReceiptPayUrl, but between the two PRINT payment addresses.
     */
    public static String getPrintPayUrl() {
        if (SwitchUtil.isTestState()) {
            return PAY_QR_CODE_PRINT_DEBUG;
        }
        return PAY_QR_CODE_PRINT_RELEASE;
    }

    /**
     * Same pattern for the training exam page: test state gives URL_TRAIN_TEST, otherwise
     * URL_TRAIN_REAL.
     */
    public static String getCurrentWebUrl() {
        if (SwitchUtil.isTestState()) {
            return URL_TRAIN_TEST;
        }
        return URL_TRAIN_REAL;
    }
}
