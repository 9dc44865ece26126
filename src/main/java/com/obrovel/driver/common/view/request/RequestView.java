/*
 * Stacks three panels from one layout, for an empty list, a network failure and loading, and
 * switches them as a request runs. success and empty settle the panels into one state, and error
 * does so only before the first success. The show and hide pairs change a single panel each and
 * can leave several visible at once. successTimes, counted by success, decides whether error
 * covers the page or only shows a toast.
 */
package com.obrovel.driver.common.view.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrovel.driver.R;

/**
 * 用于需要区分列表处于加载中、加载完成以及加载失败时，页面的显示
 */
public class RequestView extends RelativeLayout {
    private LinearLayout noTaskLayout;
    private LinearLayout netFailLayout;
    private RelativeLayout loadingLayout;
    private TextView btnError;

    private ImageView emptyImg;
    private TextView emptyText;
    private TextView loadingMsg;
    /**
     * Number of success calls so far; it is never reset, so once it reaches 1 every later error
     * only toasts.
     */
    private int successTimes = 0;

    public RequestView(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and init happen
        // exactly once.
        this(context, null);
    }

    public RequestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Adds layout_request's children to this view, which the lookups in init depend on.
        inflate(context, R.layout.layout_request, this);
        init();
    }

    private void init() {
        noTaskLayout = (LinearLayout) findViewById(R.id.ll_request_no_task);
        netFailLayout = (LinearLayout) findViewById(R.id.ll_request_net_fail);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_request_loading);
        btnError = (TextView) findViewById(R.id.error_btn);
        emptyImg = (ImageView) findViewById(R.id.iv_task_null);
        emptyText = (TextView) findViewById(R.id.tv_task_null);
        loadingMsg = (TextView) findViewById(R.id.loading_msg);

        // All panels start hidden, so the content underneath shows until a state method runs.
        noTaskLayout.setVisibility(GONE);
        netFailLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
    }

    public void success() {
        successTimes ++;
        noTaskLayout.setVisibility(GONE);
        netFailLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
    }

    public void startLoad() {
        loadingLayout.setVisibility(VISIBLE);
    }

    public void stopLoad() {
        loadingLayout.setVisibility(GONE);
    }

    public void empty() {
        noTaskLayout.setVisibility(VISIBLE);
        netFailLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
    }

    public void error() {
        // Example: a first load that fails shows the full net-fail panel; after one success() the
        // count is 1, so a failed refresh keeps the current content and only toasts.
        if(successTimes < 1){
            netFailLayout.setVisibility(VISIBLE);
            noTaskLayout.setVisibility(GONE);
            loadingLayout.setVisibility(GONE);
        } else {
            Toast.makeText(getContext(), "网络错误,请重试~", Toast.LENGTH_SHORT).show();
        }
    }

    public int getSuccessTimes(){
        return successTimes;
    }

    public void setEmptyImg(int imgId) {
        emptyImg.setImageResource(imgId);
    }

    public void setEmptyText(String title){
        // A null or empty title keeps the text the layout already holds; setLoadingMsg follows the
        // same rule.
        if(!TextUtils.isEmpty(title)){
            emptyText.setText(title);
        }
    }

    public void showLoading(){
        loadingLayout.setVisibility(VISIBLE);
    }

    public void hideLoading(){
        loadingLayout.setVisibility(GONE);
    }

    public void showEmpty(){
        noTaskLayout.setVisibility(VISIBLE);
    }

    public void hideEmpty(){
        noTaskLayout.setVisibility(GONE);
    }

    public void showError(){
        netFailLayout.setVisibility(VISIBLE);
    }

    public void hideError(){
        netFailLayout.setVisibility(GONE);
    }

    public void setFixActionListener(OnClickListener click) {
        btnError.setOnClickListener(click);
    }

    public void setLoadingMsg(String msg) {
        if(!TextUtils.isEmpty(msg)){
            loadingMsg.setText(msg);
        }
    }
}
