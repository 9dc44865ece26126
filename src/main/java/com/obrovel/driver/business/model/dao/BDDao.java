/*
 * Stores the BD login info as a JSON string in the BDFile preferences file and caches the parsed
 * object in memory. The preferences are opened in the constructor, which runs when the class is
 * first used, so AppContext must already hold a context by then.
 */
package com.obrovel.driver.business.model.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zhimadj.utils.Jackson;
import com.obrovel.driver.app.AppContext;
import com.obrovel.driver.business.model.entities.bd.BDLoginInfo;

public class BDDao {

    private static BDDao instance = new BDDao();

    private BDLoginInfo loginInfo;
    private static final String ACCOUNT_MANAGER_FILE = "BDFile";
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor;

    private static final String USER_INFO = "UserInfo";

    private BDDao() {
        preferences = AppContext.getInstance().getContext().getSharedPreferences(ACCOUNT_MANAGER_FILE, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static BDDao getInstance() {
        return instance;
    }
    public void clean() {
        loginInfo = null;
        editor.putString(USER_INFO, "").apply();
    }

    public BDLoginInfo getLoginInfo() {
        // Only a null cache triggers a read. When nothing is stored, the method returns null
        // without caching anything.
        if (loginInfo == null) {
            String info = preferences.getString(USER_INFO,"");
            if (TextUtils.isEmpty(info)) {
                return null;
            }
            loginInfo = Jackson.toObject(info, BDLoginInfo.class);
        }
        return loginInfo;
    }

    public void setLoginInfo(BDLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        // Clearing writes an empty string, which getLoginInfo treats as no login.
        if (this.loginInfo == null) {
            editor.putString(USER_INFO, "").apply();
        }else {
            editor.putString(USER_INFO, Jackson.toJson(loginInfo)).apply();
        }
    }
}
