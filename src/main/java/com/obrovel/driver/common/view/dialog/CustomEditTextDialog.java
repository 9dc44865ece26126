/*
 * Builds and shows a single-line text-input dialog. Callers set options on a Builder with chained
 * setters, and show() checks the context and calls getDialogView(). That method inflates
 * dialog_edittext into a new CustomEditTextDialog and wires the title, buttons, clear icon and
 * field, after which show() displays the dialog. The confirm button can reject empty text with a
 * toast and keep the dialog open. It always does so when a positive listener is set, and otherwise
 * only when an input listener is set; on success it hands the text to onGetText and dismisses.
 * Builder fields are read only when getDialogView runs, so every setter must be called before
 * show().
 */
package com.obrovel.driver.common.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;

/**
 * Custom_Editer
 */

public class CustomEditTextDialog extends Dialog implements DialogInterface {


    /**
     * Uses the LoadingDialog theme; all content is attached later by Builder.getDialogView.
     */
    public CustomEditTextDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    /**
     * Holds settings in fields that getDialogView reads all at once. The order of setter calls
     * doesn't matter, but every setter must run before show() or getDialogView().
     */
    public static class Builder {
        private Context context;
        private String message;
        private String hint;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnDismissListener onDismissListener;
        /**
         * Receives the field's text on confirm, and only ever with non-empty text. Whether it is
         * set also decides if the confirm button without a positive listener checks for empty
         * input.
         */
        private onInputEditTextListnener mOnInputEditTextListnener;
        /**
         * Defaults to false, so the dialog can't be cancelled with the back key unless
         * setCancelable(true) is called.
         */
        private boolean isCancelable;
        /**
         * The dialog from the latest getDialogView call; it is null until then, which is why
         * dismiss() checks it.
         */
        private CustomEditTextDialog dialog;
        private View dialogView;
        private boolean mIsInputNumber = false;
        private ImageView mInputEditCloseImageView;
        /**
         * Looked up in getDialogView after the button listeners are created; those listeners read
         * it only when clicked, by which time it is set.
         */
        private EditText mInputEditText;
        /**
         * Applies only to a custom contentView that replaces the field.
         */
        private int contentGravity = Gravity.CENTER;

