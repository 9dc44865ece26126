/*
 * Declares an empty printer utility class with no fields or methods.
 */
package com.obrovel.driver.common.utils.printer;

public class PrinterAsyncSearchUtil {
}
