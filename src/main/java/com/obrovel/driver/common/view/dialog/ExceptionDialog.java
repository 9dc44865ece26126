/*
 * Builds and shows a dialog in which the user picks a reason from three preset radio buttons or
 * types free text under a fourth, with optional positive and negative buttons. The Builder's
 * setters only record text, listeners, cancelability, gravity and window type. show() then calls
 * getDialogView(), which inflates the layout, creates the dialog, wires the buttons and registers
 * the builder as the radio group's listener before the dialog appears. onCheckedChanged keeps
 * currentId and currentText in step with the selection, and callers read them back through
 * getCurrentId and getCurrentText, typically from inside a button listener.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

/**
 * The Builder below creates a CustomAlertDialog rather than an instance of this class; this
 * constructor only applies the LoadingDialog style.
 */
public class ExceptionDialog extends Dialog {

    public ExceptionDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    /**
     * Holds the settings and, once getDialogView has run, the dialog and its radio views; it also
     * receives the radio group's callbacks, so the selection state lives on the builder.
     */
    public static class Builder implements RadioGroup.OnCheckedChangeListener {
        private Context context;
        private String message;
        private boolean isCancelable;
        private String title;
        private View contentView;

        private String positiveButtonText;
        private String negativeButtonText;
        private View dialogView;
        private CustomAlertDialog dialog;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private int contentGravity = Gravity.CENTER;
        private int dialogGravity = Gravity.CENTER;
        private boolean isSystemDialog = false;
        private int currentId = 1; // 100 means the free-text "other" reason
        /**
         * Default reason paired with currentId 1, so with no selection change getCurrentId returns
         * "1" and getCurrentText returns this string.
         */
        private String currentText = "店主不在，无法收货";


        /**
         * Bound in getDialogView and null before it runs; onCheckedChanged, and getCurrentText
         * when currentId is 100, read them.
         */
        RadioButton radioButton1;
        RadioButton radioButton2;
        RadioButton radioButton3;
        RadioButton radioButton4;
        EditText otherReason;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Skipped when context is null. A styled string resource is taken as its plain text.
         */
        public Builder setMessage(int message) {
            if (context != null) {
                this.message = context.getString(message);
            }
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setTitle(int title) {
            // As with setMessage(int), a null context leaves the title unchanged.
            if (context != null) {
                this.title = context.getString(title);
            }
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
            // The resource is resolved here through context, not when the dialog is built.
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

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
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


        /**
         * When true the window becomes TYPE_SYSTEM_ALERT (TYPE_APPLICATION_OVERLAY from Android 8
         * on), which needs the system alert window permission.
         */
        public Builder setDialogSystem(boolean isSystem) {
            this.isSystemDialog = isSystem;
            return this;

        }

        /**
         * Closes the most recently built dialog, and does nothing if getDialogView has not run
         * yet.
         */
        public void dismiss() {
            if (dialog != null)
                dialog.dismiss();
        }

        /**
         * Each call inflates a new view and creates a new dialog, replacing the earlier
         * references. It applies cancelability, layout gravity, an optional system window type and
         * the dismiss listener, then wires both buttons, sets window gravity, binds the radio
         * views and returns the inflated view.
         */
        public View getDialogView() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh dialog per call, so dismiss() and the button handlers reach only the latest
            // one.
            dialog = new CustomAlertDialog(context);
            dialog.setCancelable(isCancelable);

            dialogView = inflater.inflate(R.layout.layout_alert_exception, null);
            final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.gravity = dialogGravity;


            dialog.addContentView(dialogView, layoutParam);
            // The window type is set here, before show() calls dialog.show(), because the window
            // is already attached once the dialog is showing.
            if (isSystemDialog) {
                dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }

            // the main button.
            Button positiveButton = (Button) dialogView.findViewById(R.id.dialog_exception_positive_button);
            // A null text hides the button, while a text without a listener gives a button that
            // only dismisses.
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            // The caller's listener runs first with the dialog and
                            // BUTTON_POSITIVE, so it can still read getCurrentId and
                            // getCurrentText; the dialog is then dismissed whatever the listener
                            // did.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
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

            // the second button.
            Button negativeButton = (Button) dialogView.findViewById(R.id.dialog_exception_negative_button);
            // Same rules as the positive button: null text hides it, and a missing listener only
            // dismisses.
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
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
                    negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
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


            RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.rg_exception);
            radioButton1 = (RadioButton) dialogView.findViewById(R.id.radio_exception1);
            radioButton2 = (RadioButton) dialogView.findViewById(R.id.radio_exception2);
            radioButton3 = (RadioButton) dialogView.findViewById(R.id.radio_exception3);
            radioButton4 = (RadioButton) dialogView.findViewById(R.id.radio_exception4);
            otherReason = (EditText) dialogView.findViewById(R.id.et_exception_other);

            // Registered after the radio views and otherReason are bound, because the callback
            // writes to them.
            group.setOnCheckedChangeListener(this);

            return dialogView;
        }

        /**
         * Returns without building anything when context is null or the Activity is finishing, so
         * no dialog is shown and dismiss() still reaches only any earlier one.
         */
        public void show() {
            if (context == null) {
                return;
            }

            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            getDialogView();
            dialog.show();
        }

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);

            // Checking one of the first three buttons stores its id (1 to 3) and label and
            // disables the text field. Checking the fourth stores 100 and enables the field, so
            // typed text is accepted only for the "other" choice.
            switch (checkedId) {
                case R.id.radio_exception1:
                    currentId = 1;
                    currentText = "" + radioButton1.getText();
                    otherReason.setEnabled(false);
                    break;
                case R.id.radio_exception2:
                    currentId = 2;
                    currentText = "" + radioButton2.getText();
                    otherReason.setEnabled(false);
                    break;
                case R.id.radio_exception3:
                    currentId = 3;
                    currentText = "" + radioButton3.getText();
                    otherReason.setEnabled(false);
                    break;
                case R.id.radio_exception4:
                    currentId = 100;
                    // Captures and trims the field's text at the moment of selection;
                    // getCurrentText reads the field again later, so text typed after this point
                    // is not lost.
                    currentText = ("" + otherReason.getText()).trim();
                    otherReason.setEnabled(true);
                    break;
                default:
                    break;
            }
        }


        /**
         * For id 100 the field is read live and untrimmed, so a field holding "  late " returns "
         * late ". Any other id returns the label stored at selection time, or the default before
         * any change.
         */
        public String getCurrentText() {
            if (currentId == 100) {
                return "" + otherReason.getText();
            }
            return currentText;
        }

        /**
         * One of "1", "2", "3" or "100", the last meaning the free-text reason.
         */
        public String getCurrentId() {
            return "" + currentId;
        }
    }
}
