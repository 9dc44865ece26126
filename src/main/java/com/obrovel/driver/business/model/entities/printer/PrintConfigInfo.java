/*
 * Printer settings response made of int flags and codes plus a seal name. The defaults mean
 * regular weight, no QR code, cooperator info off, one page and no seal.
 */
package com.obrovel.driver.business.model.entities.printer;

import com.zhimadj.net.ROResp;

public class PrintConfigInfo extends ROResp {
    public int font_weight = 0; //0-常规 1-加粗
    public int qrcode_type = 0; //0-不显示 1-微信支付,2-扫码下单
    public int show_cooperater_info = 0;
    public int page_num = 1;
    public int is_print_seal = 0; // 0-否 1-是
    public String seal_name = "";
}
