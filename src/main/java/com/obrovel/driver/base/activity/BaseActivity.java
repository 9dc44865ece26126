/*
 * Base for portrait-only FragmentActivity screens that receive bus events and Volley responses.
 * onCreate registers the activity on the EventBus, which onDestroy undoes, locks portrait and
 * creates a CameraUtil that receives every activity result. The inner ResponseListener stops the
 * RequestView, then routes an ROResp by its code: success goes to processCallback, token expiry
 * clears the account and opens LoginActivity, and any other code only shows the message.
 * Permission results reach mPermissionCallBack, and bus events reach mEventCallback on the posting
 * thread.
 */
package com.obrovel.driver.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.R;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.common.commoninterface.event.EventCallback;
import com.obrovel.driver.common.utils.CameraUtil;
import com.obrovel.driver.common.utils.StatusBarUtil;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * BaseActivity
 */

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected PermissionRequestCallBack mPermissionCallBack = null;//权限请求回调
    protected EventCallback mEventCallback = null;
    /**
     * Created in onCreate and null before that.
     */
    public CameraUtil cameraUtil;
    /*========================== 针对有加载网络请求的界面使用 =============================*/
    protected RequestView mRequestView;//请求显示

    /**
     * Both loading toggles do nothing until a subclass assigns mRequestView.
     */
    public void startLoad() {
        if (mRequestView == null) return;
        mRequestView.startLoad();
    }

    public void stopLoad() {
        if (mRequestView == null) return;
        mRequestView.stopLoad();
    }

    /*========================== 布局初始化 =============================================*/

    public abstract void loadView();

    public abstract void initViewById();

    public abstract void loadListener();

    public abstract void loadData();

    public void refreshNetDataByBase(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the activity can receive events from then
        // until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 不可横向
        cameraUtil = new CameraUtil(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, whatever its request code, so CameraUtil decides which ones
        // belong to it.
        cameraUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*============================ 回调接口 ========================================*/
    public interface PermissionRequestCallBack {
        void onAllGranted(String[] permissions);

        void onDeined(String[] permissions);
    }

    /**
     * Inner rather than static, so it reaches the activity's RequestView and context. T must be an
     * ROResp type, because onResponse casts every non-null response to ROResp.
     */
    public abstract class ResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {
        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(T response) {
            if (mRequestView != null) {
                mRequestView.stopLoad();
            }

            // A null response shows a failure toast and never reaches processCallback.
            if (response == null) {
                ToastBox.showBottom(BaseActivity.this, "数据请求失败~");
                return;
            }

            ROResp result = (ROResp) response;
            switch (result.code) {
                case StateConstant.CODE_SUCCESS:
                    processCallback(response);
                    break;
                // On an expired token, the account data is cleared and the login screen opened
                // before the server's message is shown.
                case StateConstant.CODE_TOKEN_DATA_OUT:
                    processTokenTimeout();
                    ToastBox.showBottom(BaseActivity.this, result.msg);
                    break;
                default:
                    ToastBox.showBottom(BaseActivity.this, result.msg);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On a network error only the RequestView switches to its error state. No toast is
            // shown and processCallback is not called.
            if (mRequestView != null) {
                mRequestView.error();
            }
        }

        /**
         * 处理业务得到结果
         */
        protected abstract void processCallback(T response);


        /**
         * 处理token过期问题
         */
        private void processTokenTimeout() {
            //清空帐户数据
            AccountDao.getInstance().clean();
            //回到登陆页
            Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 请求权限
     */
    protected void askRuntimePermission(Activity ac, String[] per) {
        // Any exception thrown here is printed and not rethrown.
        try {
            // Below Android M nothing is requested and onAllGranted fires at once, since
            // permissions are granted at install time.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // mPermissionCallBack is read only when the result arrives, so it must be set
                // through setPermissionCallBack before then. While it is null, the result is
                // dropped.
                new RTPermission.Builder()
                        .permissions(per)
                        .start(ac, new OnPermissionResultListener() {
                            @Override
                            public void onAllGranted(String[] strings) {
                                if (mPermissionCallBack != null)
                                    mPermissionCallBack.onAllGranted(strings);
                            }

                            @Override
                            public void onDeined(String[] strings) {
                                if (mPermissionCallBack != null)
                                    mPermissionCallBack.onDeined(strings);
                            }
                        });
            } else if (mPermissionCallBack != null) {
                mPermissionCallBack.onAllGranted(per);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置权限回调
     */
    protected void setPermissionCallBack(PermissionRequestCallBack callback) {
        this.mPermissionCallBack = callback;
    }

    /**
     * 设置事件回调
     */
    protected void setEventCallback(EventCallback callback) {
        this.mEventCallback = callback;
    }

    /**
     * PostThread delivers on the thread that posted the event, which may not be the main thread,
     * unlike Base3Activity's subscriber.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void eventCallback(EventInfo info) {
        if (mEventCallback != null) mEventCallback.onCallback(info);
    }

    /**
     * 设置状态栏颜色为主题色
     */
    public void setStatusbarTransparent() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme), 0);
    }

    protected void showToast(String txt) {
        // Empty or null text shows nothing.
        if (TextUtils.isEmpty(txt)) return;
        ToastBox.showBottom(this, txt);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A subclass that overrides onClick keeps click tracking only if it calls super.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
