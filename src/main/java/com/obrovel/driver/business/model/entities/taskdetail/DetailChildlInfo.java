/*
 * Pairs one order's details with its merchant's details; both start built, so neither is null
 * unless reassigned.
 */
package com.obrovel.driver.business.model.entities.taskdetail;

import java.io.Serializable;

public class DetailChildlInfo implements Serializable {
    public DetailOrderInfo order_info = new DetailOrderInfo();
    public DetailMerchantInfo merchant_info = new DetailMerchantInfo();
}
