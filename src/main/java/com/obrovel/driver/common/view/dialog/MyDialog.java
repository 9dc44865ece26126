/*
 * One-button message dialog. The constructor inflates the layout and caches its views, and init
 * fills the title, content and button text and sets the click handler, returning this so it can be
 * chained before show(). A null or empty title hides both the title and its divider line.
 */
package com.obrovel.driver.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class MyDialog extends Dialog {
    private Context context;
    private TextView titleTV, contentTV;
    private View titleLine;
    private Button btn1;
    private View.OnClickListener btnListener;

    public MyDialog(Context context) {
        super(context, R.style.LoadingDialog);

        View view = View.inflate(context, R.layout.my_dialog, null);
        final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        addContentView(view, layoutParam);

        titleTV = (TextView) view.findViewById(R.id.my_dialog_title);
        titleLine = view.findViewById(R.id.my_dialog_title_line);
        contentTV = (TextView) view.findViewById(R.id.my_dialog_content);
        btn1 = (Button) view.findViewById(R.id.my_dialog_btn);
    }

    /**
     * Call before show(). It can be called again to change the texts, because each call sets a new
     * click handler on the button.
     */
    public MyDialog init(String title, String content, String btn1Text, View.OnClickListener btnListener){
        if(!TextUtils.isEmpty(title)){
            titleTV.setText(title);
            titleTV.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }else{
            titleTV.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }
        contentTV.setText(content);
        btn1.setText(btn1Text);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // With a listener the dialog stays open unless that listener closes it. Without
                // one, cancel() closes it and fires any cancel listener.
                if(btnListener != null){
                    btnListener.onClick(view);
                }else{
                    MyDialog.this.cancel();
                }
            }
        });

        return this;
    }
}
