/*
 * Handles account and driver-profile requests: captcha login, logout, captcha sending,
 * registration, password change, token refresh, profile and verification reads, image upload, and
 * updates to driver, device and bank details. Most methods build or take a parameter map and
 * forward it with the caller's listeners to doGet or doPost from BaseNetWork. The logout and
 * refreshToken methods supply their own listeners and only log, and refreshToken also writes the
 * new token back into AccountDao. The uploadPicture method has both a doSyncPost form that returns
 * a string and a listener form. One instance is created lazily and shared.
 */
package com.obrovel.driver.business.model.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.LogUtils;
import com.zhimadj.utils.mutiapp.MutiAppPreventManager;
import com.obrovel.driver.base.activity.BaseActivity;
import com.obrovel.driver.base.network.BaseNetWork;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.entities.PicUploadInfo;
import com.obrovel.driver.business.model.entities.ROLogin;
import com.obrovel.driver.business.model.entities.TokenInfo;
import com.obrovel.driver.business.model.entities.VertifyInfo;
import com.obrovel.driver.business.model.entities.user.UserBankUpdateResult;
import com.obrovel.driver.business.model.entities.user.UserInfo;
import com.obrovel.driver.constant.StateConstant;
import com.obrovel.driver.manager.SensorsManager;

import java.util.HashMap;
import java.util.Map;

public class UserApi extends BaseNetWork {

    private UserApi() {

        super();
    }

    /**
     * Volatile so the first check in getInstance, made without the lock, cannot see a
     * half-initialised instance.
     */
    private static volatile UserApi singleton;

    public static UserApi getInstance() {
        if (singleton == null) {
            synchronized (UserApi.class) {
                if (singleton == null) {
                    singleton = new UserApi();
                }
            }
        }
        return singleton;
    }

    public void login(Context context, String mobile, String captcha, String reg, Response.Listener<ROLogin> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        // The mobile and captcha values are put in unconditionally, unlike reg, which is only sent
        // when non-empty.
        param.put("mobile", mobile);
        param.put("captcha", captcha);
        // The string from MutiAppPreventManager is sent as mobile_virtual_apps only when
        // non-empty; when it is null or empty the key is omitted.
        String appsStr = MutiAppPreventManager.getInstance().getInstalledMutiApp();
        if (!TextUtils.isEmpty(appsStr)) {
            param.put("mobile_virtual_apps", appsStr);
        }
        if (!TextUtils.isEmpty(reg)) {
            param.put("reg", reg);
        }
        doPost(context, "https://delivery.example/user/captcha_login", param, ROLogin.class, listener, errorListener);
    }

    public void logout(Context context) {
        // Fire-and-forget: the listeners only log, so the caller learns nothing about the outcome.
        // A null response counts as a failure, the same as a non-success code or a Volley error.
        doPost(context, "https://delivery.example/user/logout", ROResp.class, new Response.Listener<ROResp>() {
            @Override
            public void onResponse(ROResp roResp) {
                if (roResp != null && roResp.code == StateConstant.CODE_SUCCESS) {
                    LogUtils.d("退出登录成功");
                } else {
                    LogUtils.d("退出登录失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.d("退出登录失败");
            }
        });
    }

    public void sendMsg(Context context, String mobile, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        // The click is recorded before the request is sent, so it is counted even if the captcha
        // request later fails.
        SensorsManager.getInstance().clickAuthcode();
        doPost(context, "https://delivery.example/user/captcha", param, ROResp.class, listener, errorListener);
    }

    public void regist(Context context, String mobile, String captcha, String password, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("captcha", captcha);
        param.put("password", password);
        doPost(context, "https://delivery.example/user/reg", param, ROResp.class, listener, errorListener);
    }

    public void changePWD(Context context, String mobile, String captcha, String password, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("captcha", captcha);
        param.put("password", password);
        doPost(context, "https://delivery.example/user/chg_pwd", param, ROResp.class, listener, errorListener);
    }

    public void refreshToken(Context context) {
        final AccountDao accountDao = AccountDao.getInstance();
        Map<String, String> param = new HashMap<>();
        String token = accountDao.getToken();
        // No stored token means nothing to refresh, so the method returns before any request.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        param.put("token", token);
        // When AccountDao reports isBDLogin, the refresh is skipped as well, even though a token
        // exists.
        if (AccountDao.getInstance().isBDLogin()) {
            return;
        }
        doPost(context, "https://delivery.example/user/refresh_token", param, TokenInfo.class, new Response.Listener<TokenInfo>() {
            @Override
            public void onResponse(TokenInfo roResp) {
                if (roResp.code == StateConstant.CODE_SUCCESS) {
                    LogUtils.d("刷新token成功");
                    // Only a success code replaces the stored token; any other code, and any
                    // Volley error, leaves the old token in AccountDao.
                    accountDao.setToken(roResp.token);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.d("刷新token失败");
            }
        });
    }

    public void userInfo(Context context, Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        doGet(context, "https://delivery.example/user/info", UserInfo.class, listener, errorListener);
    }

    public void getVertify(Context context, Response.Listener<VertifyInfo> listener, Response.ErrorListener errorListener) {
        doGet(context, "https://delivery.example/user/verify_info", VertifyInfo.class, listener, errorListener);
    }

    public String uploadPicture(Context context, String picture) {
        Map<String, String> param = new HashMap<>();
        param.put("img_data", picture);
        PicUploadInfo picUploadInfo = doSyncPost(context, "https://delivery.example/user/upload_img", param, PicUploadInfo.class);
        // Returns prefix followed by uri, e.g. prefix "p/" and uri "a.jpg" give "p/a.jpg"; a null
        // result from doSyncPost yields an empty string instead.
        return picUploadInfo != null ? picUploadInfo.prefix + picUploadInfo.uri : "";
    }

    /**
     * Same upload endpoint and img_data key as the returning overload, but the result reaches the
     * listeners as PicUploadInfo without being joined into one string.
     */
    public void uploadPicture(Context context, String picture, Response.Listener<PicUploadInfo> listener, Response.ErrorListener errorListener) {
        Map<String, String> param = new HashMap<>();
        param.put("img_data", picture);
        doPost(context, "https://delivery.example/user/upload_img", param, PicUploadInfo.class, listener, errorListener);
    }

    public void updateDriverMsg(Context context, Map<String, String> param, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        doPost(context, "https://delivery.example/user/update_verify_info", param, ROResp.class, listener, errorListener);
    }

    public void postDeviceReist(Context context, Map<String, String> param, Response.Listener<ROResp> listener, Response.ErrorListener errorListener) {
        doPost(context, "https://delivery.example/user/bind_bd_device", param, ROResp.class, listener, errorListener);
    }

    public void updateUserBankInfo(Context context, Map<String, String> param, BaseActivity.ResponseListener<UserBankUpdateResult> listener) {
        // The single listener is passed as both the success and the error callback, so
        // BaseActivity.ResponseListener must implement both Volley listener types.
        doPost(context, "https://delivery.example/user/update_bank_info", param, UserBankUpdateResult.class, listener, listener);
    }

}
