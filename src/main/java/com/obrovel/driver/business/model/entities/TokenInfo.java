package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;

/**
 * Response info for the interface login
 */
public class TokenInfo extends ROResp {
    /**
     * Only token defaults to empty; id and expire_time stay null until assigned.
     */
    public String token = "";
    public String id ;
    public String expire_time ;

}
