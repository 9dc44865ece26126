/*
 * Shows the installed version and compares the installed version code with the upgrade info held
 * by the Bugly Beta SDK, then lets the driver start the download from a confirmation dialog.
 * onCreate runs initViewById, loadView, loadData and loadListener in that order. loadData sets
 * needUpdate, and the click listener on the version row reads it later. When Beta returns no
 * upgrade info, needUpdate stays false and the tip text is left as the layout sets it.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.VersionInfo;
import com.obrovel.driver.common.utils.Utils;
import com.obrovel.driver.common.view.request.LoadingLayout;

public class AboutActivity extends BaseActivity {

    private RelativeLayout activityabout;
    private LinearLayout llaboutversioncheck;
    private TextView tvabouttip;
    private TextView tvaboutversion1;
    private TextView tvaboutversion2;
    private PackageInfo packageInfo;
    private VersionInfo versionInfo = null;
    /**
     * Only loadData writes this flag. It starts false, so a tap on the version row shows the
     * "already latest" toast unless loadData found a higher version code.
     */
    private boolean needUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setStatusbarTransparent();
        // Views must be bound first, because loadView and loadData write text into them and
        // loadListener attaches to the version row.
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    private LoadingLayout loadingLayout;

    @Override
    public void initViewById() {
        activityabout = (RelativeLayout) findViewById(R.id.activity_about);
        llaboutversioncheck = (LinearLayout) findViewById(R.id.ll_about_version_check);
        tvabouttip = (TextView) findViewById(R.id.tv_about_tip);
        tvaboutversion2 = (TextView) findViewById(R.id.tv_about_version2);
        tvaboutversion1 = (TextView) findViewById(R.id.tv_about_version1);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_about);
    }

    @Override
    public void loadView() {
        try {
            // Looks the package up by a fixed name. If the lookup throws, the stack trace is
            // printed, packageInfo stays null and both version labels keep their layout text.
            packageInfo = getPackageManager().getPackageInfo("com.obrovel.driver", 0);
            String currentVeriosn = packageInfo.versionName;
            // For a versionName of "3.2.1", the first label shows the fixed prefix followed by
            // "V3.2.1" and the second shows "V3.2.1".
            tvaboutversion1.setText("芝麻司机V" + currentVeriosn);
            tvaboutversion2.setText("V" + currentVeriosn);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        UpgradeInfo info = Beta.getUpgradeInfo();
        // A null upgrade info returns early, before the tip text or needUpdate is touched.
        if (info == null) {
            return;
        }

        // Only a strictly higher remote code counts as an update. An installed code of 20 against
        // 21 gives the red "new version" tip, while 21 against 21 gives the "latest version" tip.
        if (Utils.getVersionCode(this) < info.versionCode) {
            needUpdate = true;
            tvabouttip.setText("有新的版本");
            tvabouttip.setTextColor(getResources().getColor(R.color.red));
        } else {
            needUpdate = false;
            tvabouttip.setText("最新版本");
            tvabouttip.setTextColor(getResources().getColor(R.color.text_about_tip));
        }
    }

    @Override
    public void loadListener() {
        llaboutversioncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The flag decides between a bottom toast and a confirmation dialog.
                if (!needUpdate) {
                    ToastBox.showBottom(AboutActivity.this, "已是最新~");
                } else {
                    new AlertDialog.Builder(AboutActivity.this).setTitle("提示").setMessage("确定升级到最新版本？").setPositiveButton("下载安装",
                            new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    // Starts the Beta SDK download. The negative button has no
                                    // listener, so pressing it only closes the dialog.
                                    Beta.startDownload();
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            }
        });
    }
}
