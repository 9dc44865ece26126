package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

/**
 * Configuration values extending ROResp; each field keeps its default (empty strings, a 120000 ms
 * location interval, auto tracking off) until it is assigned.
 */
public class ConfigInfo extends ROResp {
    /**
     * 专员电话号码（对应banshi）
     */
    public String service_phone = "";

    /**
     * 上传地理位置信息间隔（毫秒）
     */
    public int geo_frequency = 120000;

    /**
     * 快去填书页
     */
    public String quick_order_link = "";

    /**
     * 我要接单页面
     */
    public String share_order_link = "";

    /**
     * 我要接单页面(微信跳)
     */
    public String wechat_order_link = "";
    /**
     * 是否后台自动轨迹记录
     */
    public boolean open_auto_track = false;

}
