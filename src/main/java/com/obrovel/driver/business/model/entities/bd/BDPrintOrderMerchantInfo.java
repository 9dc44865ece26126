/*
 * A titled merchant block with an isExpand flag; getMerchantInfo turns literal backslash-n pairs
 * in merchant_info into real line breaks.
 */
package com.obrovel.driver.business.model.entities.bd;

import android.text.TextUtils;

public class BDPrintOrderMerchantInfo {

    public String title;
    public String merchant_info;
    public boolean isExpand = false;

    public String getMerchantInfo() {
        // Null or empty text is returned as it is, so a null merchant_info stays null.
        if (TextUtils.isEmpty(merchant_info)) return merchant_info;
        else {
            return merchant_info.replace("\\n", "\n");
        }
    }
}
