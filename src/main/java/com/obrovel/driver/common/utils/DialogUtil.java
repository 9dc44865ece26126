/*
 * Shows a two-button confirmation dialog in the Holo light theme with a fixed title, passing each
 * button's click to the caller's listener; a null listener leaves that button only closing the
 * dialog.
 */
package com.obrovel.driver.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public static void show(
            Context context,
            String msg,
            DialogInterface.OnClickListener sureListener,
            DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", sureListener)
                .setNegativeButton("取消", cancelListener)
                .show();
    }
}
