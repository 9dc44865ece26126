/*
 * Shows a fixed web page in a WebView, which loadView loads during onCreate. The loadData,
 * loadListener, onResume and onPause overrides add nothing beyond the base class.
 */
package com.obrovel.driver.business.controller.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.obrovel.driver.R;
import com.obrovel.driver.base.activity.BaseActivity;

public class AgreementActivity extends BaseActivity {

    private WebView webView;
    /**
     * The page address is a constant and is loaded unchanged each time the activity is created.
     */
    private String url = "http://static.vendor.example/driver-terms.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setStatusbarTransparent();
        // initViewById must run before loadView, because loadView calls loadUrl on the webView
        // field it binds.
        initViewById();
        loadView();
        loadData();
        loadListener();
    }

    @Override
    public void initViewById() {
        webView = (WebView) findViewById(R.id.webview_agreement);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadView() {
        webView.loadUrl(url);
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
    public void loadListener() {

    }
}
