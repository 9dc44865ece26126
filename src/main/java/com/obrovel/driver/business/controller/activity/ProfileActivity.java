/*
 * Shows a driver's profile read-only: name, area, plate number, vehicle model, capacity and cargo
 * box size, plus avatar and vehicle photos and the service phone. startPage puts a VertifyInfo, as
 * a Serializable, inside a nested Bundle. loadData unpacks it, reads the stored ConfigInfo, and
 * refreshUI fills the views. The click handlers read vertifyInfo and configInfo when tapped and
 * open the papers page, the bank page or the phone dialer. An ACTION_USER_REFRESH event delivered
 * through the base class callback closes the page.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ImageCache;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.ConfigDao;
import com.obrovel.driver.business.model.entities.ConfigInfo;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.user.UserInfo;
import com.obrovel.driver.common.commoninterface.event.EventCallback;
import com.obrovel.driver.common.utils.DisplayUtil;
import com.obrovel.driver.constant.StateConstant;

public class ProfileActivity extends BaseActivity {

    private LinearLayout llprofilebody;
    private TextView tvprofilecall, tvprofilepapers, tvprofilebankinfo, tvprofilecarstandard, tvprofilecarcapacity, tvprofilecarmodel, tvprofilecarid, tvprofilelocation, tvprofilename;
    private ImageView ivprofilecar, ivprofilehead;
    /**
     * Set only by loadData from the launching intent; the listeners and refreshUI read its user
     * field.
     */
    private VertifyInfo vertifyInfo;
    /**
     * Read from ConfigDao in loadData and may be null, which the call button and refreshUI both
     * check.
     */
    private ConfigInfo configInfo;


    /**
     * Wraps the VertifyInfo in its own Bundle under "vertifyInfo" and attaches that Bundle as the
     * "bundle" extra; both keys must match the ones loadData reads back.
     */
    public static void startPage(Context context, VertifyInfo vertifyInfo) {
        Intent intent = new Intent(context, ProfileActivity.class);
        Bundle budnle = new Bundle();
        budnle.putSerializable("vertifyInfo", vertifyInfo);
        intent.putExtra("bundle", budnle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setStatusbarTransparent();
        // Views are looked up before listeners are attached and data is bound, because
        // loadListener and refreshUI dereference them.
        initViewById();
        loadView();
        loadListener();
        loadData();
    }

    @Override
    public void initViewById() {
        llprofilebody = (LinearLayout) findViewById(R.id.ll_profile_body);
        tvprofilecall = (TextView) findViewById(R.id.tv_profile_call);
        tvprofilepapers = (TextView) findViewById(R.id.tv_profile_papers);
        tvprofilebankinfo = (TextView) findViewById(R.id.tv_profile_user_bank);
        tvprofilecarstandard = (TextView) findViewById(R.id.tv_profile_car_standard);
        tvprofilecarcapacity = (TextView) findViewById(R.id.tv_profile_car_capacity);
        tvprofilecarmodel = (TextView) findViewById(R.id.tv_profile_car_model);
        tvprofilecarid = (TextView) findViewById(R.id.tv_profile_car_id);
        ivprofilecar = (ImageView) findViewById(R.id.iv_profile_car);
        tvprofilelocation = (TextView) findViewById(R.id.tv_profile_location);
        tvprofilename = (TextView) findViewById(R.id.tv_profile_name);
        ivprofilehead = (ImageView) findViewById(R.id.iv_profile_head);
    }

    @Override
    public void loadView() {

    }

    @Override
    public void loadData() {
        configInfo = ConfigDao.getInstance().getConfigInfo();
        Bundle vertifyInfoBundle = getIntent().getBundleExtra("bundle");
        // Without the bundle, vertifyInfo stays null and the views keep their layout defaults.
        if (vertifyInfoBundle != null) {
            vertifyInfo = (VertifyInfo) vertifyInfoBundle.getSerializable("vertifyInfo");
            refreshUI();
        }
    }

    @Override
    public void loadListener() {
        tvprofilepapers.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                Intent intent = new Intent(ProfileActivity.this, PaperActivity.class);
                // Only the nested user object is passed on to the papers page, under "userInfo".
                intent.putExtra("userInfo", vertifyInfo.user);
                startActivity(intent);
            }
        });

        tvprofilecall.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Dials only when config was loaded and the phone is not exactly the empty string;
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                if (configInfo != null && !"".equals(configInfo.service_phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + configInfo.service_phone));
                    startActivity(intent);
                }
            }
        });
        tvprofilebankinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                UserBankActivity.startPage(ProfileActivity.this, vertifyInfo.user);
            }
        });
        // Registers with the base class event hook; any action other than ACTION_USER_REFRESH is
        // ignored here.
        setEventCallback(new EventCallback() {
            @Override
            public void onCallback(EventInfo event) {

                if (event.action == StateConstant.ACTION_USER_REFRESH) {
                    finish();
                }
            }
        });
    }

    private void adaptScreen() {
        int scrWidth = DisplayUtil.getScreenWidth(this);
        int width = (int) (scrWidth * 0.8);
        llprofilebody.getLayoutParams().width = width;
        int imgHeight = ivprofilecar.getWidth() * 0;
        ivprofilecar.getLayoutParams().height = imgHeight;
        tvprofilepapers.getLayoutParams().width = width;
    }

    private void refreshUI() {
        UserInfo user = vertifyInfo.user;
        // Nothing is filled when the user is missing or realname is exactly empty; a null realname
        // passes this test because "".equals(null) is false.
        if (user != null && !"".equals(user.realname)) {
            // Each image loads only when its URL is not exactly empty, and ImageCache is given a
            // default drawable for that view.
            if (!"".equals(user.avatar))
                ImageCache.loadImage_565(user.avatar, ivprofilehead, R.mipmap.ic_profile_head_default);
            if (!"".equals(user.car_pic))
                ImageCache.loadImage_565(user.car_pic, ivprofilecar, R.mipmap.ic_profile_car_default);
            tvprofilename.setText(user.realname);
            tvprofilelocation.setText(user.area_text);
            tvprofilecarid.setText(user.plate_number);
            tvprofilecarmodel.setText("车型：" + user.car_model);
            // Values are concatenated raw, e.g. capacity_weight 10 gives "载重：10吨".
            tvprofilecarcapacity.setText("载重：" + user.capacity_weight + "吨");
            // Example: lengths 4.2, 2.3 and 1.8 give "车厢规格：4.2m X 2.3m X 1.8m".
            tvprofilecarstandard.setText("车厢规格：" + user.spec_length + "m X " + user.spec_width + "m X " + user.spec_height + "m");
            // The service phone label is set only when a config exists, so otherwise it keeps its
            // layout text.
            if (configInfo != null) {
                tvprofilecall.setText(configInfo.service_phone);
            }
        }
    }

}
