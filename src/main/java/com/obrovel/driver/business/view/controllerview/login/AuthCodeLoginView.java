/*
 * Login form for a mobile number and an SMS verification code, with a resend countdown. A tap on
 * the send button, or a call to requestAuthCode, starts the countdown and asks UserApi to send a
 * code, and the result comes back as Handler messages. The countdown, the button state and the
 * network callbacks share currentTime, sendTimes and isStopCountTime. Callers read the inputs
 * through isCanCommit, getMobile and getAuthCode, which accept only an 11-character number and a
 * 4-character code.
 */
package com.obrovel.driver.business.view.controllerview.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.network.UserApi;
import com.obrovel.driver.constant.StateConstant;

/**
 * describe： 验证码登录 view
 */

public class AuthCodeLoginView extends FrameLayout {

    private ImageView mobileIcon;
    private ImageView codeIcon;
    private EditText mobile;
    private EditText authCode;
    private View mobileLine;
    private View codeLine;
    private TextView authGet;

    private String authData = "";

    /**
     * Message codes for mHandler: a countdown tick, a successful send and a failed send.
     */
    private final static int UPDATE_AUTH_COUNT = 0;
    private final static int REQUEST_SUCCESS = 1;
    private final static int REQUEST_FAIL = 2;

    /**
     * Countdown length in seconds. A currentTime equal to this value means no countdown is
     * running, and the mobile watcher relies on that.
     */
    private final static int ROAD_TIME_COUNT = 60;

    private int currentTime = ROAD_TIME_COUNT;
    /**
     * Counts send attempts, including failed ones, because it is raised before the response
     * arrives. Any value above zero switches the idle label to the resend text.
     */
    private int sendTimes = 0;
    /**
     * Set when a send fails, so the next tick resets the button instead of counting down.
     */
    private boolean isStopCountTime = false;


    public AuthCodeLoginView(@NonNull Context context) {
        this(context,null);
    }

