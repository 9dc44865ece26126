/*
 * A Dialog with the LoadingDialog style plus a Builder that collects title, message or custom
 * content, up to two buttons, gravity, cancelability, a close icon and a system-window flag.
 * Nothing is inflated until getDialogView() runs, and each call creates a new CustomAlertDialog
 * held in the builder's dialog field. The button handlers, the close icon and Builder.dismiss()
 * all act on that field, so they reach the dialog from the most recent build. show() checks that
 * the context can still host a window, builds, then shows.
 */
package com.obrovel.driver.common.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

public class CustomAlertDialog extends Dialog implements android.content.DialogInterface {

    public CustomAlertDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    /**
     * The setters only store values and return the builder for chaining; they take effect at the
     * next getDialogView() or show().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Defaults to false, so the dialog is not cancelable unless setCancelable(true) is called.
         */
        private boolean isCancelable;
        private String positiveButtonText;
        private OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private OnClickListener negativeButtonClickListener;
        private OnDismissListener onDismissListener;

        private View closeView;
        private View contentView;
        /**
         * Replaced on every getDialogView() call; it stays null until the first build.
         */
        private CustomAlertDialog dialog;

        private int contentGravity = Gravity.CENTER;
        private int dialogGravity = Gravity.CENTER;

        private boolean isSystemDialog = false;
        private boolean isShowClose = false;

        private View dialogView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The int is read as a string resource id; with a null context the earlier message is
         * kept.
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
            if (context != null) {
                this.title = context.getString(title);
            }
            return this;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * The id is resolved through context at once, and the listener may be null, in which case
         * the button just dismisses.
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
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
         * When true, the window type is switched during the build so the dialog can show outside
         * an activity.
         */
        public Builder setDialogSystem(boolean isSystemDialog) {
            this.isSystemDialog = isSystemDialog;
            return this;
        }

        public Builder setCloseShowState(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        /**
         * Does nothing before the first build, and only affects the dialog from the latest build.
         */
        public void dismiss() {
            if (dialog != null)
                dialog.dismiss();
        }

        @SuppressLint("InflateParams")
        public View getDialogView() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new CustomAlertDialog(context);
            dialog.setCancelable(this.isCancelable);
            dialogView = inflater.inflate(R.layout.dialog_alert, null);
            closeView = dialogView.findViewById(R.id.dialog_alert_close);
            // These params place the whole alert view within the dialog using dialogGravity.
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp3.gravity = dialogGravity;

            dialog.addContentView(dialogView, lp3);

            if (isSystemDialog) {
                // The system-alert window type (the overlay type from Android 8 on) lets the dialog
                // appear outside an activity window. Android allows it only for apps holding the
                // overlay permission.
                dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            if (TextUtils.isEmpty(this.title)) {
                dialogView.findViewById(R.id.dialog_alert_title).setVisibility(View.GONE);
                // dialog.findViewById can find the message view only because dialogView was added
                // to the dialog just above. Without a title, the message takes the full height.
                dialog.findViewById(R.id.dialog_alert_msg).getLayoutParams().height = LayoutParams.MATCH_PARENT;
            } else {
                ((TextView) dialogView.findViewById(R.id.dialog_alert_title)).setText(this.title);
                dialog.findViewById(R.id.dialog_alert_msg).getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }

            // Only a set listener is attached, so a listener already on the dialog is not cleared
            // with null.
            if (onDismissListener != null)
                dialog.setOnDismissListener(onDismissListener);

            Button positiveBtn = (Button) dialogView.findViewById(R.id.dialog_alert_positive_button);
            // A null text hides the button. Text without a listener still gives a button that
            // closes the dialog.
            if (positiveButtonText != null) {
                positiveBtn.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            // The caller's listener runs before dismiss, so it still sees the
                            // dialog showing.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                positiveBtn.setVisibility(View.GONE);
            }

            Button negativeBtn = (Button) dialogView.findViewById(R.id.dialog_alert_negative_button);
            if (negativeButtonText != null) {
                negativeBtn.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    negativeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                negativeBtn.setVisibility(View.GONE);
            }

            // Used only when a content view is inserted in place of the message.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = contentGravity;

            TextView messageText = (TextView) dialogView
                    .findViewById(R.id.dialog_alert_msg);
            // A message takes precedence over a content view. The message and the vertical split
            // line are hidden, and the content view shown, only when the message is null and a
            // content view is set; with neither, the message view stays as the layout defines it.
            if (message != null) {
                messageText.setText(this.message);
            } else if (contentView != null) {
                messageText.setVisibility(View.GONE);
                dialogView.findViewById(R.id.dialog_split_line_vertical)
                        .setVisibility(View.GONE);
                // the content view takes the message's place; a builder shown again moves it over
                if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
                ((LinearLayout) dialogView).addView(contentView, ((LinearLayout) dialogView).indexOfChild(messageText), lp);
            }

            // The horizontal split line stays only when both buttons are shown.
            if (positiveBtn.getVisibility() == View.GONE || negativeBtn.getVisibility() == View.GONE) {
                dialogView.findViewById(R.id.dialog_split_line_horizon).setVisibility(View.GONE);
            }


            if (isShowClose) {
                closeView.setVisibility(View.VISIBLE);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Resolves to Builder.dismiss(), which closes whatever dialog the field
                        // holds when clicked.
                        dismiss();
                    }
                });
            } else {
                closeView.setVisibility(View.GONE);
            }

            // The window is floating and wraps its content, so the dialog's gravity is the window's.
            dialog.getWindow().setGravity(dialogGravity);
            // Makes dialogView the dialog's content view before it is returned.
            dialog.setContentView(dialogView);
            return dialogView;
        }

        /**
         * Returns silently with no context, or when the activity is finishing, because a dialog
         * cannot be attached to a finishing activity's window.
         */
        public void show() {
            if (context == null) {
                return;
            } else if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return;
            }
            // The build must come first because it creates the dialog that the next line shows.
            this.getDialogView();
            dialog.show();
        }
    }

}
