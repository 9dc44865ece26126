/*
 * Shows a loading dialog with one message line, using the LoadingDialog style and the
 * dialog_loading layout.
 */
package com.obrovel.driver.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obrovel.driver.R;

/**
 * 加载中弹窗：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {
    private TextView msgView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        msgView = (TextView) findViewById(R.id.tv_dialog_loading_msg);
    }

    /**
     * As a String overload of Dialog's setTitle, it is chosen for String arguments and writes into
     * the message view, not the window title.
     */
    public void setTitle(String title) {
        msgView.setText(title);
    }
}
