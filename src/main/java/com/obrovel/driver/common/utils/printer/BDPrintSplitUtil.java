/*
 * Builds a customer-facing BD order ticket as ESC/POS commands and returns it Base64-encoded in a
 * PrinterSplitInfo, or null for a null order. getPrintText writes, in print order: the title and
 * name with the phone tail, the order details, a numbered goods table with price, quantity and
 * total, the non-empty amount lines, a slogan, a QR image, print time and count, a divider and a
 * status query.
 */
package com.obrovel.driver.common.utils.printer;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.obrovel.driver.R;
import com.obrovel.driver.app.AppContext;
import com.obrovel.driver.business.model.entities.bd.BDTicketGoodsInfo;
import com.obrovel.driver.business.model.entities.bd.BDTicketInfo;
import com.obrovel.driver.business.model.entities.printer.PrinterSplitInfo;
import com.obrovel.driver.common.utils.string.SubByteString;

public class BDPrintSplitUtil extends BasePrintSplitUtil {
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
        // The phone tail is framed by dashes under the name, still in the big centered font.
        esc.addText("-----" + bdTicketInfo.mobile_tail + "-----");
        lineFeed(esc);
        lineFeed(esc);
        alignLeft(esc);
        setFontSmall(esc);

        esc.addText("订单编号：" + bdTicketInfo.order_sn);														// 打印订单编号
        lineFeed(esc);
        esc.addText("下单时间：" + bdTicketInfo.add_time);														// 打印下单时间
        lineFeed(esc);
        // The nickname line is skipped when the nickname is null or empty.
        if (!TextUtils.isEmpty(bdTicketInfo.nickname)) {
            esc.addText("昵称：" + bdTicketInfo.nickname);													// 打印昵称
            lineFeed(esc);
        }
        esc.addText("下单手机：" + bdTicketInfo.mobile);															// 打印下单手机
        lineFeed(esc);
        esc.addText(PRINT_LINE);
        // Sets the motion units for the absolute positions of the price, quantity and total
        // columns; the name column starts at the left edge.
        esc.addSetHorAndVerMotionUnits((byte) PRINT_UNIT, (byte) 0x00);
        esc.addText("商品名");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_1);		// 单价
        esc.addText("单价");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_2);			// 数量
        esc.addText("数量");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_3);		// 金额
        esc.addText("金额");

        lineFeed(esc);																			// 打印换行
        if (bdTicketInfo.goods_list != null && bdTicketInfo.goods_list.size() > 0) {
            for (int i = 0; i < bdTicketInfo.goods_list.size(); i++) {
                BDTicketGoodsInfo ticketGoodsInfo = bdTicketInfo.goods_list.get(i);
                // Name pieces use limit 20; the first is printed after the 1-based item index,
                // e.g. "1.", and dataRow grows by the piece count.
                String[] strings = SubByteString.getSubedStrings(ticketGoodsInfo.goods_name, 20);
                printSplitInfo.dataRow += strings.length;

                if (strings != null && strings.length > 0) {
                    esc.addText((i + 1) + "." + strings[0]);
                } else {
                    esc.addText((i + 1) + "." + ticketGoodsInfo.goods_name);
                }
                esc.addSetHorAndVerMotionUnits((byte) PRINT_UNIT, (byte) 0x00);

                // Price is right-aligned against 90 by character count, not bytes, e.g. "12.50"
                // starts at 90 - 15 = 75.
                esc.addSetAbsolutePrintPosition((short) (90 - (short) ticketGoodsInfo.goods_price.length() * 3));		// 单价
                esc.addText(ticketGoodsInfo.goods_price);

                // Quantity and total are aligned by byte count against 107 and 137, e.g. "2"
                // starts at 104 and "25.00" at 137 - 15 = 122; spaces are removed from the total
                // first.
                esc.addSetAbsolutePrintPosition((short) (107 - (short) ticketGoodsInfo.goods_num.getBytes().length * 3));		// 数量
                esc.addText(ticketGoodsInfo.goods_num);

                esc.addSetAbsolutePrintPosition((short) (137 - (short) ticketGoodsInfo.goods_total.replace(" ", "").getBytes().length * 3));		// 合计
                esc.addText(ticketGoodsInfo.goods_total);

                // A one-piece name ends the row here; longer names print each remaining piece
                // followed by its own line feed.
                if (strings == null || strings.length < 2) {
                    esc.addPrintAndLineFeed();
                } else if (strings != null && strings.length > 1) {
                    // 商品名过长时，剩余部分逐行打印
                    for (int j = 1; j < strings.length; j++) {
                        esc.addText(strings[j]);
                        esc.addPrintAndLineFeed();
                    }
                }
            }
        }

        addLine(esc);
        alignRight(esc);

        // Each amount line is right-aligned, ends with its own newline, and is printed only when
        // its field is non-empty.
        if (!TextUtils.isEmpty(bdTicketInfo.goods_amount)) {
            esc.addText("商品总价：" + bdTicketInfo.goods_amount + "元\n");
        }
        if (!TextUtils.isEmpty(bdTicketInfo.seckill_subsidy)) {
            esc.addText("活动减免：" + bdTicketInfo.seckill_subsidy + "元\n");
        }
        if (!TextUtils.isEmpty(bdTicketInfo.subsidy)) {
            esc.addText("优惠券：" + bdTicketInfo.subsidy + "元\n");
        }
        if (!TextUtils.isEmpty(bdTicketInfo.order_amount)) {
            esc.addText("实付：" + bdTicketInfo.order_amount + "元\n");
        }

        addLine(esc);

        alignCenter(esc);
        esc.addText("百种优惠尽在优选商城");														// 打印宣传语
        lineFeed(esc);

        // The QR image is loaded from the app's mipmap resources through the app-wide context and
        // printed at 200 by 200.
        esc.addRastBitImage(((BitmapDrawable)AppContext.getInstance().getContext().getResources().getDrawable(R.mipmap.bd_print_qr)).getBitmap(), 200, 200);
        lineFeed(esc);

        alignLeft(esc);
        esc.addText(bdTicketInfo.print_time);
        esc.addText("    ");
        // print_num follows the print time on the same line after four spaces.
        esc.addText("PRINT " + bdTicketInfo.print_num);
        lineFeed(esc);
        addOrderDivider(esc);													// 打印分隔号
        esc.addPrintAndFeedLines((byte) 2);									// 打印后走纸2行
        esc.addQueryPrinterStatus();

        // Command bytes are Base64-encoded into data.
        printSplitInfo.data = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);
        return printSplitInfo;
    }
}
