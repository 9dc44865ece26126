/*
 * Shows a list picker anchored to the bottom of the screen. The Builder keeps its settings until
 * show(), and then getDialogView inflates dialog_popup into a new CustomPopupDialog. It fills the
 * ListView through a PopupDialogSectionAdapter built from the sections and the selected index, and
 * wires a cancel button. A row tap is forwarded to the caller's item listener, after which the
 * dialog is dismissed.
 */
package com.obrovel.driver.common.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.common.utils.DisplayUtil;

public class CustomPopupDialog extends Dialog {
    public CustomPopupDialog(Context context) {
        super(context, R.style.popup_dialog);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnDismissListener onDismissListener;
        private AdapterView.OnItemClickListener mOnItemClickListener;
        /**
         * Defaults to true, unlike the edit-text builder, so the back key cancels the dialog
         * unless this is turned off.
         */
        private boolean isCancelable = true;
        private CustomPopupDialog dialog;
        private View dialogView;
        private ListView mListView;
        private String[] mSections;
        private int contentGravity = Gravity.CENTER;
        /**
         * Used only for the layout params of the first addContentView; the window itself is always
         * placed at the bottom, centred horizontally.
         */
        private int dialogGravity = Gravity.BOTTOM;
        private boolean isSystemDialog = false;
        /**
         * Stays -1 until setSections supplies an index; it is passed to the adapter unchanged.
         */
        private int mSectionIndex = -1;


        public Builder(Context context) {
            this.context = context;
        }



        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }


        public Builder setOnDismissListener(
                DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setOnItemClickListener(
                AdapterView.OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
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

        public Builder setSections(String[] mSections,int mSectionIndex) {
            this.mSectionIndex = mSectionIndex;
            this.mSections = mSections;
            return this;
        }

        @SuppressLint("InflateParams")
        public View getDialogView() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 加载布局
            dialog = new CustomPopupDialog(context);
            dialog.setCancelable(isCancelable);
            dialogView = inflater.inflate(R.layout.dialog_popup, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = dialogGravity;
            // ADJUST_RESIZE lets the window shrink when the keyboard appears, and STATE_HIDDEN
            // keeps the keyboard closed when the dialog opens.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            dialog.addContentView(dialogView, params);
            WindowManager.LayoutParams lp = dialog
                    .getWindow().getAttributes();
            // This overrides dialogGravity for the window, and onWindowAttributesChanged applies
            // the new attributes.
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            dialog.onWindowAttributesChanged(lp);

            if (isSystemDialog) {
                dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }

            dialogView.findViewById(R.id.dialog_pupup_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    dialog.dismiss();
                }
            });


            mListView = (ListView) dialogView.findViewById(R.id.dialog_popup_section);
            // The adapter receives the sections and selected index exactly as they were set.
            mListView.setAdapter(new PopupDialogSectionAdapter(context, mSections,mSectionIndex));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    Log.d("tag", "onItem Click = " + position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(adapterView, view, position, id);
                    }

                    // Calls Builder.dismiss() rather than the dialog's own dismiss, closing the
                    // most recent dialog after the caller's listener has run.
                    dismiss();
                }
            });
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置Dialog宽度，否则填充至屏幕
            contentParams.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 20.0F);
            contentParams.gravity = contentGravity;
            // setContentView replaces the content added earlier, so these params decide the final
            // width. The width is getScreenWidth minus dip2px(20); for example, 1080 and 60 give
            // 1020.
            dialog.setContentView(dialogView, contentParams);
            return dialogView;
        }

        /**
         * Uses the same guard as the other builders: nothing is built or shown for a null context
         * or a finishing Activity.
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
}
