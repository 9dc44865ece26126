/*
 * Gives subclasses a back-button-and-title header over a SmartRefreshLayout content area. onCreate
 * finds the header views and the content layout before any subclass hook runs, so every hook can
 * use titleTxt, backBtn and body_content_layout. The refresh listener is attached before
 * requestData, so a pull gesture made after the first request already reaches onPullRefresh or
 * onListViewLoadMore.
 */
package com.obrovel.driver.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obrovel.driver.R;

/**
 * 头部(返回钮 + 标题)加内容区的基类。子类在loadBody中把页面加入body_content_layout。
 * 调用顺序：initialize() → loadHead() → loadBody() → requestData()。
 * canPullRefresh(默认true，可在initialize中关闭)决定内容区能否下拉刷新 / 上拉加载。
 */
public abstract class Base2Activity extends FragmentActivity implements View.OnClickListener {
    protected LayoutInflater inflater;
    protected TextView titleTxt;
    protected View backBtn;
    protected SmartRefreshLayout body_content_layout;
    protected boolean canPullRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base2);
        inflater = LayoutInflater.from(this);
        titleTxt = (TextView) findViewById(R.id.tv_actionbar_title);
        backBtn = findViewById(R.id.rl_actionbar_left);
        body_content_layout = (SmartRefreshLayout) findViewById(R.id.refresh_base2_body);
        backBtn.setOnClickListener(this);

        initialize();
        loadHead();
        loadBody();

        // canPullRefresh is read only here, after the three subclass hooks, so changing it later
        // has no effect. The one flag switches pull-down refresh and pull-up load more together.
        body_content_layout.setEnableRefresh(canPullRefresh);
        body_content_layout.setEnableLoadMore(canPullRefresh);
        body_content_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onPullRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onListViewLoadMore();
            }
        });
        requestData();
    }

    /**
     * 设置标题，showBack决定是否显示返回钮
     */
    protected void loadTitle(String title, boolean showBack) {
        titleTxt.setText(title);
        // INVISIBLE rather than GONE keeps the button's space in the header, so the title does not
        // shift when the button is hidden.
        backBtn.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 返回钮默认关闭页面，其余点击交给onClickListener
     */
    @Override
    public void onClick(View v) {
        // A back click always finishes the screen. Only clicks on views that use this activity as
        // their listener reach onClickListener.
        if (v == backBtn) {
            finish();
        } else {
            onClickListener(v);
        }
    }

    /**
     * 头部之前的初始化
     */
    protected abstract void initialize();

    protected abstract void loadHead();

    protected abstract void loadBody();

    protected abstract void requestData();

    protected abstract void onClickListener(View v);

    /**
     * 下拉刷新，结束时调用body_content_layout.finishRefresh()
     */
    public abstract void onPullRefresh();

    /**
     * 上拉加载，结束时调用body_content_layout.finishLoadMore()
     */
    public abstract void onListViewLoadMore();
}
