/*
 * Input dialog with one or two text fields, an optional clickable third text line and two buttons.
 * The constructor inflates the layout and caches its views. One of the two init overloads then
 * sets the title, hints, which fields are visible and the button handlers. The fields and lines
 * are public so that button listeners can read the typed text. show() schedules a soft-keyboard
 * request for the first field before the window appears.
 */
package com.obrovel.driver.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class MyEditDialog extends Dialog {
    private TextView titleTV;
    /**
     * Hidden or shown by setContent3TVListe, and public so callers can set its text.
     */
    public TextView content3TV;
    private View titleLine;
    public View content1Line, content2Line;

    /**
     * Read by callers in their button listeners; init sets only the hints, so text typed earlier
     * stays across init calls.
     */
    public EditText content1Edt, content2Edt;
    private Button cancelBtn, sureBtn;

    public MyEditDialog(Context context) {
        super(context, R.style.LoadingDialog);

        View view = View.inflate(context, R.layout.my_edit_dialog, null);
        final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        addContentView(view, layoutParam);

        titleTV = (TextView) view.findViewById(R.id.my_dialog_title);
        titleLine = view.findViewById(R.id.my_dialog_title_line);
        content1Edt = (EditText) view.findViewById(R.id.my_dialog_content1);
        content1Line = view.findViewById(R.id.my_dialog_content1_line);
        content2Edt = (EditText) view.findViewById(R.id.my_dialog_content2);
        content2Line = view.findViewById(R.id.my_dialog_content2_line);
        content3TV = (TextView) view.findViewById(R.id.my_dialog_content3_text);
        cancelBtn = (Button) view.findViewById(R.id.my_dialog_cancel);
        sureBtn = (Button) view.findViewById(R.id.my_dialog_sure);
    }

    /**
     * Single-field setup: it hides the second field and its line, so calling it after the
     * two-field init switches the dialog back to one field.
     */
    public MyEditDialog init(String title, String hint1, String cancelText, String sureText, View.OnClickListener btn1Listener, View.OnClickListener btn2Listener){
        if(!TextUtils.isEmpty(title)){
            titleTV.setText(title);
            titleTV.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }else{
            titleTV.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }
        content1Edt.setHint(hint1);
        content2Edt.setVisibility(View.GONE);
        content2Line.setVisibility(View.GONE);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // With a listener the dialog stays open unless that listener closes it; without
                // one, cancel() closes it.
                if(btn1Listener != null){
                    btn1Listener.onClick(view);
                }else{
                    MyEditDialog.this.cancel();
                }
            }
        });

        sureBtn.setText(sureText);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The confirm listener is where callers typically read content1Edt, since the
                // dialog does not validate or pass the text.
                if(btn2Listener != null){
                    btn2Listener.onClick(view);
                }else{
                    MyEditDialog.this.cancel();
                }
            }
        });

        return this;
    }

    /**
     * Two-field variant: the second field and its line are shown.
     */
    public MyEditDialog init(String title, String hint1, String hint2, String cancelText, String sureText, View.OnClickListener btn1Listener, View.OnClickListener btn2Listener){
        if(!TextUtils.isEmpty(title)){
            titleTV.setText(title);
            titleTV.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
        }else{
            titleTV.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }
        content1Edt.setHint(hint1);
        content2Edt.setHint(hint2);
        // Set visible explicitly, because the single-field init may have hidden the field and its
        // line earlier on the same instance.
        content2Edt.setVisibility(View.VISIBLE);
        content2Line.setVisibility(View.VISIBLE);
        cancelBtn.setText(cancelText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if(btn1Listener != null){
                    btn1Listener.onClick(view);
                }else{
                    MyEditDialog.this.cancel();
                }
            }
        });

        sureBtn.setText(sureText);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Same fallback as the cancel button: with no listener, cancel() closes the
                // dialog.
                if(btn2Listener != null){
                    btn2Listener.onClick(view);
                }else{
                    MyEditDialog.this.cancel();
                }
            }
        });

        return this;
    }

    /**
     * A non-null listener shows the third line and makes it clickable, and null hides it. Example:
     * passing null after a listener hides the line, though the old click handler stays attached to
     * it.
     */
    public void setContent3TVListe(View.OnClickListener listener){
        if(listener != null){
            content3TV.setVisibility(View.VISIBLE);
            content3TV.setOnClickListener(listener);
        }else{
            content3TV.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard request waits 300 ms so it comes after super.show() has put the window up and
     * the field can take input. It runs on the field's own (main) thread.
     */
    @Override
    public void show() {
        content1Edt.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) content1Edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(content1Edt, 0);
            }
        }, 300);

        super.show();
    }
}
