/*
 * Response wrapping the list of BDPrintOrderMerchantInfo blocks.
 */
package com.obrovel.driver.business.model.entities.bd;

import com.zhimadj.net.ROResp;

import java.util.List;

public class BDPrintProgressInfo extends ROResp {

    public List<BDPrintOrderMerchantInfo> print_list;

}
