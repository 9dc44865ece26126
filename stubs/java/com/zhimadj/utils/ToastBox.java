// Replaces the unserved in-house library class com.zhimadj.utils.ToastBox: short Android toasts.
package com.zhimadj.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastBox {

    public static void showBottom(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
