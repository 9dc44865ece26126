/*
 * Builds the ESC/POS command stream for an order receipt and returns it Base64-encoded in a
 * PrinterSplitInfo. getPrintText creates a single EscCommand and calls printOnePage once per
 * configured copy, so every copy appends to the same command buffer and the same result object. It
 * then appends one status query and encodes the bytes. printOnePage writes the header, the order
 * info, a goods table whose values are placed at absolute print positions, the totals, and
 * optional supplier, QR code and seal sections. Each section is controlled by order fields and by
 * AppDao or ConfigDao settings read at print time.
 */
package com.obrovel.driver.common.utils.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.entities.ConfigInfo;
import com.obrovel.driver.business.model.entities.GoodsListInfo;
import com.obrovel.driver.business.model.entities.printer.PrinterSplitInfo;
import com.obrovel.driver.common.utils.DateTimeUtil;
import com.obrovel.driver.common.utils.seal.SealView;
import com.obrovel.driver.common.utils.string.SubByteString;
import com.obrovel.driver.constant.StateConstant;

/**
 * Declares its own copies of the BasePrintSplitUtil constants, with identical values, instead of
 * extending that class. Changing a value in one class does not change the other.
 */
public class PrintSplitUtil {
    //给订单加一个已支付小标签
    private static final String PRINT_PAY_PREFIX = "-----";
    private static final String PRINT_ONLINE_PAY = "-----已在线支付-----\n\n";
    private static final String PRINT_PAY_POSTFIX = "-----\n\n";

    public static final int PRINT_TOTAL_LENGTH = 144;
    /**
     * PRINT_UNIT is passed to addSetHorAndVerMotionUnits in printOnePage, and the positions below
     * are measured in that unit.
     */
    public static final short PRINT_UNIT = 43;
    public static final short PRINT_POSITION_1 = 78;
    public static final short PRINT_POSITION_2 = 96;
    public static final short PRINT_POSITION_3 = 126;
    public static final short PRINT_POSITION_0 = 0;

    private static final String PRINT_PAGE_END_LINE = "- - - - - - x - - - - - - - - - -x- - - - - - - \n"; //用来分界车队内的不同条子
    private static final String PRINT_LINE = "------------------------------------------------\n";

    public static final int MAX_GOODS_NAME_LENGTH = 132 / 2;

    /**
     * 生成订单的打印数据（按打印联数重复）
     *
     * @param mContext
     * @param order
     * @param title
     * @param qrCodeUrl
     */
    public static PrinterSplitInfo getPrintText(Context mContext, GoodsListInfo order, String title,
                                                String qrCodeUrl) {
        PrinterSplitInfo printerSplitInfo = new PrinterSplitInfo();
        // The order's express_sn is recorded on the result next to the encoded command data.
        printerSplitInfo.express_sn = order.express_sn;

        EscCommand esc = new EscCommand();
        //获取打印联数
        for (int i = 0; i < AppDao.getInstance().getDefaultPrintPages(); i++) {
            // getDefaultPrintPages() is read again on every loop test. With zero or a negative
            // value no page is written, and the output holds only the status query.
            printOnePage(order, title, qrCodeUrl, printerSplitInfo, esc);
        }
        // The status query is appended once after all copies, not once per copy.
        esc.addQueryPrinterStatus();//打印机查询， 查询是否缺纸，开盖

        // Base64.DEFAULT inserts line breaks into the encoded output.
        printerSplitInfo.data = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);

