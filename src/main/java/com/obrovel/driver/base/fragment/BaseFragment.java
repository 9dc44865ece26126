/*
 * Gives fragments a common base that reports lifecycle and click events to the Sensors Data
 * auto-track helper and supplies a Volley listener that turns server replies into UI actions. Each
 * overridden lifecycle hook calls the superclass first and then forwards the event to the helper.
 * ResponseListener is an inner class, so it uses the fragment's mRequestView, context and
 * startActivity; subclasses assign mRequestView to have loading stop or show an error as replies
 * arrive.
 */
package com.obrovel.driver.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhimadj.net.ROResp;
import com.zhimadj.utils.ToastBox;
import com.obrovel.driver.business.controller.activity.LoginActivity;
import com.obrovel.driver.business.model.dao.AccountDao;
import com.obrovel.driver.common.view.request.RequestView;
import com.obrovel.driver.constant.StateConstant;

public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Optional loading view; it stays null unless a subclass assigns it, and every use checks for
     * null first.
     */
    protected RequestView mRequestView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Handles both the success and failure callbacks of one request, so pass the same instance as
     * both Volley listeners. T must be ROResp or a subclass, because each non-null reply is cast
     * to ROResp.
     */
    public abstract class ResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {

        @Override
        public void onResponse(T response) {
            // Stops the loading view before branching, so it ends whether the reply succeeds,
            // reports an expired token or carries an error code.
            if (null != mRequestView) {
                mRequestView.stopLoad();
            }

            if (response == null) {
                try {
                    ToastBox.showBottom(getContext(), "数据请求失败~");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                // A reply with CODE_SUCCESS goes to processCallback, CODE_TOKEN_DATA_OUT forces a
                // new login, and any other code shows the server's msg.
                ROResp resp = (ROResp) response;
                switch (resp.code) {
                    case StateConstant.CODE_SUCCESS: // successful
                        processCallback(response);

                        break;
                    case StateConstant.CODE_TOKEN_DATA_OUT:
                        processTokenTimeout();
                        break;
                    default:
                        try {
                            ToastBox.showBottom(getContext(), resp.msg);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

        protected abstract void processCallback(T response);

        @Override
        public void onErrorResponse(VolleyError error) {
            if (null != mRequestView) {
                mRequestView.error();
            }
        }

        /**
         * Clears the stored account data before opening LoginActivity, so login starts without the
         * expired token. Any exception, such as starting an activity while the fragment is
         * detached, is printed and swallowed.
         */
        private void processTokenTimeout() {
            try {
            /* 清除登录信息 */
                AccountDao.getInstance().clean();

            /* 进行登录操作，重新获取token */
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
