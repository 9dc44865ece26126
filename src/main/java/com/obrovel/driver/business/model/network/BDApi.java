/*
 * Wraps the staff endpoints on BaseNetWork2, which takes no Context and reports through a single
 * ServerCallBack. Each method fills a string map and calls doGet or doPost. Optional text
 * parameters are added only when non-empty, while page numbers and the all flag are always sent.
 * The home and ticket endpoints are each shared by two methods that differ only in the parameters
 * they add. recordPickOrder takes no caller callback; its reply goes to an empty handler.
 */
package com.obrovel.driver.business.model.network;

import android.text.TextUtils;

import com.zhimadj.net.ROResp;
import com.obrovel.driver.base.network.BaseNetWork2;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.entities.bd.BDAreaListInfo;
import com.obrovel.driver.business.model.entities.bd.BDHomeInfo;
import com.obrovel.driver.business.model.entities.bd.BDLoginInfo;
import com.obrovel.driver.business.model.entities.bd.BDMerchantListInfo;
import com.obrovel.driver.business.model.entities.bd.BDOrderListInfo;
import com.obrovel.driver.business.model.entities.bd.BDPrintProgressInfo;
import com.obrovel.driver.business.model.entities.bd.BDTicketListInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：BD相关接口
 *
 */

public class BDApi extends BaseNetWork2 {
    /**
     * volatile keeps the double-checked locking in getInstance from publishing a half-built
     * instance.
     */
    private static volatile BDApi singleton;

    private BDApi() {
    }

