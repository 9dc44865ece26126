/*
 * Shows the signed-in driver's profile and offers back, logout and a link to the training rules
 * page. Response listeners are built in loadRequestListener, which loadListener calls. onCreate
 * runs loadListener before loadData so that both listeners already exist when loadData passes them
 * to UserApi.userInfo; in the opposite order the request would receive null listeners. A
 * successful response fills the profile text fields, and the back, logout and rules clicks share
 * the onClick switch.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.entities.user.UserInfo;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.common.utils.LU;
import com.obrovel.driver.constant.ServerApi;

public class MineActivity extends BaseActivity {
    private ImageView back;
    private Button btnFinish;
    private TextView tvExpand, checkMore;
    private TextView phone, name, idCard, carNum, carModel;
    private TextView rank,weights;
    /**
     * Assigned in loadRequestListener and null until then, so they must be set before loadData
     * uses them.
     */
    private Response.Listener<UserInfo> successListener = null;
    private Response.ErrorListener errorListener = null;
    private UserApi netWork = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        setStatusbarTransparent();
        initViewById();
        loadListener();
        loadData();
    }

    @Override
    public void loadView() {

    }

    @Override
    public void initViewById() {
        back = (ImageView) findViewById(R.id.iv_mine_back);
        btnFinish = (Button) findViewById(R.id.btn_mine_finish_login);
        phone = (TextView) findViewById(R.id.tv_item_mine_phone);
        name = (TextView) findViewById(R.id.tv_item_mine_name);
        idCard = (TextView) findViewById(R.id.tv_item_mine_id);
        carNum = (TextView) findViewById(R.id.tv_item_mine_car_num);
        carModel = (TextView) findViewById(R.id.tv_item_mine_car_model);
        tvExpand = (TextView) findViewById(R.id.tv_mine_expand);
        checkMore = (TextView) findViewById(R.id.tv_item_mine_train_regulation);
        weights = (TextView) findViewById(R.id.tv_item_mine_car_weight);
        rank = (TextView) findViewById(R.id.tv_item_mine_car_rank);
    }

    @Override
    public void loadData() {
        LU.e("before network");
        netWork = UserApi.getInstance();
        // Sends the profile request; the result comes back to successListener or errorListener.
        netWork.userInfo(this,successListener,errorListener);
        LU.e("after network");
    }

    @Override
    public void loadListener() {
        // Passing this routes these three views into the onClick switch below.
        back.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        checkMore.setOnClickListener(this);
        loadRequestListener();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_mine_back:
                finish();
                break;
            case R.id.btn_mine_finish_login:
                LU.d("执行退出登录");
                // Clears the stored account before opening LoginActivity. finish then removes this
                // profile from the back stack, so pressing back from the login screen does not
                // return to it.
                AccountDao.getInstance().clean();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.tv_item_mine_train_regulation:
                // Opens the current web URL in WebviewActivity with the title shown there.
                startActivity(WebviewActivity.getIntent(this, ServerApi.getCurrentWebUrl(),"培训守则", false));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadRequestListener() {
        successListener = new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                phone.setText(response.mobile);
                name.setText(response.realname);
                idCard.setText(response.id_code);
                carNum.setText(response.plate_number);
                carModel.setText(response.car_model);
                // The weight is shown only when non-empty; otherwise the text from the layout
                // stays. equals is called on the field itself, so the response must carry a
                // non-null value.
                if (!response.capacity_weight.equals("")) {
                    weights.setText(response.capacity_weight);
                }
                // All three dimensions must be non-empty, and they are joined with X. For example,
                // length 420, width 190 and height 200 show as 420X190X200.
                if (!response.spec_length.equals("")&&!response.spec_width.equals("")&&!response.spec_height.equals("")) {
                    rank.setText(response.spec_length + "X" + response.spec_width + "X" + response.spec_height);
                }
            }
        };
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MineActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                LU.e("faild to get data ");
            }
        };
        // tvExpand closes the screen, the same as the back button.
        tvExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

    }
}