        return printerSplitInfo;
    }

    /**
     * Appends one complete receipt to esc. Its only change to the result is adding each product's
     * name-piece count to printerSplitInfo.dataRow.
     */
    private static void printOnePage(GoodsListInfo order, String title, String qrCodeUrl, PrinterSplitInfo printerSplitInfo, EscCommand esc) {
        //初始化打印机
        esc.addInitializePrinter();

        //题头
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//居中打印
        // Mode flags stay in effect until changed, so each text run sets its own mode. The
        // initialization above also clears whatever mode the previous copy left behind.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText("芝麻掌柜\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("让农村连接世界\n");
        esc.addPrintAndLineFeed();
        //订单头部分割线
        esc.addText(PRINT_LINE);

        // The pay-type banner sits inside this check, so it prints only when a title is given. It
        // keeps the title's larger mode, for example "-----" + pay_type_str + "-----".
        if (!TextUtils.isEmpty(title)) {
            esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            esc.addText(title + "\n\n");
            //付款方式
            if (!TextUtils.isEmpty(order.pay_type_str)) {
                esc.addText(PRINT_PAY_PREFIX + order.pay_type_str + PRINT_PAY_POSTFIX);
            }
        }

        //打印编号和时间
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // Switches back to the plain mode for the order details, so the larger title mode does not
        // carry over.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("打印编号：" + order.express_sn);
        esc.addPrintAndLineFeed();
        esc.addText("操作时间：" + DateTimeUtil.getCurrentDateTime());
        esc.addPrintAndLineFeed();
        // The contact line is skipped when the account has no stored mobile number.
        if (!TextUtils.isEmpty(AccountDao.getInstance().getMobile())) {
            esc.addText("联系人：" + AccountDao.getInstance().getMobile());
            esc.addPrintAndLineFeed();
        }
        esc.addText(PRINT_LINE);

        //设置水平移动单位
        esc.addSetHorAndVerMotionUnits((byte) PRINT_UNIT, (byte) 0);

        //商品栏
        esc.addText("商品名");
        // The column headings start at 78, 96 and 126 units; these are left edges. The row values
        // below are instead right-aligned against 90, 110 and 137.
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_1);
        esc.addText("单价");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_2);
        esc.addText("数量");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_3);
        esc.addText("金额");
        esc.addPrintAndLineFeed();

        // Font style 1 turns on the third mode flag for the goods rows. The plain mode is restored
        // after the list.
        if (AppDao.getInstance().getPrinterFontStyle() == 1) {
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        }

        //列表对齐
        if (order.goods_list != null && order.goods_list.size() > 0) {
            for (int i = 0; i < order.goods_list.size(); i++) {
                GoodsListInfo.GoodsListBean product = order.goods_list.get(i);

                final String goodsName = product.goods_name;
                // The name is split with a limit of 20. The first piece shares the row with price,
                // quantity and amount, and any further pieces follow on later lines.
                String[] goodsNames = SubByteString.getSubedStrings(goodsName, 20);
                // Sums name pieces over all products. Because the result object is shared, it also
                // sums over every copy.
                printerSplitInfo.dataRow += goodsNames.length;
                if (goodsNames != null && goodsNames.length > 0) {
                    esc.addText((i + 1) + "." + goodsNames[0]);
                } else {
                    esc.addText((i + 1) + "." + goodsName);
                }

                // The motion unit is set again before each row's positioned fields.
                esc.addSetHorAndVerMotionUnits((byte) PRINT_UNIT, (byte) 0);

                //单价、数量、金额按右端对齐
                esc.addSetAbsolutePrintPosition((short) (90 - (short) (product.goods_price.length() * 3)));
                // Each value starts at its right edge minus 3 units per character. For example, a
                // price of "12.50" has length 5 and starts at 90 - 15 = 75. The price is measured
                // with String.length(), while quantity and amount use getBytes().
                esc.addText(product.goods_price);
                // getBytes() uses Android's default UTF-8, so a Chinese unit counts as 3. For
                // example, "2" + "斤" is 4 bytes, giving 110 - 12 = 98.
                esc.addSetAbsolutePrintPosition((short) (110 - (short) ((product.goods_num + product.goods_unit).getBytes().length * 3)));
                esc.addText(product.goods_num + product.goods_unit);
                // Spaces are removed only for measuring, and the printed amount keeps them. For
                // example, "25.00" gives 137 - 15 = 122.
                esc.addSetAbsolutePrintPosition((short) (137 - (short) (product.goods_amount.replace(" ", "").getBytes().length * 3)));
                esc.addText(product.goods_amount);

                // With a single name piece the row ends here. Otherwise the loop below feeds a
                // line after each extra piece.
                if (goodsNames == null || goodsNames.length < 2) {
                    esc.addPrintAndLineFeed();
                }

                if (goodsNames != null && goodsNames.length > 1) {
                    for (int j = 1; j < goodsNames.length; j++) {
                        esc.addText(goodsNames[j]);
                        esc.addPrintAndLineFeed();
                    }
                }
            }

            // Restores the plain mode in case the font-style setting changed it.
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            esc.addText(PRINT_LINE);
        }

        //总价
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);//居右打印

        // Each total prints right-aligned, and only when its field is non-empty, so any of the
        // three lines may be missing.
        if (!TextUtils.isEmpty(order.subsidy)) {
            esc.addText("优惠补贴：" + order.subsidy + "元\n");
        }
        if (!TextUtils.isEmpty(order.goods_amount)) {
            esc.addText("金额总计：" + order.goods_amount + "元\n");
        }
        if (!TextUtils.isEmpty(order.order_amount)) {
            esc.addText("还需支付：" + order.order_amount + "元\n");
        }

        // An empty supplier name or phone still prints its label, with a blank value.
        if (AppDao.getInstance().getShowPrintLinkMan()) {
            esc.addText(PRINT_LINE);
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//居左打印
            esc.addText("供货商：" + (TextUtils.isEmpty(order.cooperater_name) ? "" : order.cooperater_name) + "\n");
            esc.addText("联系电话：" + (TextUtils.isEmpty(order.cooperater_phone) ? "" : order.cooperater_phone) + "\n");
            if (TextUtils.isEmpty(order.cooperater_address)) {
                esc.addText("详细地址：\n");
            } else {
                String address = "详细地址：" + order.cooperater_address;
                // The limit of 48 matches the 48-dash width of PRINT_LINE. The address prints
                // piece by piece only when the split yields more than one piece; otherwise it
                // prints whole.
                String[] addresss = SubByteString.getSubedStrings(address, 48);
                if (addresss != null && addresss.length > 1) {
                    for (int i = 0, length = addresss.length; i < length; i++) {
                        esc.addText(addresss[i] + "\n");
                    }
                } else {
                    esc.addText(address + "\n");
                }
            }
        }

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);

        //未在线支付时，按配置打印付款或下单二维码
        if ((!order.isPayOnline()) && AppDao.getInstance().getShowPrintQRCodeMode() == StateConstant.PRINTER_QRCODE_RECEIPT_MONEY) {
            // A QR section is added only for orders not paid online. In receipt-money mode the
            // divider and prompt print even when qrCodeUrl is empty, because addQRCode then adds
            // nothing.
            esc.addText(PRINT_LINE);
            esc.addPrintAndLineFeed();
            esc.addText("请打开微信，扫码付款\n");
            // Payment codes use module size 7 and order-link codes use size 6.
            addQRCode(qrCodeUrl, esc, true);
        } else if ((!order.isPayOnline()) && AppDao.getInstance().getShowPrintQRCodeMode() == StateConstant.PRINTER_QRCODE_FLASH_ORDER) {
            // In flash-order mode nothing is printed unless the stored config has a non-empty
            // wechat_order_link.
            ConfigInfo configInfo = ConfigDao.getInstance().getConfigInfo();
            if (configInfo != null && !TextUtils.isEmpty(configInfo.wechat_order_link)) {
                esc.addText(PRINT_LINE);
                esc.addPrintAndLineFeed();
                esc.addText("请打开微信，扫码下单\n");
                addQRCode(configInfo.wechat_order_link, esc, false);
            }
        }

        //如果开关已经打开，并且填写了商家名，则打印印章
        if (AppDao.getInstance().getShowPrintSeal()) {
            // A seal needs both the seal switch and a non-empty company name.
            if (!TextUtils.isEmpty(AppDao.getInstance().getSealCompanyName())) {
                esc.addPrintAndLineFeed();
                addSeal(esc, AppDao.getInstance().getSealCompanyName());
            }
        }

        esc.addPrintAndLineFeed();
        // The divider closes every copy, so copies within one job stay visibly separated.
        esc.addText(PRINT_PAGE_END_LINE);
        esc.addPrintAndFeedLines((byte) 2);
    }

    /**
     * Appends a feed, the QR settings, the data, the print command and a hint to lay the code
     * flat. With an empty URL it appends nothing at all.
     */
    private static void addQRCode(String qrCodeUrl, EscCommand esc, boolean isHighSize) {
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            esc.addPrintAndLineFeed();
            esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);//设置二维码纠错等级
            esc.addSelectSizeOfModuleForQRCode((byte) (isHighSize ? 7 : 6));//设置二维码块大小
            esc.addStoreQRCodeData(qrCodeUrl);//设置二维码内容
            esc.addPrintQRCode();//打印二维码
            esc.addPrintAndLineFeed();
            esc.addText("请将二维码放平整后再扫码\n");
        }
    }

    /**
     * The null and empty checks are repeated here, so nothing is added for a missing command or
     * name. Otherwise it draws the seal bitmap with SealView and appends it as a raster image.
     */
    private static void addSeal(EscCommand esc, String comanyName) {
        if (esc != null && !TextUtils.isEmpty(comanyName)) {
            Bitmap bitmap = SealView.DrawDeal(5, comanyName, 400);
            esc.addRastBitImage(bitmap, 300, 0);
        }
    }
}
