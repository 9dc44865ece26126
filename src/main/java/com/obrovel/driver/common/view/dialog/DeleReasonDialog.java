/*
 * Builds a dialog with two radio options, where the second enables a free-text field, and the
 * Builder also reports what was chosen. show() runs getDialogView, which inflates
 * layout_alert_dele_reason into a new CustomAlertDialog and wires the confirm and cancel buttons.
 * It then looks up the radio group, both radio buttons, the text field and the tip, and registers
 * the Builder as the group's listener. onCheckedChanged tracks the selection in currentId and
 * currentText, and callers use isMsgFinished to validate and getCurrentText and getCurrentId to
 * read the result. Those three methods read views found in getDialogView, so show() or
 * getDialogView() must run first.
 */
package com.obrovel.driver.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

// 删除原因弹窗
public class DeleReasonDialog extends Dialog {


    /**
     * Uses the LoadingDialog theme; the Builder below creates a CustomAlertDialog rather than this
     * class.
     */
    public DeleReasonDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    /**
     * Serves as its own radio-group listener, so the selection state sits beside the views it
     * reads.
     */
    public static class Builder implements RadioGroup.OnCheckedChangeListener {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private boolean isCancelable;
        /**
         * A CustomAlertDialog that is replaced on each getDialogView call; dismiss() reaches only
         * the latest one.
         */
        private CustomAlertDialog dialog;
        private View dialogView;
        private int contentGravity = Gravity.CENTER;
        private int dialogGravity = Gravity.CENTER;
        private boolean isSystemDialog = false;
        /**
         * Either 1 or 2 for the selected option; it starts at 1, so the getters answer for option
         * 1 before any click.
         */
        private int currentId = 1;
        /**
         * Returned by getCurrentText while currentId is 1 and no option has been clicked yet.
         */
        private String currentText = "仓库缺货";
        /**
         * These view fields stay null until getDialogView assigns them.
         */
        RadioButton radioButton1;
        RadioButton radioButton2;
        EditText reason;
        TextView tip;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            if (context != null)
                this.message = context.getString(message);
            return this;
        }



        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setTitle(int title) {
            if (context != null)
                this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(
                DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.dialogGravity = gravity;
            return this;
        }

        public Builder setDialogSystem(boolean isSystem) {
            this.isSystemDialog = isSystem;
            return this;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Inflates a new view and dialog on each call, so checked state and typed text from an
         * earlier build are lost and the view fields point at the newest views. currentId and
         * currentText are not reset.
         */
        public View getDialogView() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 加载布局
            dialog = new CustomAlertDialog(context);
            dialog.setCancelable(isCancelable);
            dialogView = inflater.inflate(R.layout.layout_alert_dele_reason, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = dialogGravity;
            dialog.addContentView(dialogView, params);

            if (isSystemDialog) {
                dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }

            Button positiveButton = ((Button) dialogView
                    .findViewById(R.id.dialog_exception_positive_button));
            // A null text hides the button. The confirm click runs the listener and dismisses
            // without checking the selection, so validation happens only where isMsgFinished is
            // called.
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    // The listener receives the dialog and BUTTON_POSITIVE, and
                                    // the dialog then closes whatever the listener did.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            Button negativeButton = ((Button) dialogView
                    .findViewById(R.id.dialog_exception_negative_button));
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }



            // The window is floating and wraps its content, so the dialog's gravity is the window's.
            dialog.getWindow().setGravity(dialogGravity);
            dialog.setContentView(dialogView);

            RadioGroup rg = (RadioGroup) dialogView.findViewById(R.id.rg_dele_reason);
            radioButton1 = (RadioButton) dialogView.findViewById(R.id.radio_dele_reason1);
            radioButton2 = (RadioButton) dialogView.findViewById(R.id.radio_dele_reason2);
            reason = (EditText) dialogView.findViewById(R.id.et_dele_reason_other);
            tip = (TextView) dialogView.findViewById(R.id.tv_dele_reason_tip);
            // Registered after the fields are assigned, because onCheckedChanged reads
            // radioButton1 and reason.
            rg.setOnCheckedChangeListener(this);

            return dialogView;
        }

        public void show() {
            if (context == null) {
                return;
            }
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return;
            }
            getDialogView();
            dialog.show();
        }

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
            switch (i){
                // The preset option stores its own label and disables the text field, which keeps
                // any text already typed.
                case R.id.radio_dele_reason1:
                    currentId = 1;
                    currentText = radioButton1.getText()+"";
                    reason.setEnabled(false);
                    break;
                case R.id.radio_dele_reason2:
                    currentId = 2;
                    // Takes a trimmed snapshot of the text at selection time; getCurrentText reads
                    // the field live instead, so typing done afterwards still counts.
                    currentText = (reason.getText()+"").trim();
                    reason.setEnabled(true);
                    break;
            }
        }

        /**
         * Returns true for option 1, or for option 2 when the trimmed field is non-empty; for
         * example, "  " fails. Every false result makes the tip visible, including when nothing is
         * checked.
         */
        public boolean isMsgFinished(){
            if(radioButton1.isChecked()){
                return true;
            }else if(radioButton2.isChecked()){
                // Checked trimmed, as the selection reads it, so a field holding only spaces is empty.
                if(!(reason.getText()+"").trim().equals("") ){
                    return true;
                }else{
                    tip.setVisibility(View.VISIBLE);
                    return false;
                }
            }
            tip.setVisibility(View.VISIBLE);
            return false;
        }
        public String getCurrentText(){
            // For option 2, the field is read at call time and returned untrimmed; for example, "
            // late " keeps its spaces, unlike the trimmed check in isMsgFinished.
            if(currentId == 1){
                return currentText;
            }else if(currentId == 2){
                return (reason.getText()+"");
            }
            // Reached only if currentId holds neither 1 nor 2.
            return "";
        }
        /**
         * Returns the option number as a string, "1" or "2".
         */
        public String getCurrentId(){
            return currentId+"";
        }
    }

}
