/*
 * Keeps the logged-in account's token, user id, mobile number, store and a test switch in a
 * private SharedPreferences file. Each string is also cached in a field that is loaded lazily on
 * the first get. init must run before any other method, because every accessor goes through
 * preferences.
 */
package com.obrovel.driver.business.model.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AccountDao {

    private static AccountDao sAccountDao = new AccountDao();

    private static final String ACCOUNT_MANAGER_FILE = "ACCOUNT_MANAGER_FILE";
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String USER_ID = "USER_ID";//用户id
    private static final String MOBILE = "MOBILE";//登陆手机号码
    private static final String TEST_SWITCH = "Test_SWITCH";//测试开关

    private static final String  BELONG_STORE= "BELONG_STORE";//配货员当前的门店

    private SharedPreferences preferences = null;

    private String token = "";
    private String uid = "";
    private String mobile = "";
    private String belongStore = "";

    private AccountDao(){}

    public static AccountDao getInstance(){
        return sAccountDao;
    }

    public void init(Context context){
        preferences = context.getSharedPreferences(ACCOUNT_MANAGER_FILE, Context.MODE_PRIVATE);
    }

    public boolean isUserLogin(){
        // A token made only of whitespace counts as logged out, because it is trimmed before the
        // emptiness check.
        return !TextUtils.isEmpty(getToken().trim());
    }

    public boolean isBDLogin(){
        // Returns true when no user id is stored, whether the stored value is empty or missing.
        if (TextUtils.isEmpty(getUserId())){
            return true;
        }
        return false;
    }

    /**
     * 清空缓存中的用户信息
     */
    public void clean() {
        token = "";
        uid = "";
        // The fields are reset too, otherwise the getters would keep returning the cached values.
        // Mobile and belong store are left in place.
        preferences.edit().putString(ACCESS_TOKEN, "").apply();
        preferences.edit().putString(USER_ID, "").apply();
    }

    public void setToken(String token){
        this.token = token;
        // commit writes synchronously, unlike the apply used by the other setters, so the token is
        // on disk when this returns.
        preferences.edit().putString(ACCESS_TOKEN, this.token).commit();
    }

    public String getToken(){
        // An empty cache triggers a reload, so an empty stored token means a preferences read on
        // every call.
        if (TextUtils.isEmpty(token)){
            token = preferences.getString(ACCESS_TOKEN, "");
        }
        return token;
    }

    public void setUserId(String uid){
        this.uid = uid;
        preferences.edit().putString(USER_ID,uid).apply();
    }

    public String getUserId(){
        if (TextUtils.isEmpty(uid)){
            uid = preferences.getString(USER_ID,"");
        }
        return uid;
    }

    public String getMobile(){
        if(TextUtils.isEmpty(mobile)){
            mobile = preferences.getString(MOBILE,"");
        }
        return mobile;
    }

    public void setMobile(String mobile){
        this.mobile = mobile;
        preferences.edit().putString(MOBILE,mobile).apply();
    }

    public boolean isTest(){
        return preferences.getBoolean(TEST_SWITCH,false);
    }

    public void setTestSwitch(boolean testSwitch){
        preferences.edit().putBoolean(TEST_SWITCH,testSwitch).apply();
    }

    public String getBelongStore(){
        if(TextUtils.isEmpty(belongStore)){
            belongStore = preferences.getString(BELONG_STORE,"");
        }
        return belongStore;
    }

    public void setBelongStore(String store){
        // Null or empty input is ignored, so the previous store stays and cannot be cleared
        // through this setter.
        if(TextUtils.isEmpty(store)){
            return;
        }
        belongStore = store;
        preferences.edit().putString(BELONG_STORE,belongStore).apply();
    }

}
