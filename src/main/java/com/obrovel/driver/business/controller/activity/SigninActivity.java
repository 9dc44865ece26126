/*
 * Shows the sign-in layout with a transparent status bar, running the four setup hooks in the same
 * fixed order the other activities use, though only loadView does any work.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;

import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;

public class SigninActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
    }

    @Override
    public void loadView() {
        setStatusbarTransparent();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadListener() {
    }


}
