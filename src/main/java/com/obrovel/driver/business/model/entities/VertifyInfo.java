/*
 * Serializable registration data extending ROResp: a car model map, area choices and user info,
 * all starting as empty objects rather than null.
 */
package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;
import com.obrovel.driver.business.model.entities.user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response info for request register
 * @描述    注册请求需要的资料
 */
public class VertifyInfo extends ROResp implements Serializable {

    /**
     * Serializable because VertifyInfo is serializable and holds a list of these.
     */
    public static class AreaBean implements Serializable{
        public String area_id = "";
        public String area_name = "";
        public boolean isSelect = false;//辅助字段，用于判断是不是已经被选中
    }


    public Map<String, String> carModel = new HashMap<>();
    public List<AreaBean> area = new ArrayList<>();
    public UserInfo user = new UserInfo();


}
