/*
 * Serializable response extending ROResp that pairs order details with merchant details; both
 * start as fresh empty objects, so readers need not null-check them unless they are replaced.
 */
package com.obrovel.driver.business.model.entities;

import com.zhimadj.net.ROResp;
import com.obrovel.driver.business.model.entities.taskdetail.DetailMerchantInfo;
import com.obrovel.driver.business.model.entities.taskdetail.DetailOrderInfo;

import java.io.Serializable;

public class FinishOrderInfo extends ROResp implements Serializable {
    public DetailOrderInfo order_info = new DetailOrderInfo();
    public DetailMerchantInfo merchant_info = new DetailMerchantInfo();
}
