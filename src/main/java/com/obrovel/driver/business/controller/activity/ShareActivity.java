/*
 * Offers three share actions: ShareUtil's WeChat share with type TO_FRIENDS, the same share with
 * type TO_FRIEND_CIRCLE, or copying the app store link to the clipboard. Each share button is a
 * TextView wired to this activity's onClick, which runs the base class handler and then dispatches
 * by view id.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.common.utils.ShareUtil;
import com.obrovel.driver.common.view.actionbar.ActionBar1;

public class ShareActivity extends BaseActivity {

    /**
     * Must equal the number of share views looked up in initViewById, because the array is sized
     * by it and the listener loop runs over it.
     */
    private static final int itemAmount = 3;
    private static final String SHARE_URL = "http://android.myapp.com/myapp/detail.htm?apkName=com.obrovel.driver";
    private TextView[] icons = new TextView[itemAmount];

    private ActionBar1 actionbarshare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setStatusbarTransparent();
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        icons[0] = (TextView) findViewById(R.id.tv_share0);
        icons[1] = (TextView) findViewById(R.id.tv_share1);
        icons[2] = (TextView) findViewById(R.id.tv_share2);
        actionbarshare = (ActionBar1) findViewById(R.id.actionbar_share);
    }

    @Override
    public void loadView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadListener() {
        actionbarshare.setLeftListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finish();
            }
        });
        for (int i = 0; i < itemAmount; i++) {
            // The activity itself is the listener; the OnClickListener type comes from
            // BaseActivity, whose onClick is overridden below.
            icons[i].setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The base class handler runs first; ids other than the three share views fall through the
        // switch with no action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_share0:
                shareToWechat();
                break;
            case R.id.tv_share1:
                shareToFriends();
                break;
            case R.id.tv_share2:
                copyLink();
                break;
        }
    }

    private void shareToWechat() {
        ShareUtil.getInstance(this).shareToWX(true, ShareUtil.WXType.TO_FRIENDS, null);
    }

    private void shareToFriends() {
        ShareUtil.getInstance(this).shareToWX(true, ShareUtil.WXType.TO_FRIEND_CIRCLE, null);
    }

    private void copyLink() {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The link goes on the primary clip with the label "url", replacing whatever was there,
        // and a toast confirms the copy.
        clip.setPrimaryClip(ClipData.newPlainText("url", SHARE_URL));
        ToastBox.showBottom(this, "已复制到剪贴板~");
    }
}
