/*
 * Builds a complete receipt as ESC/POS printer commands from fixed content and returns it
 * Base64-encoded inside a PrinterSplitInfo. getTestData calls printOnePage once per configured
 * page and then appends a printer status query. printOnePage lays out the header, the info lines,
 * a goods table whose column positions come from text length, and the totals. It then adds an
 * optional contact block, QR code and seal, each switched by an AppDao setting. All output goes
 * into the one EscCommand passed along, so the order of calls is the order of printing.
 */
package com.obrovel.driver.business.model.entities.printer;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.obrovel.driver.business.model.dao.AppDao;
import com.obrovel.driver.business.model.entities.GoodsListInfo;
import com.obrovel.driver.common.utils.DateTimeUtil;
import com.obrovel.driver.common.utils.seal.SealView;
import com.obrovel.driver.constant.StateConstant;

import java.util.ArrayList;
import java.util.List;

public class TestPrintModel {

    /**
     * Start positions for the header columns, counted in the motion unit set from PRINT_UNIT; 0 is
     * the left edge.
     */
    public static final short PRINT_POSITION_0 = 0;
    public static final short PRINT_POSITION_1 = 78;
    public static final short PRINT_POSITION_2 = 96;
    public static final short PRINT_POSITION_3 = 126;
    /**
     * Motion unit value sent to the printer before absolute positions are set; every position in
     * this class is counted in this unit.
     */
    public static final short PRINT_UNIT = 43;
    public static final int PRINT_TOTAL_LENGTH = 144;
    public static final int MAX_GOODS_NAME_LENGTH = 66;
    /**
     * A row of dashes ending in a newline, reused as the divider between sections.
     */
    private static final String PRINT_LINE = "------------------------------------------------\n";

    public static PrinterSplitInfo getTestData() {
        PrinterSplitInfo info = new PrinterSplitInfo();
        EscCommand esc = new EscCommand();
        // The page count is read from AppDao on every pass; a count of zero or less prints no page
        // and sends only the status query.
        for (int i = 0; i < AppDao.getInstance().getDefaultPrintPages(); i++) {
            printOnePage(esc);
        }
        // Appended after all pages, so the status query comes last in the command stream.
        esc.addQueryPrinterStatus();

        // The command bytes are turned into a byte array and Base64-encoded with DEFAULT flags,
        // which wrap lines every 76 characters; the other PrinterSplitInfo fields keep their
        // defaults.
        info.data = Base64.encodeToString(GpUtils.ByteTo_byte(esc.getCommand()), Base64.DEFAULT);
        return info;
    }

