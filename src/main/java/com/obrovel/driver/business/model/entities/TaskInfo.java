package com.obrovel.driver.business.model.entities;

import java.io.Serializable;

/**
 * Only has_grab and ship_time have defaults; every other field stays null until assigned, so check
 * before use.
 */
public class TaskInfo implements Serializable {
    public String id;
    public String title;//兼职标题
    public String sub_title;//兼职副标题
    public String reward;//酬劳概要
    public String store_addr ;//门店地址
    public String recruit_num ;//招聘人数
    public String start_time;//开始时间
    public String end_time;//结束
    public String arrival_time;//到岗时间
    public String contact_name;//联系人
    public String contact_phone ;//联系人电话
    public String status;//状态 10
    public String updated_at;//更新时间
    public String created_at;//生成时间
    public String content;//兼职详情
    public int has_grab = 0;//是否抢单
    public String ship_time="";//封装的派送时间
}
