/*
 * Receives a Volley reply for an ROResp request, manages an optional progress hud and
 * pull-to-refresh layout, and dispatches by result code. Every reply or error first runs
 * onNessaryCallback, which marks the request finished and closes the hud and the refresh layout.
 * Only a success code then reaches the subclass's onResult. With needDelay, the hud appears only
 * if the request is still unfinished two seconds after showLoading, which BaseNetWork2 calls
 * before sending.
 */
package com.obrovel.driver.base.network;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhimadj.net.ROResp;
import com.obrovel.driver.app.AppContext;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.common.utils.ToastUtil;
import com.obrovel.driver.constant.StateConstant;

public abstract class ServerCallBack<T extends ROResp> implements Response.Listener<T>, Response.ErrorListener {

    private KProgressHUD mLoadingHud;
    private SmartRefreshLayout refreshLayout;

    /**
     * Set once a reply or error arrives; the delayed hud checks this flag so it never opens after
     * completion.
     */
    private boolean finishedRequest = false;
    private boolean needDelay = false;
    private boolean successRequest = false;
    private boolean showErrorToast = true;

    public ServerCallBack() {

    }

    public ServerCallBack(KProgressHUD hud) {
        this.mLoadingHud = hud;
    }

    public ServerCallBack(KProgressHUD hud, SmartRefreshLayout refreshLayout) {
        this.mLoadingHud = hud;
        this.refreshLayout = refreshLayout;
    }

    public ServerCallBack(KProgressHUD hud, boolean needDelay) {
        this.mLoadingHud = hud;
        this.needDelay = needDelay;
    }

    @Override
    public void onResponse(T response) {
        onNessaryCallback();

        if (response == null) {
            ToastUtil.show("网络错误");
        } else {
            if (response.code == StateConstant.CODE_SUCCESS) {
                onResult(response);
                // Set only after onResult returns, so isSuccessRequest is false while onResult
                // runs and stays false if onResult throws.
                successRequest = true;
            } else if (response.code == StateConstant.CODE_TOKEN_DATA_OUT) {
                Intent intent = new Intent(AppContext.getInstance().getContext(), LoginActivity.class);
                // The application context is not an activity, so NEW_TASK is required to start an
                // activity from it; CLEAR_TASK removes the existing task's screens so login
                // replaces them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppContext.getInstance().getContext().startActivity(intent);
            } else {
                // Error toasts can be turned off with setShowErrorToast, and an empty msg shows
                // nothing.
                if (showErrorToast)
                    if (!TextUtils.isEmpty(response.msg))
                        ToastUtil.show(response.msg);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onNessaryCallback();
        ToastUtil.show("网络错误");
    }


    public abstract void onResult(T response);

    public void onNessaryCallback() {
        finishedRequest = true;
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void showLoading() {
        if (mLoadingHud == null)
            return;
        if (!needDelay)
            mLoadingHud.show();
        else
            delayShowLoading();
    }

    public boolean isSuccessRequest() {
        return successRequest;
    }

    private void hideLoading() {
        if (mLoadingHud != null)
            mLoadingHud.dismiss();
    }

    private void delayShowLoading() {
        // Posts message 1 after 2000 ms; the handler then shows the hud only if finishedRequest is
        // still false.
        delayLoadingHandler.sendEmptyMessageDelayed(1, 1000 * 2);
    }

    private Handler delayLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!finishedRequest && mLoadingHud != null) {
                mLoadingHud.show();
            }
        }
    };

}