    /**
     * Appends one page to esc. It opens with an initialize command, so modes left over from an
     * earlier page are reset and pages can be chained.
     */
    private static void printOnePage(EscCommand esc) {
        //1.店铺名称
        esc.addInitializePrinter();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Font A with double height and width for the shop name; the next mode call turns both off
        // again.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText("示例商城\n");
        //2.店铺slogan
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("让农村连接世界\n");
        esc.addPrintAndLineFeed();
        //------------------------------------------------
        esc.addText(PRINT_LINE);
        //2.经销商
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // The same enlarged mode is used for the dealer name; after it, left alignment and normal
        // size return for the info lines.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText("示例商行\n\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        //3.打印信息
        esc.addText("打印编号：" + "17806");
        esc.addPrintAndLineFeed();
        // The time is taken while each page is built, so pages in one job can show different times
        // if the clock moves on between them.
        esc.addText("操作时间：" + DateTimeUtil.getCurrentDateTime());
        esc.addPrintAndLineFeed();
        esc.addText("联系人：" + "13800000001");
        esc.addPrintAndLineFeed();
        //------------------------------------------------
        esc.addText(PRINT_LINE);
        //4.商品标题
        esc.addSetHorAndVerMotionUnits((byte) PRINT_UNIT, (byte) 0);//设置单位
        // Header labels: the name at the left edge, then price, quantity and amount at the fixed
        // positions 78, 96 and 126.
        esc.addText("商品名");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_1);
        esc.addText("单价");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_2);
        esc.addText("数量");
        esc.addSetAbsolutePrintPosition(PRINT_POSITION_3);
        esc.addText("金额");
        esc.addPrintAndLineFeed();

        // Style 1 turns on emphasis for the goods rows only; normal mode is restored after the
        // loop.
        if (AppDao.getInstance().getPrinterFontStyle() == 1) {
            esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        }

        //5.商品列表

        List<GoodsListInfo.GoodsListBean> goodsList = getGoods();
        for (int index = 0; index < goodsList.size(); index++) {
            GoodsListInfo.GoodsListBean bean = goodsList.get(index);
            // Rows are numbered from 1, so the first name prints as "1." followed by the name.
            int count = index + 1;
            esc.addText(count + "." + bean.goods_name);

            // The motion unit is set again for each row before its positions are computed.
            esc.addSetHorAndVerMotionUnits((byte) PRINT_UNIT, (byte) 0);//设置单位
            // Right-aligns the price by moving back 3 units per character from 90: "10.22" has 5
            // characters, so it starts at 90 - 15 = 75.
            esc.addSetAbsolutePrintPosition((short) (90 - (short) bean.goods_price.length() * 3));//按字符长度计算绝对位置，使各列右对齐
            esc.addText(bean.goods_price);

            // getBytes uses the platform charset, UTF-8 on Android, where 件 counts as 3 bytes:
            // "1件" is 4 bytes and starts at 110 - 12 = 98, while "151件" is 6 bytes and starts at
            // 92.
            esc.addSetAbsolutePrintPosition((short) (110 - (short) (bean.goods_num + bean.goods_unit).getBytes().length * 3));
            esc.addText(bean.goods_num + bean.goods_unit);

            // Spaces are removed only for the width count, not from the printed text; "6710.44" is
            // 7 bytes, so it starts at 137 - 21 = 116.
            esc.addSetAbsolutePrintPosition((short) (137 - (short) bean.goods_amount.replace(" ", "").getBytes().length * 3));
            esc.addText(bean.goods_amount);
            esc.addPrintAndLineFeed();
        }

        //6.输出分割线
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        //------------------------------------------------
        esc.addText(PRINT_LINE);
        // Right alignment for the totals block.
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);

        //7.金额补贴
        esc.addText("优惠补贴：" + 10 + "元" + "\n");
        //8.订单总金额
        esc.addText("金额总计：" + "6865.09" + "元" + "\n");
        // The fixed totals match the rows: 10.22 + 44.44 + 99.99 + 6710.44 = 6865.09, and after
        // the subsidy of 10 the amount due is 6855.09.
        esc.addText("还需支付：" + "6855.09" + "元" + "\n");

        //9.联系方式
        if (AppDao.getInstance().getShowPrintLinkMan()) {
            // The contact block prints only when the link-man setting is on, left-aligned under
            // its own divider.
            esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            //------------------------------------------------
            esc.addText(PRINT_LINE);
            //9.供货商
            esc.addText("供货商：" + "示例供货商" + "\n");
            //9.1 联系电话
            esc.addText("联系电话：" + "13800000002" + "\n");
            esc.addText("详细地址：" + "某省_某市_某县_某镇" + "\n");
        }

        //10.二维码
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // The QR mode is read once per branch; either of the two modes prints a divider, a prompt
        // and the same QR code, and any other value prints none.
        if (AppDao.getInstance().getShowPrintQRCodeMode() == StateConstant.PRINTER_QRCODE_RECEIPT_MONEY) {
            //10.1 微信支付
            esc.addText(PRINT_LINE);//------------------------------------------------
            esc.addText("请打开微信，扫码付款" + "\n");
            addQRCode(esc);
        } else if (AppDao.getInstance().getShowPrintQRCodeMode() == StateConstant.PRINTER_QRCODE_FLASH_ORDER) {
            //10.2 扫码下单
            esc.addText(PRINT_LINE);//------------------------------------------------
            esc.addText("请打开微信，扫码下单" + "\n");
            addQRCode(esc);
        }

        // The seal needs the setting to be on and a non-empty company name; addSeal checks the
        // name again.
        if (AppDao.getInstance().getShowPrintSeal() && !TextUtils.isEmpty(AppDao.getInstance().getSealCompanyName())) {
            esc.addPrintAndLineFeed();
            addSeal(esc, AppDao.getInstance().getSealCompanyName());
        }

        // Ends the page with three fed lines, which separate it from the next page or the status
        // query.
        esc.addPrintAndFeedLines((byte) 3);
    }

    /**
     * Sends the QR settings in the order the printer needs them: error level, module size, stored
     * data, then the print command. Centering set by the caller still applies.
     */
    private static void addQRCode(EscCommand esc) {
        // A line feed first, so the code starts on its own line under the prompt.
        esc.addPrintAndLineFeed();
        /*
         * QRCode命令打印
         * */
        //设置纠错等级
        esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
        //设置qrcode模块大小
        esc.addSelectSizeOfModuleForQRCode((byte) 7);
        //设置qrcode内容
        esc.addStoreQRCodeData("http://shop.example/");
        /*
         * 打印Qrcode
         * 打印之前须先设置qrcode的内容
         * */
        esc.addPrintQRCode();
        // Moves past the printed code before the hint text.
        esc.addPrintAndLineFeed();
        esc.addText("请将二维码放平整后再扫码\n");
    }

    /**
     * Returns four rows whose amounts equal price times quantity, for example 44.44 × 151 =
     * 6710.44 and 33.33 × 3 = 99.99.
     */
    private static List<GoodsListInfo.GoodsListBean> getGoods() {//测试打印用的样例商品
        List<GoodsListInfo.GoodsListBean> goods = new ArrayList<>();
        // The four beans are created first and then filled by index, so this count must match the
        // assignments below.
        for (int i = 0; i < 4; i++) {
            goods.add(new GoodsListInfo.GoodsListBean());
        }
        goods.get(0).goods_name = "中粮";
        goods.get(0).goods_price = "10.22";
        goods.get(0).goods_num = "1";
        goods.get(0).goods_unit = "件";
        goods.get(0).goods_amount = "10.22";
        goods.get(1).goods_name = "三只松鼠";
        goods.get(1).goods_price = "22.22";
        goods.get(1).goods_num = "2";
        goods.get(1).goods_unit = "箱";
        goods.get(1).goods_amount = "44.44";
        goods.get(2).goods_name = "三只松鼠坚果";
        goods.get(2).goods_price = "33.33";
        goods.get(2).goods_num = "3";
        goods.get(2).goods_unit = "箱";
        goods.get(2).goods_amount = "99.99";
        goods.get(3).goods_name = "三只松鼠坚果炒";
        goods.get(3).goods_price = "44.44";
        goods.get(3).goods_num = "151";
        goods.get(3).goods_unit = "件";
        goods.get(3).goods_amount = "6710.44";
        return goods;
    }

    /**
     * Draws the seal name as a bitmap and appends it as a raster image; a null esc or an empty
     * name adds nothing.
     */
    private static void addSeal(EscCommand esc, String sealName) {
        if (esc == null || TextUtils.isEmpty(sealName)) return;

        Bitmap bitmap = SealView.DrawDeal(5, sealName, 400);
        esc.addRastBitImage(bitmap, 300, 0);
    }

}
