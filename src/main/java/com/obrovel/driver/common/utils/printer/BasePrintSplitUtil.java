/*
 * Holds receipt-layout constants and small static helpers. Each helper appends one ESC/POS command
 * to an EscCommand that the caller passes in: a print mode, a justification, divider text, a line
 * feed or a line spacing. The helpers keep no state, so the output follows exactly the order in
 * which a caller invokes them.
 */
package com.obrovel.driver.common.utils.printer;

import com.gprinter.command.EscCommand;

public class BasePrintSplitUtil {
    //给订单加一个已支付小标签
    protected static final String PRINT_PAY_PREFIX = "-----";
    protected static final String PRINT_ONLINE_PAY = "-----已在线支付-----\n\n";
    protected static final String PRINT_PAY_POSTFIX = "-----\n\n";
    protected static final int PRINT_TOTAL_LENGTH = 144;
    protected static final short PRINT_UNIT = 43;
    /**
     * These are absolute print positions, counted from the left margin. They only line up as
     * intended after the horizontal motion unit has been set from PRINT_UNIT.
     */
    protected static final short PRINT_POSITION_1 = 78;
    protected static final short PRINT_POSITION_2 = 96;
    protected static final short PRINT_POSITION_3 = 126;

    protected static final short PRINT_POSITION_0 = 0;

    protected static final String PRINT_PAGE_END_LINE = "- - - - - - x - - - - - - - - - -x- - - - - - - \n"; //用来分界车队内的不同条子
    /**
     * PRINT_LINE is 48 dashes plus a newline, which gives the full-width divider.
     */
    protected static final String PRINT_LINE = "------------------------------------------------\n";

    /**
     * Evaluates to 66.
     */
    protected static final int MAX_GOODS_NAME_LENGTH = 132 / 2;

    /**
     * Selects font A with the third and fourth mode flags on. setFontDoubleHeight differs only by
     * turning the fourth flag off, and setFontSmall turns every flag off, so call setFontSmall to
     * leave either larger mode.
     */
    protected static void setFontBig(EscCommand esc) {
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON,
                EscCommand.ENABLE.OFF);
    }

    protected static void setFontDoubleHeight(EscCommand esc) {
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
    }

    protected static void setFontSmall(EscCommand esc) {
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
    }

    protected static void addLine(EscCommand esc) {
        esc.addText(PRINT_LINE);
    }

    protected static void alignLeft(EscCommand esc) {
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
    }

    protected static void alignCenter(EscCommand esc) {
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
    }

    protected static void alignRight(EscCommand esc) {
        esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
    }

    protected static void addOrderDivider(EscCommand esc) {
        esc.addText(PRINT_PAGE_END_LINE);
    }

    protected static void lineFeed(EscCommand esc) {
        esc.addPrintAndLineFeed();
    }

    /**
     * The int is narrowed to a byte and only its low 8 bits are kept, so 300 is sent as 44.
     */
    protected static void setLineSpace(EscCommand esc, int n) {
        esc.addSetLineSpacing((byte) n);
    }

    protected static void setLineSpaceDefault(EscCommand esc) {
        esc.addSelectDefualtLineSpacing();
    }
}
