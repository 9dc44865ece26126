/*
 * Holds a merchant's contact and profile strings; each starts empty, so an unset field reads as
 * empty, not null.
 */
package com.obrovel.driver.business.model.entities.taskdetail;

import java.io.Serializable;

public class DetailMerchantInfo implements Serializable {
    public String mobile = "";
    public String truename = "";
    public String merchant_role = "";
    public String gender = "";
    public String merchant_name = "";
    public String merchant_avatar = "";
    public String geo = "";
}
