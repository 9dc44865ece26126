/*
 * Response for a bank update, adding a tip string to ROResp.
 */
package com.obrovel.driver.business.model.entities.user;

import com.zhimadj.net.ROResp;

public class UserBankUpdateResult extends ROResp {
    public String tip = "";
}
