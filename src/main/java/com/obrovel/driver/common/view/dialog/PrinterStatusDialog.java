/*
 * Shows printing progress in one dialog whose layout the Builder inflates once and then rewrites
 * for each state. Printing animates the bar from zero to full over an expected duration; failure
 * shows red text and no bar; success shows a full bar and can close itself. Each setMode* first
 * cancels any pending close and running animation, then updates the views and shows the dialog if
 * it is hidden, so states can follow each other in any order. The close button dismisses the
 * dialog at any time.
 */
package com.obrovel.driver.common.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrovel.driver.R;

/**
 * 打印状态弹窗：打印中(进度按预计时长走完)、打印失败、打印成功。由Builder切换状态并显示。
 */
public class PrinterStatusDialog extends Dialog {

    public PrinterStatusDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    public static class Builder {
        /**
         * 打印成功后自动关闭的延时
         */
        private static final int DELAY_CLOSE_TIME = 1500;

        private Context context;
        private PrinterStatusDialog dialog;
        private TextView statusView;
        private ProgressBar progressBar;
        private ObjectAnimator progressAnimator;
        /**
         * 为false时(员工端连续打印)成功后不关闭，等待下一张或用户手动关闭
         */
        private boolean needDelayClose = true;
        /**
         * Created without a Looper argument, so the thread that builds the Builder needs a Looper,
         * and the delayed close runs on that thread.
         */
        private Handler handler = new Handler();
        private Runnable closeRunnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };

        public Builder(Context context) {
            this.context = context;
            dialog = new PrinterStatusDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_printer_status, null);
            statusView = (TextView) view.findViewById(R.id.tv_printer_status_msg);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_printer_status);
            view.findViewById(R.id.tv_printer_status_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
        }

        public void setNeedDelayClose(boolean needDelayClose) {
            this.needDelayClose = needDelayClose;
        }

        /**
         * 打印中，进度条在预计时长(毫秒)内走完
         */
        public void setModePrint(int duration) {
            // Removes a close queued by an earlier success; otherwise the dialog would vanish 1.5
            // s into this print.
            reset();
            statusView.setText("正在打印，请稍候...");
            statusView.setTextColor(context.getResources().getColor(R.color.theme));
            progressBar.setVisibility(View.VISIBLE);
            // Animates the bar's progress property through setProgress, from 0 up to its max.
            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, progressBar.getMax());
            // Negative durations are clamped to 0, which moves the bar straight to full.
            progressAnimator.setDuration(Math.max(duration, 0));
            progressAnimator.start();
            show();
        }

        public void setModeError() {
            reset();
            statusView.setText("打印失败");
            statusView.setTextColor(context.getResources().getColor(R.color.theme_text_red));
            progressBar.setVisibility(View.GONE);
            show();
        }

        public void setModeSuccess() {
            reset();
            statusView.setText("打印成功");
            statusView.setTextColor(context.getResources().getColor(R.color.theme));
            progressBar.setVisibility(View.VISIBLE);
            // Set directly to full, because reset has already cancelled the print animation.
            progressBar.setProgress(progressBar.getMax());
            show();
            if (needDelayClose) {
                // With needDelayClose false nothing is queued, and the dialog stays until the
                // close button or another call dismisses it.
                handler.postDelayed(closeRunnable, DELAY_CLOSE_TIME);
            }
        }

        private void reset() {
            handler.removeCallbacks(closeRunnable);
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
        }

        private void show() {
            // Skips showing while the activity is finishing; the views have still been updated.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // Does not show the dialog again while it is visible, so a state change only replaces
            // the content.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
