/*
 * Home screen response with the store's name and id, an alert and print text, and unprinted counts
 * for today and yesterday, all held as strings.
 */
package com.obrovel.driver.business.model.entities.bd;

import com.zhimadj.net.ROResp;

public class BDHomeInfo extends ROResp {

    public String print_text;
    public String title_alert;
    public String store_name;
    public String store_id;
    public String today_not_print_num;
    public String yesterday_not_print_num;

}
