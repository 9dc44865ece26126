/*
 * Base screen whose content sits inside a pull-to-refresh layout with paging. onCreate inflates
 * the shared frame, hides the action bar and adds the subclass page from setPageViewById or
 * setPageView into the refresh container. It then attaches the refresh and load-more listener,
 * runs the init hook and, unless that is switched off, calls requestData(true). Pulling down
 * resets the page to 1 and calls requestData(false), and pulling up calls requestMoreData unless
 * the last page was reached. Subclasses drive paging through getLoadPage, setPageEnd and
 * finishedPullLoad, and can receive bus events on the main thread through setEventCallback.
 */
package com.obrovel.driver.base.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obrovel.driver.R;
import com.obrovel.driver.business.model.entities.event.EventInfo;
import com.obrovel.driver.common.commoninterface.event.EventCallback;
import com.obrovel.driver.common.utils.StatusBarUtil;
import com.obrovel.driver.common.utils.ToastUtil;
import com.obrovel.driver.common.view.actionbar.ActionBar1;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 有下拉刷新功能的基类
 */

public class Base3Activity extends AppCompatActivity {
    protected Context mContext;
    /**
     * Layout whose refresh and load-more states finishedPullLoad ends. It starts as the same
     * object as dataLayout and can be swapped by setRefreshLayout.
     */
    protected SmartRefreshLayout refreshLayout;
    protected ActionBar1 mActionBar;
    protected LayoutInflater inflater;
    protected KProgressHUD mLoadingHud;
    /**
     * Container holding the subclass page; finid searches only inside it.
     */
    protected SmartRefreshLayout dataLayout;
    private EventCallback mEventCallback;

    private boolean ignoreStatPage;//是否需要统计页面

    /**
     * Stays true until a response reports more pages. While it is true, a load-more gesture is
     * finished at once with a toast instead of calling requestMoreData.
     */
    private boolean isEnd = true;

    /**
     * 1-based page number for the next load-more request.
     */
    private int loadPage = 1;

