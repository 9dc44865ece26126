package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

/**
 * Response info for the interface login
 */
public class ROLogin extends ROResp {
    /**
     * Unset fields read as empty strings, not null.
     */
    public String token = "";
    public String id = "";
    public String mobile = "";
}
