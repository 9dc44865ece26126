/*
 * Shows the settings list and routes taps by position to the profile, help, about and logout
 * actions, with an extra debug entry for test accounts. loadData reads the VertifyInfo passed by
 * getSettingIntent, and the profile and logout paths use it. The profile path first refreshes the
 * user from the server, then opens a verification page or the profile page depending on the user's
 * state. Logout unbinds the push alias, clears account data, opens the login page with the mobile
 * filled in when known, and posts ACTION_LOGOUT.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.business.model.entities.user.UserInfo;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.business.model.push.PushManager;
import com.obrovel.driver.business.view.adapter.SettingAdapter;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.SensorsManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class SettingActivity extends BaseActivity {

    private SettingAdapter adapter;
    private RecyclerView listView;
    private RequestView requestView;

    /**
     * Holds the VertifyInfo from the launching intent, or null if none was given; gotoProfile
     * replaces its user with the fresh copy.
     */
    private VertifyInfo userInfo;
    private Context mContext;

    /**
     * Puts the VertifyInfo under "userInfo", the key that loadData reads back.
     */
    public static Intent getSettingIntent(Context context, VertifyInfo vertifyInfo) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("userInfo", vertifyInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        setStatusbarTransparent();
        initViewById();
        // loadView must run before loadListener, because loadListener sets the click listener on
        // the adapter created there.
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        requestView = (RequestView) findViewById(R.id.view_request);
        listView = (RecyclerView) findViewById(R.id.rv_setting);
    }

    @Override
    public void loadView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        // Rows come from the setting_arrays resource, and their order must match the position
        // cases in loadListener.
        adapter = new SettingAdapter(this, getResources().getStringArray(R.array.setting_arrays));
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        // A missing intent or extra leaves userInfo null; the profile item then does nothing and
        // logout opens login without a mobile.
        if (intent == null) return;
        Serializable serializable = intent.getSerializableExtra("userInfo");
        if (serializable == null) return;
        userInfo = (VertifyInfo) serializable;

    }

    @Override
    public void loadListener() {
        adapter.setItemClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        gotoProfile();
                        break;
                    case 1:
                        gotoHelp();
                        break;
                    case 2:
                        gotoAbout();
                        break;
                    case 3:
                        logout();
                        break;
                    default:
                        break;
                }
                // This check runs after the switch, so when the last position is also 0 to 3, both
                // its action and the debug page start; e.g. with four rows, position 3 shows the
                // logout dialog and also opens DebugActivity.
                if(AccountDao.getInstance().isTest()){//线上版本不显示
                    if(position == adapter.getItemCount() - 1){
                        Intent intent = new Intent(SettingActivity.this, DebugActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void gotoProfile() {
        // Returns without sending a request when no VertifyInfo was passed in.
        if (userInfo == null) {
            return;
        }

        requestView.startLoad();

        UserApi.getInstance().userInfo(this, new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo userNew) {
                requestView.stopLoad();
                // Checks run in order: null response, non-success code, then still under review;
                // each shows a toast and stops without opening a page.
                if (userNew == null) {
                    showToast("网络错误");
                    return;
                }

                if (userNew.code != StateConstant.CODE_SUCCESS) {
                    showToast(userNew.msg);
                    return;
                }

                if (userNew.isVerifying()) {
                    showToast("您尚未通过身份审核，无法查看");
                    return;
                }

                // The fresh user replaces the old one in the held VertifyInfo, so the next page
                // and a later logout see the new data.
                userInfo.user = userNew;

                // Users who still need verification go to the status page and the rest go to the
                // profile page; both receive the whole VertifyInfo.
                if (userNew.isNeedVertify()) {//未认证状态
                    StatusTestActivity.startPage(SettingActivity.this, userInfo);
                } else {
                    ProfileActivity.startPage(SettingActivity.this, userInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestView.stopLoad();
                ToastBox.showBottom(SettingActivity.this, "网络错误");
            }
        });
    }

    private void gotoHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }
    private void gotoPrinterSetting() {
        startActivity(new Intent(this, PrinterSetActivity.class));
        //神策记录点击区域
        SensorsManager.getInstance().clickPrintSet("设置页面");
    }

    private void gotoAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    private void logout() {
        new CustomAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认退出登录？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        // The logout request is sent with the application context and no callback,
                        // so local cleanup goes ahead without waiting for it.
                        UserApi.getInstance().logout(getApplicationContext());
                        //清除别名
                        PushManager.getManager().unbindAlias(SettingActivity.this, AccountDao.getInstance().getUserId());
                        // Runs after the alias unbind, whose user id is read from AccountDao
                        // before this clean.
                        AccountDao.getInstance().clean();

                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // The mobile is passed to the login page only when the whole chain is
                        // non-null and the number is non-empty.
                        if(userInfo != null && userInfo.user != null
                                && !TextUtils.isEmpty(userInfo.user.mobile)){
                            intent.putExtra("mobile", userInfo.user.mobile);
                        }
                        startActivity(intent);
                        // Other pages are told of the logout through EventBus after the login page
                        // starts; this page then finishes.
                        EventBus.getDefault().post(new EventInfo(StateConstant.ACTION_LOGOUT));
                        // 结束当前页面
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

}