    /**
     * Creates the instance on first call; the inner check stops a thread that waited on the lock
     * from creating a second one.
     */
    public static BDApi getInstance() {
        if (singleton == null) {
            synchronized (BDApi.class) {
                if (singleton == null) {
                    singleton = new BDApi();
                }
            }
        }
        return singleton;
    }
    //==========================登录模块============================
    private static final String LOGIN_BY_BD_URL = "https://api.courier-staff.example/staff/login";
    /**
     * An empty username or password is left out of the form rather than sent blank; for example,
     * ("a", "") posts only username=a.
     */
    public void loginByBD( String username, String pwd, ServerCallBack<BDLoginInfo> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            map.put("username", username);
        }
        if (!TextUtils.isEmpty(pwd)) {
            map.put("password", pwd);
        }
        doPost(LOGIN_BY_BD_URL, map, BDLoginInfo.class, callBack);
    }

    //==========================区域模块============================
    private static final String AREA_LIST_URL = "https://api.courier-staff.example/staff/store_list";
    /**
     * Plain GET with no parameters, parsed into BDAreaListInfo and passed to the callback.
     */
    public void getAreaList(ServerCallBack<BDAreaListInfo> callBack) {
        doGet(AREA_LIST_URL, BDAreaListInfo.class, callBack);
    }

    private static final String SELECTED_AREA_URL = "https://api.courier-staff.example/staff/select_store";
    /**
     * With an empty areaId no store_id is posted, so the form is empty.
     */
    public void postSelectedArea( String areaId, ServerCallBack<ROResp> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(areaId)) {
            map.put("store_id", areaId);
        }
        doPost(SELECTED_AREA_URL, map, ROResp.class, callBack);
    }

    //==========================首页业务数据============================
    //首页
    private static final String HOME_INFO_URL = "https://api.courier-staff.example/staff/home";
    public void getHomeInfo(ServerCallBack<BDHomeInfo> callBack) {
        doGet(HOME_INFO_URL, BDHomeInfo.class, callBack);
    }

    /**
     * Uses the same endpoint as getHomeInfo; a non-empty mId adds mid, and an empty one makes the
     * request identical to getHomeInfo.
     */
    public void getMerchantHomeInfo(String mId, ServerCallBack<BDHomeInfo> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mId)) {
            map.put("mid", mId);
        }
        doGet(HOME_INFO_URL, map, BDHomeInfo.class, callBack);
    }

    //订单中心
    private static final String ORDER_LIST_URL = "https://api.courier-staff.example/staff/order_list";
    /**
     * page is always sent; for example, key "" and page 2 gives only page=2, while key "abc" also
     * adds key=abc.
     */
    public void getOrderList( String key, int page, ServerCallBack<BDOrderListInfo> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put("key", key);
        }
        map.put("page", String.valueOf(page));
        doGet(ORDER_LIST_URL, map, BDOrderListInfo.class, callBack);
    }

    //打印记录
    private static final String PRINT_RECORD_URL = "https://api.courier-staff.example/staff/print_record";
    public void recordBDPrint(String sn, String reason, ServerCallBack<ROResp> callBack) {
        Map<String, String> map = new HashMap<>();
        // order_sn is put even when sn is null or empty, unlike the optional error_msg.
        map.put("order_sn", sn);
        if (!TextUtils.isEmpty(reason)) {
            map.put("error_msg", reason);
        }
        doPost(PRINT_RECORD_URL, map, ROResp.class, callBack);
    }

    //印小票-主页
    private static final String PRINT_PROGRESS_URL = "https://api.courier-staff.example/staff/print_plan";
    public void getPrintProgress( ServerCallBack<BDPrintProgressInfo> callBack) {
        doGet(PRINT_PROGRESS_URL, BDPrintProgressInfo.class, callBack);
    }

    //印小票-电子小票
    private static final String TICKET_LIST_URL = "https://api.courier-staff.example/staff/receipt_list";
    /**
     * Sends at most order_sn, while getMerchantTicketInfo adds mid and an all flag on the same
     * endpoint.
     */
    public void getTicketInfo( String sn, ServerCallBack<BDTicketListInfo> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(sn)) {
            map.put("order_sn", sn);
        }
        doGet(TICKET_LIST_URL, map, BDTicketListInfo.class, callBack);
    }

    public void getMerchantTicketInfo( String mId, boolean isMerchantId, String sn, ServerCallBack<BDTicketListInfo> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mId)) {
            map.put("mid", mId);
        }
        if (!TextUtils.isEmpty(sn)) {
            map.put("order_sn", sn);
        }
        // all is always present, "1" when isMerchantId is true and "0" otherwise, while mid and
        // order_sn appear only when non-empty.
        map.put("all", isMerchantId ? "1" : "0");
        doGet(TICKET_LIST_URL, map, BDTicketListInfo.class, callBack);
    }

    //印小票-配送单打印
    private static final String DELIVERY_PRINT_MERCHANT_URL = "https://api.courier-staff.example/staff/print_merchant_list";
    /**
     * date is optional and page is always sent, as in getOrderList.
     */
    public void getDeliveryOrderPrintMerchants( String date, int page, ServerCallBack<BDMerchantListInfo> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(date)) {
            map.put("date", date);
        }
        map.put("page", String.valueOf(page));
        doGet(DELIVERY_PRINT_MERCHANT_URL, map, BDMerchantListInfo.class, callBack);
    }

    //印小票-按商家pick单
    private static final String DELIVERY_MERCHANT_URL = "https://api.courier-staff.example/staff/merchant_list";
    /**
     * Filters by merchant_name only when name is non-empty; page is always sent.
     */
    public void getDeliveryOrderMerchants( String name, int page, ServerCallBack<BDMerchantListInfo> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            map.put("merchant_name", name);
        }
        map.put("page", String.valueOf(page));
        doGet(DELIVERY_MERCHANT_URL, map, BDMerchantListInfo.class, callBack);
    }

    //印小票-配送单打印详情
    private static final String DELIVERY_DETAIL_URL = "https://api.courier-staff.example/staff/pick_cargo_list";
    public void getPickOrderList( String merchantId, String date, boolean isCounty, ServerCallBack<BDTicketListInfo> callBack) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(merchantId)) {
            map.put("mid", merchantId);
        }
        if (!TextUtils.isEmpty(date)) {
            map.put("date", date);
        }
        // is_county is only ever sent as "1"; a false isCounty leaves the key out instead of
        // sending "0".
        if (isCounty) {
            map.put("is_county", "1");
        }

        doGet(DELIVERY_DETAIL_URL, map, BDTicketListInfo.class, callBack);
    }

    //印小票-配送单---->记录
    private static final String RECORD_PICK_ORDER_URL = "https://api.courier-staff.example/staff/merchant_print_record";
    public void recordPickOrder(String mId, String date) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mId)) {
            map.put("mid", mId);
        }
        if (!TextUtils.isEmpty(date)) {
            map.put("date", date);
        }

        // Fire and forget: the reply goes to an empty callback, so neither success nor failure
        // reaches the caller.
        doPost(RECORD_PICK_ORDER_URL, map, ROResp.class, new ServerCallBack<ROResp>() {
            @Override
            public void onResult(ROResp result) {

            }
        });
    }
}