    /**
     * Read once at the end of onCreate, so it must be changed in init or earlier.
     */
    private boolean needInitRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBaseUI looks up the action bar and the refresh
        // container in it.
        setContentView(R.layout.activity_base3);
        EventBus.getDefault().register(this);
        mContext = this;
        inflater = LayoutInflater.from(this);
        // initBaseUI assigns refreshLayout, which initListener needs. init runs after both, so the
        // subclass page is already inside dataLayout.
        initBaseUI();
        initListener();
        init();
        if (needInitRequest) {
            requestData(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        if (!ignoreStatPage) {
            // Page statistics are paired: this call and the one in onPause are both skipped when
            // ignoreStatPage is set.
            StatService.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!ignoreStatPage) {
            StatService.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*  ============================ observer =================================== */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventCallback(EventInfo info) {
        // Only one callback is held, and a later setEventCallback replaces the earlier one.
        if (mEventCallback != null) mEventCallback.onCallback(info);
    }

    /*  ============================ protect method ================================ */
    /**
     * 是否需要统计页面
     *
     * @param ignoreStatPage 是否需要统计
     */
    protected void setIgnoreStatPage(boolean ignoreStatPage) {
        this.ignoreStatPage = ignoreStatPage;
    }

    /**
     * 是否需要进入页面调用请求
     */
    protected void setNeedInitRequest(boolean need) {
        needInitRequest = need;
    }

    /**
     * 子类初始化,建议全部使用findViewById
     */
    protected void init() {
    }

    /**
     * 子类实现，在子类中调用网络从第1页加载数据，子类须先调用 super
     *
     * @param showLoading 是否显示加载框：进入页面时 true，下拉刷新时 false（刷新头已显示进度）
     */
    protected void requestData(boolean showLoading) {
        // Overrides call super first so that paging restarts at page 1 before the subclass reads
        // getLoadPage.
        loadPage = 1;
    }

    /**
     * 给子类实现，在子类中调用网络 加载更多数据
     * 接口返回时就要调用  finishedPullLoad,否则不会进行下次加载
     */
    protected void requestMoreData() {

    }

    /**
     * 设置下拉刷新
     */
    public void setRefreshLayout(SmartRefreshLayout layout) {
        this.refreshLayout = layout;
        // The listener is attached to the new layout; the one set on dataLayout during onCreate
        // stays on it.
        setRefreshLayoutListener();
    }

    /**
     * 子类使用dataBinding
     */
    protected <T extends ViewDataBinding> T getDataBinding(int layoutId) {
        // Inflated with no parent and not attached, so the caller adds the binding's root view
        // itself.
        return DataBindingUtil.inflate(inflater, layoutId, null, false);
    }

    /**
     * 简化获取view
     *
     * @param id
     * @return
     */
    @SuppressWarnings("unchecked")
    protected final <T extends View> T finid(int id) {
        // Returns null, not an error, when the container is missing or the id is -1.
        if (dataLayout == null || id == -1) return null;
        return (T) dataLayout.findViewById(id);
    }

    /**
     * 设置事件回调
     */
    public void setEventCallback(EventCallback callback) {
        this.mEventCallback = callback;
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        // An empty or null title leaves the action bar hidden, since initBaseUI set it to GONE.
        if (TextUtils.isEmpty(title)) return;

        mActionBar.setVisibility(View.VISIBLE);
        mActionBar.setTitle(title);
    }

    /**
     * 结束刷新和加载更多状态
     */
    protected void finishedPullLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 设置加载更多的状态
     *
     * @param isEnd 是否已到最后一页
     */
    protected void setPageEnd(boolean isEnd) {
        this.isEnd = isEnd;
        // Only a non-final page moves the counter on. For example, page 1 loaded with more to come
        // makes getLoadPage return 2 for the next requestMoreData, while a final page leaves the
        // counter unchanged and blocks further load-more.
        if (!isEnd) loadPage++;
    }

    /**
     * 获取加载更多的页码
     */
    protected int getLoadPage() {
        return loadPage;
    }

    /**
     * 跳转界面
     */
    protected void startPage(Class<?> clasz) {
        startActivity(new Intent(mContext, clasz));
    }

    /*========================== private method =============================================*/

    /**
     * 初始化view
     */
    private void initBaseUI() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.theme), 0);

        mActionBar = (ActionBar1) findViewById(R.id.actionbar_base_activity);
        dataLayout = (SmartRefreshLayout) findViewById(R.id.refresh_base_data_container);
        refreshLayout = dataLayout;
        mActionBar.setVisibility(View.GONE);

        // An id from setPageViewById takes precedence, and setPageView is consulted only when that
        // returns 0; with neither, the container stays empty. Both hooks run during this class's
        // onCreate, before the body of a subclass's onCreate.
        if (setPageViewById() != 0) {
            View view = View.inflate(this, setPageViewById(), null);
            dataLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (setPageView() != null) {
                dataLayout.addView(setPageView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        //loading hud
        mLoadingHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中")
                .setCancellable(false);
    }

    /**
     * 初始化放置page view的view
     * <p>
     * 不推荐
     */
    protected View setPageView() {
        return null;
    }

    /**
     * 通过id 传视图添加
     */
    protected int setPageViewById() {
        return 0;
    }


    /**
     * 初始化事件监听
     */
    private void initListener() {
        setRefreshLayoutListener();
    }

    /**
     * 设置下拉刷新监听
     */
    private void setRefreshLayoutListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reset here as well as in requestData, so the page restarts at 1 even if an
                // override skips super.
                loadPage = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The gesture must be finished here, otherwise the footer keeps its loading state
                // with no request to end it.
                if (isEnd) {
                    finishedPullLoad();
                    ToastUtil.show("已至最后");
                    return;
                }

                requestMoreData();
            }
        });
    }
}
