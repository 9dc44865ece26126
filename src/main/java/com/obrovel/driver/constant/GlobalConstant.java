/*
 * Holds one public string constant, the official website address, and has no logic.
 */
package com.obrovel.driver.constant;

public class GlobalConstant {
//    官网
    public static final String ZHIMA_OFFICIAL_WEBSITE = "http://company.example/";
}
