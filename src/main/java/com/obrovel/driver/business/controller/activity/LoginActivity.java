/*
 * Runs the phone-number and auth-code login screen. Input from the login view goes through
 * UserApi; on success the token and user id are saved in AccountDao and the main screen opens. If
 * the server reports an unregistered account, a dialog offers to resend the same request with a
 * register type. Tapping the logo 20 times toggles a saved test-environment flag and the analytics
 * server address; testCount is shared by logoCount and setTestState. The login button's enabled
 * state and colour are set through setCommitEnable by the text watcher, the empty-input check and
 * both request callbacks.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.app.AppContext;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.entities.ROLogin;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.business.view.controllerview.login.AuthCodeLoginView;
import com.obrovel.driver.common.utils.StatusBarUtil;
import com.obrovel.driver.common.view.dialog.CustomAlertDialog;
import com.obrovel.driver.common.view.request.LoadingLayout;
import com.obrovel.driver.constant.StateConstant;

/**
 *
 * @name LoginActivity
 * @description 登录
 *
 */
public class LoginActivity extends BaseActivity {
    private ImageView logo;
    private Button btnLogin;
    private AuthCodeLoginView loginView;

    private TextView switchTip;
    private TextView deviceRegist;

    private LoadingLayout loadingLayout;

    private int testCount = 0;

    /**
     * Can be called from outside any activity because it uses the application context. That
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and CLEAR_TASK drops the existing
     * task, so Back cannot return to screens from before login.
     */
    public static void start() {
        Context c = AppContext.getInstance().getContext();
        Intent intent = new Intent(c, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewById must run before loadView, initTestSwitch and loadListener, because each of
        // them dereferences the view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setTranslucent(this, 30);
        setSoftInputMode();
        initViewById();
        loadView();
        initTestSwitch();
        loadListener();
    }

    /**
     * 设置键盘模式
     */
    private void setSoftInputMode() {
        // Pan mode shifts the window instead of resizing it, so the keyboard does not squeeze the
        // login form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_logo:
                logoCount();
                break;
            case R.id.btn_login_login:
                // A null type means a plain login; only the registration dialog passes a type.
                login(null);
                break;
        }
    }

    @Override
    public void initViewById() {
        logo = (ImageView) findViewById(R.id.iv_login_logo);
        btnLogin = (Button) findViewById(R.id.btn_login_login);
        loginView = (AuthCodeLoginView) findViewById(R.id.view_login);
        switchTip = (TextView) findViewById(R.id.tv_login_swich_tip);
        deviceRegist = (TextView) findViewById(R.id.tv_login_device_regist);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadding_login);
    }

    @Override
    public void loadView() {
        // An optional "mobile" extra prefills the phone field; null or empty leaves it untouched.
        String phone = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(phone)) {
            loginView.setMobileNumber(phone);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadListener() {
        logo.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        loginView.addEditTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every keystroke, so the button follows whatever
                // loginView.isCanCommit decides about the current input.
                if (loginView.isCanCommit()) {
                    setCommitEnable(true);
                } else {
                    setCommitEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        deviceRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, DeviceRegistActivity.class));
            }
        });
        // A long press on the same link opens a different login screen instead of device
        // registration.
        deviceRegist.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(LoginActivity.this, BDLoginActivity.class));
                return true;
            }
        });
    }

    /**
     * 登录
     */
    private void login(String type) {
        String phone = loginView.getMobile();
        String authCode = loginView.getAuthCode();

        // The button is re-enabled here so a rejected tap does not leave it stuck disabled.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, "账号或验证码不能为空", Toast.LENGTH_SHORT).show();
            setCommitEnable(true);
            return;
        }

        loadingLayout.startLoading();
        // The button stays disabled until one of the two callbacks runs, which blocks duplicate
        // requests while one is in flight.
        setCommitEnable(false);
        UserApi.getInstance().login(this, phone, authCode, type, new Response.Listener<ROLogin>() {
            @Override
            public void onResponse(ROLogin response) {
                // The button and loading state are restored before the null check, so they recover
                // even when the response cannot be read.
                setCommitEnable(true);
                loadingLayout.stopLoading();
                if (response == null) {
                    Toast.makeText(LoginActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (response.code == StateConstant.CODE_SUCCESS) {
                    // The token and user id are stored before MainActivity starts; finish removes
                    // login from the back stack.
                    AccountDao.getInstance().setToken(response.token);
                    AccountDao.getInstance().setUserId(response.id);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else if (response.code == StateConstant.CODE_UNREGIST) {
                    new CustomAlertDialog.Builder(LoginActivity.this)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage(response.msg)
                            .setPositiveButton("注册", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Repeats the whole login with the same input fields, passing
                                    // "1" as the register type.
                                    login("1");//registType :1
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    Toast.makeText(LoginActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setCommitEnable(true);
                loadingLayout.stopLoading();
                Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Restores the saved flag on each launch, so the tip visibility and analytics endpoint match
     * the stored environment.
     */
    private void initTestSwitch() {
        boolean isTest = AccountDao.getInstance().isTest();
        if (isTest) {
            setTestState(true);
        } else {
            setTestState(false);
        }
    }

    /**
     * Trace from production: taps 17, 18 and 19 show 3, 2 and 1 taps remaining, and tap 20
     * switches to test. Because setTestState(true) sets the count to 20, the next tap makes 21 and
     * switches back to production, which resets the count to 0. When test mode is restored at
     * startup, a single tap therefore returns to production.
     */
    private void logoCount() {
        testCount++;
        if (testCount == 20) {
            AccountDao.getInstance().setTestSwitch(true);
            setTestState(true);
            ToastBox.showBottom(this, "已切换为测试环境");
        } else if (testCount > 20) {
            AccountDao.getInstance().setTestSwitch(false);
            setTestState(false);
            ToastBox.showBottom(this, "已切换为正式环境");
        } else if (testCount > 16) {
            ToastBox.showBottom(this, "再次点击" + (20 - testCount) + "下");
        }
    }

    /**
     * Also resets testCount to 20 or 0 so that logoCount's thresholds line up with the current
     * mode. INVISIBLE keeps the tip's space in the layout.
     */
    private void setTestState(boolean isTest) {
        if (isTest) {
            testCount = 20;
            switchTip.setVisibility(View.VISIBLE);
            SensorsDataAPI.sharedInstance().setServerUrl("http://sa.analytics.example:8106/sa?project=supply_test");
        } else {
            testCount = 0;
            switchTip.setVisibility(View.INVISIBLE);
            SensorsDataAPI.sharedInstance().setServerUrl("http://sa.analytics.example:8106/sa?project=supply");

        }
    }

    /**
     * Keeps the enabled flag and the green or gray background in step, so a disabled button always
     * looks disabled.
     */
    private void setCommitEnable(boolean enable) {
        btnLogin.setEnabled(enable);
        if (enable) {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.shape_rec20_green));
        } else {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.shape_rec20_gray));
        }
    }

}
