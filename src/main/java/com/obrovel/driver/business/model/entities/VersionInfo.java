package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

/**
 * @描述 版本信息Bean
 * <pre>
 * update_type 0代表手动更新，1代表直接更新
 * </pre>
 */
public class VersionInfo extends ROResp {
    /**
     * Ints default to 0, so an unset update_type reads as manual update; strings stay null.
     */
    public int update_type;
    public int version_code;
    public String version_name;
    public String url;
}
