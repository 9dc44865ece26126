/*
 * Shows a web page in a ZmdjWebView inside the Base2Activity frame, taking the URL, title and
 * login flag from extras built by the static getIntent. initialize creates and binds a
 * VoiceManager, which loadBody hands to the web view's API bridge and onDestroy unbinds. loadHead
 * reads the extras and sets the title. loadBody inflates the web view and an error layout that
 * offers login. requestData loads the URL and hides that error layout, relying on loadBody having
 * set both views. Back, from the hardware key or the title-bar button, walks the web history
 * before closing.
 */
package com.obrovel.driver.business.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.zhimadj.utils.webview.ZmdjWebView;
import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.Base2Activity;
import com.obrovel.driver.business.model.listener.ZmdjWebViewApiImpl;
import com.obrovel.driver.common.utils.StatusBarUtil;
import com.obrovel.driver.common.view.request.ErrorLayout;
import com.obrovel.driver.manager.VoiceManager;

public class WebviewActivity extends Base2Activity {

    public static final String DATA_URL = "DATA_URL";
    public static final String DATA_TITLE = "DATA_TITLE";
    public static final String DATA_IS_NEED_LOGIN = "DATA_IS_NEED_LOGIN";

    public String url = "";
    public String title = "";
    public boolean isNeedLogin = false;
    private ZmdjWebView webView;
    private ZmdjWebViewApiImpl zmdjWebViewApiImpl;
    private ErrorLayout errorLayout;
    private VoiceManager voiceManager;

    /**
     * This static overload is separate from Activity's no-argument getIntent used in loadHead. All
     * three extras are added only when url is non-empty, so an empty url gives an intent without
     * extras, and loadHead then reads null url and title and a false flag.
     */
    public static Intent getIntent(Context context, String url, String title, boolean isNeedLogin) {
        Intent intent = new Intent(context, WebviewActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(DATA_URL, url);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(DATA_TITLE, title);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(DATA_IS_NEED_LOGIN, isNeedLogin);
        }
        return intent;
    }

    @Override
    protected void initialize() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme), 0);

        canPullRefresh = false;
        // Must exist before loadBody, which passes it to setVoiceManager. onDestroy unbinds it
        // again.
        voiceManager = new VoiceManager();
        voiceManager.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voiceManager.deBind(this);
        // webView is null until loadBody assigns it, hence the guard here and in onResume and
        // onPause.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void loadHead() {
        Intent intent = getIntent();
        // Without an intent, url and title keep their empty-string defaults and isNeedLogin stays
        // false.
        if (intent != null) {
            url = intent.getStringExtra(DATA_URL);
            title = intent.getStringExtra(DATA_TITLE);
            isNeedLogin = intent.getBooleanExtra(DATA_IS_NEED_LOGIN, false);
        }
        loadTitle(title, true);
    }

    @Override
    protected void loadBody() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        body_content_layout.addView(inflater.inflate(R.layout.layot_webview,
                null), params);

        errorLayout = (ErrorLayout) findViewById(R.id.error_layout_webview);
        // The error text asks the user to log in to join the activity. Its button opens
        // LoginActivity with a ResultReceiver.
        errorLayout.setErrorMsg("登录后才能参加活动");
        errorLayout.setFixActionTitle("登录");
        errorLayout.setFixActionLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebviewActivity.this, LoginActivity.class);
                // Any result code from the login screen triggers requestData, which reloads the
                // URL and hides the error layout. With a null handler, onReceiveResult runs on
                // whichever thread calls send.
                intent.putExtra("result_receiver", new ResultReceiver(null) {

                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        requestData();
                    }
                });
                intent.putExtra("title", "为了参加活动，请先登录");
                startActivity(intent);
            }
        });

        webView = (ZmdjWebView) findViewById(R.id.webview);
        zmdjWebViewApiImpl = new ZmdjWebViewApiImpl(this, webView);
        zmdjWebViewApiImpl.setVoiceManager(voiceManager);
        // A non-empty page title replaces the one from the intent, so the intent title shows until
        // the page reports its own.
        webView.init(zmdjWebViewApiImpl, new ZmdjWebView.ISetting() {
            @Override
            public void setTitle(String pageTitle) {
                if (!TextUtils.isEmpty(pageTitle)) {
                    titleTxt.setText(pageTitle);
                }
            }
        });


        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式设置为默认.
        webView.getSettings().setDomStorageEnabled(true);//开启DomStorage缓存
        // setMediaPlaybackRequiresUserGesture exists only from API 17 (JELLY_BEAN_MR1). The check
        // keeps older devices from calling a missing method, and on newer ones lets page media
        // start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Routes the title-bar back button through the same history-aware logic as the hardware
        // back key.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
    }

    @Override
    protected void requestData() {
        webView.loadUrl(url);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onClickListener(View v) {

    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onListViewLoadMore() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * Steps back through the web view's history first and finishes the activity only when there is
     * no earlier page.
     */
    private void clickBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }
}
