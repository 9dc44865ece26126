/*
 * Describes a user profile returned as an ROResp, with identity, vehicle, area, statistics and
 * bank fields kept as strings that start empty. The picture fields are gathered on demand into one
 * cached list, which getPicList and isPicListEmpty both fill through setupPicUrls. Two status
 * checks compare status against StateConstant values.
 */
package com.obrovel.driver.business.model.entities.user;

import android.text.TextUtils;

import com.zhimadj.net.ROResp;
import com.obrovel.driver.constant.StateConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfo extends ROResp implements Serializable {
    public String id = "";
    public String realname = "";
    public String mobile = "";
    public String status = "";
    public String belong_store = "";
    public String id_code = "";
    public String plate_number = "";
    public String car_model = "";
    public String model = "";
    public String capacity_weight = "";
    public String spec_length = "";
    public String spec_width = "";
    public String spec_height = "";
    public String area_id = "";
    public String area_text = "";
    public String avatar = "";
    public String id_card_pic = "";
    public String car_pic = "";
    public String license_pic = "";
    public String driving_licence_pic = "";
    public String operation_licence_pic = "";
    public String remark = "";   //驳回认证原因
    public String banned_reason = "";   //封禁原因
    public Map<String, String> area = new HashMap<>();  //配送区域
    public String order_num_proportion = "";   //司机接单情况的集单率
    public String avg_spend_proportion = "";   //平均取货用时
    public String complete_num = "";    //累计接单
    public String complete_time = "";   //累计配送时长
    public String bank_no = "";
    public String bank_name = "";
    public String bank_username = "";
    public String bank_province = ""; //开户行省份
    public String bank_city = ""; //开户行城市
    public String sub_bank = ""; //开户行支行


    /**
     * Lazily built picture cache, null until the first getPicList or isPicListEmpty call.
     */
    private List<String> picUrls;

    private void setupPicUrls() {
        if (picUrls == null) {
            picUrls = new ArrayList<>();
        }
        // Once the list holds any URL it is kept as is, so later changes to the picture fields are
        // not picked up; an empty list is rebuilt on every call.
        if (picUrls.size() != 0) {
            return;
        }
        // Adds only non-empty URLs in fixed order: avatar, ID card, car, license, driving licence,
        // operation licence; for example, with only avatar and car_pic set the list is [avatar,
        // car_pic].
        if (!TextUtils.isEmpty(avatar)) {
            picUrls.add(avatar);
        }
        if (!TextUtils.isEmpty(id_card_pic)) {
            picUrls.add(id_card_pic);
        }
        if (!TextUtils.isEmpty(car_pic)) {
            picUrls.add(car_pic);
        }
        if (!TextUtils.isEmpty(license_pic)) {
            picUrls.add(license_pic);
        }
        if (!TextUtils.isEmpty(driving_licence_pic)) {
            picUrls.add(driving_licence_pic);
        }
        if (!TextUtils.isEmpty(operation_licence_pic)) {
            picUrls.add(operation_licence_pic);
        }
    }

    /**
     * Returns the cached list itself, so a caller adding or removing entries changes what later
     * calls see.
     */
    public List<String> getPicList() {
        setupPicUrls();
        return picUrls;
    }

    public boolean isPicListEmpty() {
        setupPicUrls();
        return picUrls.size() == 0;
    }

    /**
     * True when status equals STATUS_REGIST_SUCCESS or STATUS_SERTIFY_FAILED; status must be
     * non-null, since equals is called on it.
     */
    public boolean isNeedVertify() {
        return status.equals(StateConstant.STATUS_REGIST_SUCCESS) || status.equals(StateConstant.STATUS_SERTIFY_FAILED);
    }

    public boolean isVerifying() {
        return status.equals(StateConstant.STATUS_SERTIFING);
    }

}
