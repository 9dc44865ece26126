/*
 * Builds the driver-verification status panel from a VertifyInfo. The constructor inflates
 * layout_task_pre, looks up its step, picture, caption, reason and button views, then picks one
 * status renderer by info.user.status. Each renderer rewrites the same shared view fields. Except
 * on the freeze path, each one ends by wiring the button to open StatusTestActivity. The frozen
 * status instead clears the stored account, opens LoginActivity and finishes the host. Both the
 * button handler and the freeze path cast the context to MainActivity, so the panel must be built
 * with one.
 */
package com.obrovel.driver.business.view.controllerview.login;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.controller.activity.MainActivity;
import com.obrovel.driver.business.controller.activity.StatusTestActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.business.model.entities.user.UserInfo;
import com.obrovel.driver.common.utils.DisplayUtil;
import com.obrovel.driver.common.utils.ScreenUtil;
import com.obrovel.driver.constant.StateConstant;

public class VertifyView{

    private Context       context;
    /**
     * Root of the inflated panel. It is inflated without a parent, so the owner reads this field
     * to add it to its own hierarchy.
     */
    public  View          viewLayout;
    private VertifyInfo   vertifyInfo;
    private static final int TOSURTIFY = 1;
    private static final int TOTEST    = 2;
    private              TextView step1;
    private              TextView step2;
    private              View      tip_X;
    private              ImageView picture;
    private              TextView  reason;
    private              Button    command;
    private              TextView  picTab;

    public VertifyView(Context context, VertifyInfo info) {
        this.context = context;
        this.vertifyInfo = info;
        viewLayout = LayoutInflater.from(context).inflate(R.layout.layout_task_pre, null);
        step1 = (TextView) viewLayout.findViewById(R.id.tv_task_pre_step1);
        step2 = (TextView) viewLayout.findViewById(R.id.tv_task_pre_step2);
        tip_X = viewLayout.findViewById(R.id.view_status_test_tip_x);
        picture = (ImageView) viewLayout.findViewById(R.id.iv_task_pre_pic);
        picTab = (TextView) viewLayout.findViewById(R.id.tv_task_pre_pic_tab);
        reason = (TextView) viewLayout.findViewById(R.id.tv_task_pre_reason);
        command = (Button) viewLayout.findViewById(R.id.btn_status_pre_test);
        // Must run after every lookup above, since each status branch writes to those view fields.
        // It runs only here, so a later status change needs a new instance.
        setData(info);
    }

    private void setData(VertifyInfo info) {
        UserInfo userInfo = info.user;
        // info.user must be non-null here. A status with no case below leaves the layout as
        // inflated, with no click listener on the button.
        switch (info.user.status) {
            case StateConstant.STATUS_REGIST_SUCCESS:
                preVertify(userInfo);
                break;
            case StateConstant.STATUS_SERTIFING:
                vertifingAndFinishedTest(userInfo);
                break;
            case StateConstant.STATUS_SERTIFY_FAILED:
                vertifyFail(userInfo);
                break;
            case StateConstant.STATUS_SERTIFY_FREEZE:
                freezeUser();
                break;
        }
    }

    /**
     * Every non-freeze branch calls this last, and a repeat call just replaces the previous
     * listener. The click passes on the same VertifyInfo the panel was built with.
     */
    private void loadListener() {
        command.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                StatusTestActivity.startPage((MainActivity) context, vertifyInfo);
            }
        });
    }

    private void preVertify(UserInfo user) {
        step2.setBackground(context.getResources().getDrawable(R.mipmap.ic_status_test_progress2_grey));
        tip_X.setVisibility(View.GONE);
        picture.setVisibility(View.GONE);
        // Wrap-content params for the caption. The switch below only adds a top margin, so a
        // screen state it does not list leaves the margin at zero.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        picTab.setText("恭喜,注册成功");
        reason.setText("完成身份验证后才能接单");
        command.setText("身份验证");
        loadListener();
        // For example, the 720x1280 state gets an 80 dp top margin, converted to pixels by
        // DisplayUtil.dip2px before it is applied.
        switch (ScreenUtil.getScreenState()) { //根据屏幕精度来设置偏移
            case ScreenUtil.SIZE_480_800:
                param.setMargins(0, DisplayUtil.dip2px(context, 50), 0, 0);
                break;

            case ScreenUtil.SIZE_720_1280:
                param.setMargins(0, DisplayUtil.dip2px(context, 80), 0, 0);
                break;

            case ScreenUtil.SIZE_1080_1920:
                param.setMargins(0, DisplayUtil.dip2px(context, 100), 0, 0);
                break;
        }
        picTab.setLayoutParams(param);
    }

    private void vertifingAndNotFinishTest(UserInfo user) {
        step2.setBackground(context.getResources().getDrawable(R.mipmap.ic_status_test_progress2_grey));
        tip_X.setVisibility(View.GONE);
        picture.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_status_test_vertifing));
        picture.setVisibility(View.VISIBLE);
        picTab.setText("身份验证进行中");
        reason.setText("验证周期为1-2天,请耐心等待~");
        command.setText("参加培训");
        loadListener();
    }

    private void vertifingAndFinishedTest(UserInfo user) {
        step2.setBackground(context.getResources().getDrawable(R.mipmap.ic_status_test_progress2_grey));
        tip_X.setVisibility(View.GONE);
        picture.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_status_test_vertifing));
        picture.setVisibility(View.VISIBLE);
        picTab.setText("身份验证进行中");
        reason.setText("验证周期为1-2天,请耐心等待~");
        command.setText("验证进行中");
        // With the button disabled, taps do not reach the listener that loadListener attaches
        // below, so this state offers no way forward from the panel.
        command.setEnabled(false);
        command.setBackground(context.getResources().getDrawable(R.drawable.shape_status_submit_before));
        loadListener();
    }

    private void vertifyFail(UserInfo user) {
        step2.setBackground(context.getResources().getDrawable(R.mipmap.ic_status_test_progress2_grey));
        tip_X.setVisibility(View.VISIBLE);
        picture.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_status_test_banned));
        picture.setVisibility(View.VISIBLE);
        picTab.setText("身份验证被驳回");
        // The reason line shows the user's banned_reason rather than fixed text. This is the only
        // branch that makes the X marker visible.
        reason.setText(user.banned_reason);
        command.setText("身份验证");
        loadListener();
    }

    private void vertifySuccess(UserInfo user) {
        // The only branch that switches the second progress step to the green drawable and blanks
        // the reason line.
        step2.setBackground(context.getResources().getDrawable(R.mipmap.ic_status_test_progress2_green));
        tip_X.setVisibility(View.GONE);
        picture.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_status_test_success));
        picture.setVisibility(View.VISIBLE);
        picTab.setText("恭喜,身份验证成功");
        reason.setText("");
        command.setText("参加培训");
        loadListener();
    }

    private void freezeUser() {
        //清空用户数据
        AccountDao.getInstance().clean();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        ToastBox.showBottom(context, "您的账户被冻结~");
        ((MainActivity) context).finish();
    }
}
