/*
 * Builds a BD order delivery ticket as ESC/POS commands and returns it Base64-encoded in a
 * PrinterSplitInfo, or null when the order is null. getPrintText writes to a single EscCommand in
 * print order: title with order date, name, an ID/name/unit/quantity header, goods rows, print
 * time, a divider and finally a printer status query.
 */
package com.obrovel.driver.common.utils.printer;

import android.util.Base64;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.obrovel.driver.business.model.entities.bd.BDTicketGoodsInfo;
import com.obrovel.driver.business.model.entities.bd.BDTicketInfo;
import com.obrovel.driver.business.model.entities.printer.PrinterSplitInfo;
import com.obrovel.driver.common.utils.string.SubByteString;

public class BDPrintDeliveryUtil extends BasePrintSplitUtil {
    /**
     * Start of the goods-name column in motion units; IDs print from the left edge.
     */
    private static short position_1 = 21;
    private static short position_2 = 108;

    public static PrinterSplitInfo getPrintText(BDTicketInfo bdTicketInfo) {
        if (bdTicketInfo == null) {
            return null;
        }
        PrinterSplitInfo printSplitInfo = new PrinterSplitInfo();
        printSplitInfo.express_sn = bdTicketInfo.order_sn;
        printSplitInfo.isFromBDPrint = true;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();												// 初始化
        setFontBig(esc);
        alignLeft(esc);
        esc.addText("优选商城            " + bdTicketInfo.order_date);		// 打印标题
        lineFeed(esc);
        setFontSmall(esc);
        addLine(esc);
        setFontBig(esc);
        alignCenter(esc);
        esc.addText(bdTicketInfo.name);															// 打印名称
        lineFeed(esc);
        lineFeed(esc);
        alignLeft(esc);
        setFontSmall(esc);

        // Sets the motion units that the following absolute positions are measured in; each item
        // row sets them again before placing its unit.
        esc.addSetHorAndVerMotionUnits((byte) PRINT_UNIT, (byte) 0x90);
        esc.addText("ID");
        esc.addSetAbsolutePrintPosition(position_1);		// 商品名
        esc.addText("商品名");
        esc.addSetAbsolutePrintPosition(position_2);			// 单位
        esc.addText("单位");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_3);		// 数量
        esc.addText("数量");

        lineFeed(esc);
        // A null or empty goods list leaves only the header row, and the double-height font and
        // spacing of 50 are never applied.
        if (bdTicketInfo.goods_list != null && bdTicketInfo.goods_list.size() > 0) {
            setFontDoubleHeight(esc);
            setLineSpace(esc, 50);

            for (int i = 0; i < bdTicketInfo.goods_list.size(); i++) {
                BDTicketGoodsInfo ticketGoodsInfo = bdTicketInfo.goods_list.get(i);
                esc.addText(ticketGoodsInfo.goods_id);

                esc.addSetAbsolutePrintPosition(position_1);		// 商品名
                // Name pieces come from a limit of 28, and dataRow adds one for each piece,
                // matching the name lines printed.
                String[] strings = SubByteString.getSubedStrings(ticketGoodsInfo.goods_name, 28);
                printSplitInfo.dataRow += strings.length;

                if (strings != null && strings.length > 0) {
                    esc.addText(strings[0]);
                } else {
                    esc.addText(ticketGoodsInfo.goods_name);
                }
                esc.addSetHorAndVerMotionUnits((byte) PRINT_UNIT, (byte) 0x90);
                short k = (short) ticketGoodsInfo.goods_unit.getBytes().length;
                // Unit start moves 3 units left per byte to right-align it, e.g. "kg" is 2 bytes,
                // so it starts at 108 + 15 - 6 = 117.
                esc.addSetAbsolutePrintPosition((short) (position_2 + 15 - k * 3));		// 单位
                esc.addText(ticketGoodsInfo.goods_unit);

                // Quantity is aligned against 137 after removing spaces, e.g. "5" starts at 137 -
                // 3 = 134.
                esc.addSetAbsolutePrintPosition((short) (137 - (short) ticketGoodsInfo.goods_num.replace(" ", "").getBytes().length * 3));		// 数量
                esc.addText(ticketGoodsInfo.goods_num);

                esc.addPrintAndLineFeed();
                if (strings != null && strings.length > 1) {
                    // 商品名过长时，剩余部分逐行打印在商品名列
                    for (int j = 1; j < strings.length; j++) {
                        esc.addText(" ");
                        esc.addSetAbsolutePrintPosition(position_1);
                        esc.addText(strings[j]);
                        esc.addPrintAndLineFeed();
                    }
                }
            }
            setFontSmall(esc);
            setLineSpaceDefault(esc);
        }
        addLine(esc);
        alignLeft(esc);
        esc.addText(bdTicketInfo.print_time);
        lineFeed(esc);
        addOrderDivider(esc);													// 打印分隔号
        esc.addPrintAndFeedLines((byte) 2);									// 打印后走纸2行
        esc.addQueryPrinterStatus();

        // The command list becomes a byte array, Base64-encoded into data.
        printSplitInfo.data = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);
        return printSplitInfo;
    }
}