    public AuthCodeLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AuthCodeLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: the views must exist before listeners are attached, and initAuGetState
        // then sets the button's label and enabled state from the current number text.
        init();
        bindListener();
        initAuGetState();
    }

    public boolean isCanCommit(){
        // Only lengths are compared. For example, 11 and 4 characters return true, and 10 and 4
        // return false.
        if(mobile.getText().toString().length()==11 && authCode.getText().toString().length()==4){
            return true;
        }else{
            return false;
        }
    }

    /**
     * The same watcher goes on both fields, so callers can recheck isCanCommit when either text
     * changes. A null watcher is ignored.
     */
    public void addEditTextWatcher(TextWatcher watcher){
        if(watcher!=null){
            mobile.addTextChangedListener(watcher);
            authCode.addTextChangedListener(watcher);
        }
    }

    /**
     * Returns null for any length other than 11, so callers get either a full-length number or
     * null.
     */
    public String getMobile(){
        String value = mobile.getText().toString();
        if(value.length()==11){
            return value;
        }else{
            return null;
        }
    }

    public void setMobileNumber(String value){
        if(!TextUtils.isEmpty(value))
            mobile.setText(value);
    }

    public String getAuthCode(){
        String value = authCode.getText().toString();
        if(value.length()==4){
            return value;
        }else{
            return null;
        }
    }

    private void init() {
        inflate(getContext(), R.layout.view_auth_code_login, this);

        mobileIcon = (ImageView) findViewById(R.id.iv_auth_login_left_icon_mobile);
        codeIcon = (ImageView) findViewById(R.id.iv_auth_login_left_icon_code);

        mobile = (EditText) findViewById(R.id.et_auth_login_phone);
        authCode = (EditText) findViewById(R.id.et_auth_login_code);

        mobileLine = findViewById(R.id.view_auth_login_mobile_line);
        codeLine = findViewById(R.id.view_auth_login_code_line);

        authGet = (TextView) findViewById(R.id.tv_auth_login_auth_get);
    }

    private void bindListener() {
        mobile.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mobileIcon.setImageResource(R.mipmap.ic_login_phone_sele);
                    codeIcon.setImageResource(R.mipmap.ic_login_code_normal);
                }
            }
        });

        authCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mobileIcon.setImageResource(R.mipmap.ic_login_phone_normal);
                    codeIcon.setImageResource(R.mipmap.ic_login_code_sele);
                }
            }
        });

        authGet.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // 监测手机号是否输入正确
                if(mobile.getText().toString().length()==11) {
                    // Runs only for an 11-character number. Other lengths return silently here,
                    // while requestAuthCode itself would show a toast.
                    requestAuthCode();
                }
            }
        });

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is toggled only while no countdown runs, so typing during a countdown
                // cannot re-enable it. For example, with 42 seconds left this branch is skipped.
                if(currentTime==ROAD_TIME_COUNT) {
                    if (mobile.getText().toString().length() == 11) {
                        authGet.setEnabled(true);
                        authGet.setBackground(getResources().getDrawable(R.drawable.shape_rec50_green));
                    } else {
                        authGet.setEnabled(false);
                        authGet.setBackground(getResources().getDrawable(R.drawable.shape_rec50_gray));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置验证码按钮可用状态
     * @param enable true可用，false不可用
     */
    private void setAuthGetEnable(boolean enable) {
        authGet.setEnabled(enable);
        // Enabling also resets currentTime, so the watcher treats the countdown as over. Disabling
        // changes only the background, and the label keeps its old text until the first tick
        // overwrites it.
        if(enable){
            if(sendTimes>0){
                authGet.setText("重新发送");
            }else{
                authGet.setText("发送验证码");
            }
            authGet.setBackground(getResources().getDrawable(R.drawable.shape_rec50_green));
            currentTime = ROAD_TIME_COUNT;
        }else{
            authGet.setBackground(getResources().getDrawable(R.drawable.shape_rec50_gray));
        }
    }

    /**
     * Public so callers can send directly. Unlike the click handler, it shows a toast for a number
     * of the wrong length.
     */
    public void requestAuthCode() {
        if (mobile.getText().toString().length() != 11){
            ToastBox.showBottom(getContext(),"手机号码信息有误");
            return;
        }

        // Clears a stop flag left by an earlier failure, so it cannot end this countdown at its
        // first tick, and drops a tick of that countdown still pending, so only one chain runs.
        isStopCountTime = false;
        mHandler.removeMessages(UPDATE_AUTH_COUNT);
        // The first tick is sent at once, so the label shows the remaining seconds right away.
        // sendTimes is raised before the request, so later labels read resend even if this send
        // fails.
        setAuthGetEnable(false);
        mHandler.sendEmptyMessage(UPDATE_AUTH_COUNT);
        sendTimes++;

        UserApi.getInstance().sendMsg(getContext(), mobile.getText().toString()
                , new Response.Listener<ROResp>() {
                    @Override
                    public void onResponse(ROResp response) {
                        // A null response is handled like a network error. A non-success code
                        // shows the server's message and marks the countdown to stop, without the
                        // generic failure toast.
                        if (response != null) {
                            if (response.code == StateConstant.CODE_SUCCESS) {
                                mHandler.sendEmptyMessage(REQUEST_SUCCESS);
                            } else {
                                ToastBox.showBottom(getContext(),response.msg);
                                isStopCountTime = true;
                                currentTime = ROAD_TIME_COUNT;
                            }
                        } else {
                            mHandler.sendEmptyMessage(REQUEST_FAIL);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(REQUEST_FAIL);
                    }
                });
    }

    /**
     * A field initializer, so it exists before any constructor body runs. The no-argument Handler
     * binds to the Looper of the thread that builds the view, and all ticks and result toasts run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_AUTH_COUNT://更新获取验证码事件
                    if (isStopCountTime) {
                        initAuGetState();
                    } else {
                        // Worked example: from 60, the first tick shows 59s and each later tick
                        // comes one second after the one before. The button reads 0s about 59
                        // seconds after sending, and is then reset.
                        currentTime--;
                        authGet.setText(currentTime + "s");
                        if (currentTime == 0) {
                            initAuGetState();
                        } else {
                            mHandler.sendEmptyMessageDelayed(UPDATE_AUTH_COUNT, 1000);
                        }
                    }
                    break;
                case REQUEST_SUCCESS://请求成功
                    ToastBox.showBottom(getContext(),"发送成功");
                    break;
                case REQUEST_FAIL://请求失败
                    ToastBox.showBottom(getContext(),"发送失败，请重试");
                    isStopCountTime = true;
                    currentTime = ROAD_TIME_COUNT;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the button to idle: it clears the stop flag, picks the send or resend label from
     * sendTimes, restores the full countdown value, and enables the button only for an
     * 11-character number.
     */
    private void initAuGetState() {
        isStopCountTime = false;
        if(sendTimes>0){
            authGet.setText("重新发送");
        }else{
            authGet.setText("发送验证码");
        }
        currentTime = ROAD_TIME_COUNT;
        if(mobile.getText().toString().length()==11) {
            authGet.setEnabled(true);
            authGet.setBackground(getResources().getDrawable(R.drawable.shape_rec50_green));
        }else{
            authGet.setEnabled(false);
            authGet.setBackground(getResources().getDrawable(R.drawable.shape_rec50_gray));
        }
    }
    
}
