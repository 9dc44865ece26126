/*
 * Serializable pair of strings, send and send_num, both defaulting to empty.
 */
package com.obrovel.driver.business.model.entities.goods;

import java.io.Serializable;

public class SendGoodsInfo implements Serializable {
    public String send = "";
    public String send_num = "";
}