        /**
         * Used both for the layout params of the first addContentView and for the window's
         * gravity.
         */
        private int dialogGravity = Gravity.CENTER;
        private boolean isSystemDialog = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnInputEditTextListnener(onInputEditTextListnener mOnInputEditTextListnener) {
            this.mOnInputEditTextListnener = mOnInputEditTextListnener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves a string resource; with a null context the message is left as it was.
         */
        public Builder setMessage(int message) {
            if (context != null)
                this.message = context.getString(message);
            return this;
        }

        public Builder setHint(String message) {
            this.hint = message;
            return this;
        }

        public Builder setIsInputNumber(boolean isInputNumber) {
            this.mIsInputNumber = isInputNumber;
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

        /**
         * Resolves the resource immediately, so context must be non-null here.
         */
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

        /**
         * When true, getDialogView gives the window an overlay type so it can appear outside an
         * activity; Android requires the overlay permission for these window types.
         */
        public Builder setDialogSystem(boolean isSystem) {
            this.isSystemDialog = isSystem;
            return this;
        }

        /**
         * Closes only the most recently built dialog, and does nothing if none has been built.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Creates a fresh dialog and view on every call, sets them up from the Builder's fields
         * and returns the view without showing it. show() calls this just before dialog.show().
         */
        @SuppressLint("InflateParams")
        public View getDialogView() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 加载布局
            dialog = new CustomEditTextDialog(context);
            dialog.setCancelable(isCancelable);
            dialogView = inflater.inflate(R.layout.dialog_edittext, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = dialogGravity;
            dialog.addContentView(dialogView, params);

            if (isSystemDialog) {
                // Android O and later don't allow apps to use TYPE_SYSTEM_ALERT, so
                // TYPE_APPLICATION_OVERLAY is used there.
                dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            // A null or empty title hides both the title view and its divider.
            if (TextUtils.isEmpty(title)) {
                dialogView.findViewById(R.id.dialog_alert_title).setVisibility(
                        View.GONE);
                dialogView.findViewById(R.id.dialog_split_line_vertical_title)
                        .setVisibility(View.GONE);
            } else {
                ((TextView) (dialogView.findViewById(R.id.dialog_alert_title)))
                        .setText(title);
            }

            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }

            Button positiveButton = ((Button) dialogView
                    .findViewById(R.id.dialog_alert_positive_button));
            // A null text hides the confirm button; an empty string still shows it.
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    // The caller's listener runs before the empty check, so it
                                    // fires on every click, even when the toast then keeps the
                                    // dialog open.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    String text = mInputEditText.getText().toString();
                                    if (TextUtils.isEmpty(text)) {
                                        Toast.makeText(context,
                                                "输入信息不能为空",
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if (mOnInputEditTextListnener != null) {
                                        mOnInputEditTextListnener.onGetText(text);
                                    }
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
                                    // Without a positive listener, the empty check applies only
                                    // when an input listener is waiting for the text; with neither
                                    // listener, any click dismisses, even when the field is empty.
                                    if (mOnInputEditTextListnener != null) {
                                        String text = mInputEditText.getText().toString();
                                        if (TextUtils.isEmpty(text)) {
                                            Toast.makeText(context,
                                                    "输入信息不能为空",
                                                    Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        mOnInputEditTextListnener.onGetText(text);
                                    }
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            Button negativeButton = ((Button) dialogView
                    .findViewById(R.id.dialog_alert_negative_button));
            // Cancel always dismisses, after the optional listener has received BUTTON_NEGATIVE.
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

            // These params are used only when a custom contentView is added in place of the field.
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentParams.gravity = contentGravity;

            mInputEditText = (EditText) dialogView.findViewById(R.id.dialog_alert_edit);
            if (mIsInputNumber) {
                // Gives a numeric keyboard that also allows a decimal point, replacing the input
                // type set in the layout.
                mInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            mInputEditCloseImageView = (ImageView) dialogView.findViewById(R.id.dialog_alert_edit_del);
            mInputEditCloseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    mInputEditText.setText("");
                }
            });
            // Added before setText(message), so that call triggers it and the clear icon starts
            // hidden or shown to match the message. With a null message no change fires, and the
            // icon keeps the layout's visibility.
            mInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (TextUtils.isEmpty(charSequence)) {
                        mInputEditCloseImageView.setVisibility(View.GONE);
                    } else {
                        mInputEditCloseImageView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // The hint, preset text and keyboard request all depend on message being non-null;
            // when message is null, the hint is not applied even if it was set.
            if (message != null) {
                if (!TextUtils.isEmpty(hint)) {
                    mInputEditText.setHint(hint);
                }
                mInputEditText.setText(message);
                // Puts the cursor after the preset text; for example, message "12.5" gives
                // position 4.
                mInputEditText.setSelection(message.length());
                // Runs 300 ms later, after show() has put the dialog on screen; flag 0 makes this
                // an ordinary, unforced keyboard request.
                mInputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) mInputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mInputEditText, 0);
                    }
                }, 300);
            } else if (contentView != null) {
                // With a custom view and no message, the field and its divider are hidden and
                // contentView takes the field's place; a builder shown again moves it over.
                mInputEditText.setVisibility(View.GONE);
                dialogView.findViewById(R.id.dialog_split_line_vertical)
                        .setVisibility(View.GONE);
                if (contentView.getParent() != null) ((ViewGroup) contentView.getParent()).removeView(contentView);
                ((ViewGroup) mInputEditText.getParent()).addView(contentView, contentParams);
            }

            // The divider between the buttons stays only when both buttons are visible; for
            // example, with only a confirm button it is hidden.
            if (positiveButton.getVisibility() == View.GONE
                    || negativeButton.getVisibility() == View.GONE) {
                dialogView.findViewById(R.id.dialog_split_line_horizon)
                        .setVisibility(View.GONE);
            }

            // The window is floating and wraps its content, so the dialog's gravity is the window's.
            dialog.getWindow().setGravity(dialogGravity);
            // Sets dialogView as the window content again, replacing what addContentView attached,
            // so the view ends up attached once.
            dialog.setContentView(dialogView);
            return dialogView;
        }

        /**
         * Returns without building when context is null or is an Activity that is already
         * finishing, where a dialog window can't be attached.
         */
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
    }

    /**
     * Callback for the confirmed text; the Builder calls it only with non-empty text and then
     * dismisses the dialog.
     */
    public interface onInputEditTextListnener {
        void onGetText(String text);
    }
}
