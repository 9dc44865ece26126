/*
 * Login response carrying the user's id, names, mobile, status, store id and token, all as
 * strings.
 */
package com.obrovel.driver.business.model.entities.bd;

import com.zhimadj.net.ROResp;

public class BDLoginInfo extends ROResp {

    public String id;
    public String username;
    public String mobile;
    public String status;
    public String realname;
    public String store_id;
    public String token;

}
