/*
 * Merchant id and name; Serializable, so an instance can be written out as a Java object.
 */
package com.obrovel.driver.business.model.entities.bd;

import java.io.Serializable;

public class BDMerchantInfo implements Serializable {

    public String mid;
    public String name;

}
