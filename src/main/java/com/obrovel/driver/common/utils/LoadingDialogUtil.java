/*
 * Keeps at most one loading dialog in a static field: each show dismisses any current dialog
 * before opening a new one, and dismissing clears the field so a repeated dismiss does nothing.
 */
package com.obrovel.driver.common.utils;

import android.content.Context;

import com.obrovel.driver.R;
import com.obrovel.driver.common.view.dialog.LoadingDialog;

public class LoadingDialogUtil {
    private static LoadingDialog sLoadingDialog;

    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context,context.getString(R.string.loading_dialog_default_text));
    }

    public static void showLoadingDialog(Context context, String text) {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
        sLoadingDialog = new LoadingDialog(context);
        sLoadingDialog.setTitle(text);
        // The user cannot close it with the back key, so dissMissLoadingDialog must be called when
        // the work ends.
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.show();
    }

    public static void dissMissLoadingDialog() {
        if (null != sLoadingDialog) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
    }

}
