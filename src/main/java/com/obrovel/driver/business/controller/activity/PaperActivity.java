/*
 * Shows up to four document pictures of the user, taken from the UserInfo passed in the "userInfo"
 * intent extra. loadData runs before loadView in onCreate because loadView reads userInfo; without
 * the extra, all four image views stay as laid out.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.zhimadj.utils.ImageCache;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.entities.user.UserInfo;

/**
 * 文件链接
 */

public class PaperActivity extends BaseActivity {

    /**
     * The array size has to match the four image ids read in initViewById.
     */
    private int itemAmount = 4;
    private ImageView[] pics = new ImageView[itemAmount];

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper);

        setStatusbarTransparent();

        initViewById();
        loadData();
        loadView();
        loadListener();
    }

    @Override
    public void initViewById() {
        // Index order fixes which picture lands in which view: 0 id card, 1 driving licence, 2
        // licence, 3 operation licence.
        pics[0] = (ImageView) findViewById(R.id.iv_paper0);
        pics[1] = (ImageView) findViewById(R.id.iv_paper1);
        pics[2] = (ImageView) findViewById(R.id.iv_paper2);
        pics[3] = (ImageView) findViewById(R.id.iv_paper3);
    }

    @Override
    public void loadView() {
        if (userInfo != null) {
            // Only an exactly empty string skips loading; a null field is not equal to "" and
            // still goes to loadImage. Each loaded image uses the same default placeholder.
            if (!"".equals(userInfo.id_card_pic)) {
                ImageCache.loadImage(userInfo.id_card_pic, pics[0], R.mipmap.ic_profile_car_default);
            }
            if (!"".equals(userInfo.driving_licence_pic)) {
                ImageCache.loadImage(userInfo.driving_licence_pic, pics[1], R.mipmap.ic_profile_car_default);
            }
            if (!"".equals(userInfo.license_pic)) {
                ImageCache.loadImage(userInfo.license_pic, pics[2], R.mipmap.ic_profile_car_default);
            }
            if (!"".equals(userInfo.operation_licence_pic)) {
                ImageCache.loadImage(userInfo.operation_licence_pic, pics[3], R.mipmap.ic_profile_car_default);
            }
        }
    }

    @Override
    public void loadData() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
    }

    @Override
    public void loadListener() {

    }
}
