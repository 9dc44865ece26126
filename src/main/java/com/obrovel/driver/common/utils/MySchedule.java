/*
 * Declares a class with two private methods whose bodies are empty.
 */
package com.obrovel.driver.common.utils;

public class MySchedule {

    private void D7月7日星期四() {
    }

    private void D7月8日星期五() {
    }
}
