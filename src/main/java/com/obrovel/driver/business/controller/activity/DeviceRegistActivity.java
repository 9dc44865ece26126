/*
 * Collects a name and a phone number and posts them to the server through UserApi, reporting the
 * result with a toast. The close icon finishes the screen, and the submit button runs submit.
 * submit checks the input, shows the inherited mRequestView loading state and disables the button,
 * then sends the request. Both the success and the error callback stop loading and re-enable the
 * button before showing their message.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegistActivity extends BaseActivity {

    private RelativeLayout rldeviceregistactionbar;
    private EditText etdeviceregistphone, etdeviceregistuser;
    private TextView tvdeviceregistsubmit;
    private ImageView ivdeviceregistclose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_regist);

        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {

        // Loading indicator started by submit and stopped in both request callbacks.
        mRequestView = (RequestView) findViewById(R.id.rv_device_regist);
        ivdeviceregistclose = (ImageView) findViewById(R.id.iv_device_regist_close);
        tvdeviceregistsubmit = (TextView) findViewById(R.id.tv_device_regist_submit);
        etdeviceregistphone = (EditText) findViewById(R.id.et_device_regist_phone);
        etdeviceregistuser = (EditText) findViewById(R.id.et_device_regist_user);
        rldeviceregistactionbar = (RelativeLayout) findViewById(R.id.rl_device_regist_actionbar);

    }

    @Override
    public void loadView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadListener() {
        ivdeviceregistclose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                finish();
            }
        });

        tvdeviceregistsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                submit();
            }
        });
    }


    /**
     * Checks run in order (name empty, phone empty, phone shorter than 11 characters), and the
     * first failure toasts and returns without a request. For example "1380013800" has 10
     * characters and gets the incomplete-number toast. Only length is checked, so longer input or
     * non-digits pass, and a name of spaces is not empty.
     */
    private void submit() {
        String name = etdeviceregistuser.getText().toString();
        String phone = etdeviceregistphone.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastBox.showBottom(this, "姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastBox.showBottom(this, "手机号不能为空");
            return;
        }

        if (phone.length() < 11) {
            ToastBox.showBottom(this, "请输入完整手机号");
            return;
        }
        // The button stays disabled while the request is in flight, which stops repeat submits
        // until a callback re-enables it.
        mRequestView.startLoad();
        tvdeviceregistsubmit.setEnabled(false);
        // The server receives the name under "name" and the phone under "mobile".
        Map<String, String> data = new HashMap<>();
        data.put("name", name);
        data.put("mobile", phone);
        UserApi.getInstance().postDeviceReist(this, data, new Response.Listener<ROResp>() {
            @Override
            public void onResponse(ROResp response) {
                mRequestView.stopLoad();
                tvdeviceregistsubmit.setEnabled(true);
                // A null response gets the same network-error toast as a failed request, and a
                // non-success code shows the server's own msg.
                if (response != null) {
                    if (response.code == StateConstant.CODE_SUCCESS) {
                        ToastBox.showBottom(DeviceRegistActivity.this, "提交成功~");
                    } else {
                        ToastBox.showBottom(DeviceRegistActivity.this, response.msg);
                    }
                } else {
                    ToastBox.showBottom(DeviceRegistActivity.this, "网络错误~");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure path: it undoes the loading state and the disabled button just as
                // onResponse does, so the form can be submitted again.
                mRequestView.stopLoad();
                tvdeviceregistsubmit.setEnabled(true);
                ToastBox.showBottom(DeviceRegistActivity.this, "网络错误~");
            }
        });
    }
}
