/*
 * Logs an employee in. It checks that both inputs are complete, sends the user name and password
 * to loginByBD, then stores the returned token and login info and opens the print page. Incomplete
 * input only shows a toast, and no request is sent.
 */
package com.obrovel.driver.business.controller.activity;

import android.view.View;
import android.widget.TextView;

import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.Base3Activity;
import com.obrovel.driver.base.network.ServerCallBack;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.business.model.dao.BDDao;
import com.obrovel.driver.business.model.entities.bd.BDLoginInfo;
import com.obrovel.driver.business.model.network.BDApi;
import com.obrovel.driver.business.view.controllerview.login.BDLoginView;
import com.obrovel.driver.common.utils.ToastUtil;

/**
 * B端员工的登录
 */
public class BDLoginActivity extends Base3Activity {

    private BDLoginView loginView;
    private TextView commitView;

    @Override
    protected int setPageViewById() {
        return R.layout.activity_bdlogin;
    }

    @Override
    protected void init() {
        super.init();
        setTitle("员工登录");
        mActionBar.setBarBackColor(getResources().getColor(R.color.white));
        mActionBar.setTitleColor(getResources().getColor(R.color.black_3));
        mActionBar.setLeftImage(R.mipmap.ic_page_close);
        // Both views are looked up once in init and used by commit.
        loginView = finid(R.id.loginView_bdlogin);
        commitView = finid(R.id.tv_bdlogin_commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        if (!loginView.isCanCommit()) {
            ToastUtil.show("请填写完整信息");
            return;
        }
        String userData = loginView.getUserData();
        String pswData = loginView.getPswData();
        BDApi.getInstance().loginByBD(userData, pswData, new ServerCallBack<BDLoginInfo>(mLoadingHud) {
            @Override public void onResult(BDLoginInfo info) {
                // The token is stored in AccountDao and the full login info in BDDao, both before
                // BDPrintActivity is started.
                AccountDao.getInstance().setToken(info.token);
                BDDao.getInstance().setLoginInfo(info);
                BDPrintActivity.start();
            }
        });
    }

}
