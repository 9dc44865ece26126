package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

/**
 * Response info for the interface checkCode
 */
public class CheckCodeInfo extends ROResp {
    /**
     * Defaults to empty rather than null, so String methods can be called on it directly.
     */
    public String mobile = "";
}
