/*
 * Order list response; order_list holds BDOrderInfo rows and end defaults to true.
 */
package com.obrovel.driver.business.model.entities.bd;

import com.zhimadj.net.ROResp;

import java.util.List;

public class BDOrderListInfo extends ROResp {
    public boolean end = true;
    public List<BDOrderInfo> order_list;
}
