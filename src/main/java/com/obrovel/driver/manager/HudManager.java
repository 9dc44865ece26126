/*
 * Builds a spinning, indeterminate progress HUD with a fixed loading label that the user cannot
 * cancel; callers show and dismiss it.
 */
package com.obrovel.driver.manager;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

public class HudManager {
    public static KProgressHUD getHud(Context context) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中")
                .setCancellable(false);
    }

}
