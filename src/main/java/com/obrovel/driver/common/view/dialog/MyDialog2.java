/*
 * Two-button confirm dialog built the same way as the one-button version: the constructor inflates
 * the layout and caches its views, and init fills title, content and button texts and returns this
 * for chaining before show(). A null or empty title hides the title and its divider line.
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

public class MyDialog2 extends Dialog {
    private Context context;
    private TextView titleTV, contentTV;
    private View titleLine;

    private Button cancelBtn, sureBtn;

    public MyDialog2(Context context) {
        super(context, R.style.LoadingDialog);

        View view = View.inflate(context, R.layout.my_dialog2, null);
        final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        addContentView(view, layoutParam);

        titleTV = (TextView) view.findViewById(R.id.my_dialog_title);
        titleLine = view.findViewById(R.id.my_dialog_title_line);
        contentTV = (TextView) view.findViewById(R.id.my_dialog_content);
        cancelBtn = (Button) view.findViewById(R.id.my_dialog_cancel);
        sureBtn = (Button) view.findViewById(R.id.my_dialog_sure);
    }

    /**
     * btn1Listener is bound to the cancel button and btn2Listener to the sure button. Each falls
     * back to cancel() when null, so both buttons close the dialog only if no listener is given.
     */
    public MyDialog2 init(String title, String content, String cancelText, String sureText, View.OnClickListener btn1Listener, View.OnClickListener btn2Listener){
        if(!TextUtils.isEmpty(title)){
            titleTV.setText(title);
            titleTV.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }else{
            titleTV.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }
        contentTV.setText(content);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // A supplied listener replaces the default close, so it must dismiss the dialog
                // itself if that is wanted.
                if(btn1Listener != null){
                    btn1Listener.onClick(view);
                }else{
                    MyDialog2.this.cancel();
                }
            }
        });

        sureBtn.setText(sureText);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Same fallback as the cancel button: no listener means cancel(), and a listener
                // leaves the dialog open.
                if(btn2Listener != null){
                    btn2Listener.onClick(view);
                }else{
                    MyDialog2.this.cancel();
                }
            }
        });

        return this;
    }
}
