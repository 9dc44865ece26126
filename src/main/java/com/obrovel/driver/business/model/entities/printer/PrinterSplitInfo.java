/*
 * Print payload: data holds printer command bytes, which TestPrintModel fills in Base64, plus a
 * row tag, an order number and a source flag.
 */
package com.obrovel.driver.business.model.entities.printer;

public class PrinterSplitInfo {
    public int dataRow = 0;//区分打印命令和显示的文本
    public String data = "";
    public String express_sn = ""; //订单号
    public boolean isFromBDPrint = false;

}
