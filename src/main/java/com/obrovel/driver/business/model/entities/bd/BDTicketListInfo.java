/*
 * Response holding receipt_list, a list of BDTicketInfo tickets.
 */
package com.obrovel.driver.business.model.entities.bd;

import com.zhimadj.net.ROResp;

import java.util.List;

public class BDTicketListInfo extends ROResp {

    public List<BDTicketInfo> receipt_list;

}
