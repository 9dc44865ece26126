/*
 * Shows two entry buttons that each open a web page in WebviewActivity, with the URL read from the
 * cached ConfigInfo at click time. init inflates the layout, looks up both buttons and then binds
 * their click handlers, so both ids must exist in the layout before bindListener runs. The quick
 * entry passes through an audio-permission prompt when one is needed, while the share entry opens
 * its page directly. Each click is reported to the analytics helper before anything else happens.
 */
package com.obrovel.driver.business.view.controllerview.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.controller.activity.WebviewActivity;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.entities.ConfigInfo;
import com.obrovel.driver.common.utils.permission.PermissionUtil;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;

public class OrderExtraEntraceView extends FrameLayout {
    //专快
    private View quickOrder;
    //分享订单
    private View shareOrder;

    /**
     * Cached from getContext() in init. The quick-entry handler proceeds only when this is a
     * MainActivity, because the permission request is made through that activity.
     */
    private Context mContext;

    public OrderExtraEntraceView(Context context) {
        this(context, null);
    }

    public OrderExtraEntraceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderExtraEntraceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains down to this one, so inflation and listener binding run once
        // per instance.
        init();
    }

    private void init() {

        mContext = getContext();
        inflate(mContext, R.layout.view_order_extra_entrace, this);
        quickOrder = findViewById(R.id.ll_order_extra_entrace_quick);
        shareOrder = findViewById(R.id.ll_order_extra_entrace_share);
        bindListener();
    }

    private void bindListener() {
        quickOrder.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Config is read on each click rather than at bind time, so a value loaded later
                // is still picked up. With no config yet, the click does nothing.
                ConfigInfo configInfo = ConfigDao.getInstance().getConfigInfo();
                if (configInfo == null) {
                    return;
                }

                final String url = new String(configInfo.quick_order_link);
                // When the view sits in any other kind of context, the quick-entry click is
                // ignored with no feedback.
                if (mContext instanceof MainActivity) {

                    final MainActivity activity = (MainActivity) mContext;
                    // If PermissionUtil.isNeedAskAudio reports true, a confirm dialog explains the
                    // need first. Cancelling it only closes the dialog, because the negative
                    // button has a null listener.
                    if (PermissionUtil.isNeedAskAudio(activity)) {//判断是否已经经过请求
                        new CustomAlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("该功能需要获取您的语音权限，请授权")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        // The page opens only once onAllGranted fires. A denial
                                        // ends the flow silently, since onDeined is empty.
                                        PermissionUtil.askAudio(activity, new OnPermissionResultListener() {

                                            @Override
                                            public void onAllGranted(String[] permissions) {
                                                Intent intent = WebviewActivity.getIntent(mContext, url, "芝麻司机", true);
                                                mContext.startActivity(intent);
                                            }

                                            @Override
                                            public void onDeined(String[] permissions) {
                                            }
                                        });

                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        // No prompt is needed here, so the same page opens at once with the same
                        // title and flag as the granted path.
                        Intent intent = WebviewActivity.getIntent(mContext, url, "芝麻司机", true);
                        mContext.startActivity(intent);
                    }

                }
            }
        });

        shareOrder.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ConfigInfo configInfo = ConfigDao.getInstance().getConfigInfo();
                if (configInfo == null) {
                    return;
                }

                // Unlike the quick entry, this path has no context-type check and no permission
                // step; any context can start the page.
                String shareLink = new String(configInfo.share_order_link);
                Intent intent = WebviewActivity.getIntent(mContext, shareLink, "分享下单", true);
                mContext.startActivity(intent);


            }
        });
    }
}
