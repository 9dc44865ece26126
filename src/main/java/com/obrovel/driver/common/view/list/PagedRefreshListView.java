/*
 * Pull-to-refresh list that keeps paging state and turns the two pull gestures into page requests.
 * It registers itself as its own two-way refresh listener. A pull-down marks the request as a
 * refresh and calls the refresh listener. A pull-up calls the load listener with the next page
 * number, or, when no next page is known, ends the pull and shows a toast. The caller must report
 * each successful request through requestSuccess so curPage advances, and call clearSet before a
 * tab switch or fresh load.
 */
package com.obrovel.driver.common.view.list;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhimadj.utils.ToastBox;

/**
 * 封装了分页逻辑的下拉刷新ListView
 * <p>
 * 1.处理是否能加载下一页的逻辑
 * 2.页数计算
 * 3.回调刷新事件
 * <p>
 * onRefresh -> clearSet() -> hasNext=false curPage=0 isDoRefresh=T
 * -> load or refresh action -> do request
 * -> request success -> requestSuccess() -> if curPage =0 -> curPage =1
 * -> else if isDoRefresh -> curPage=1
 * -> else curPage++
 */
public class PagedRefreshListView extends PullToRefreshListView implements
        PullToRefreshBase.OnRefreshListener2 {

    private OnPullRefreshListener refreshListener;

    /**
     * 是否还有下一页
     */
    private boolean hasNext = false;
    /**
     * Zero means no page has succeeded yet; the first success always sets it to 1.
     */
    private int curPage = 0;
    /**
     * 当前是否执行刷新动作
     */
    private boolean isDoRefresh = true;

    public PagedRefreshListView(Context context) {
        super(context);
        initViewSet();
    }

    public PagedRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewSet();
    }

    public PagedRefreshListView(Context context, Mode mode) {
        super(context, mode);
        initViewSet();
    }

    public PagedRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        initViewSet();
    }

    private void initViewSet() {
        // Makes the two pull callbacks below receive this view's pull events.
        setOnRefreshListener(this);
    }

    public void setRefreshListener(OnPullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private OnPullLoadListener loadListener;

    public void setLoadListener(OnPullLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 切换tab或刷新时先调用该方法初始化标志数据
     */
    public void clearSet() {
        curPage = 0;
        hasNext = false;
        isDoRefresh = true;
    }

    public boolean isThisRequestRefreshWork() {
        return isDoRefresh;
    }

    public int getCurPage() {
        return curPage;
    }

    /**
     * 标记请求成功，用以处理页数计算，{@link #clearSet()}
     *
     * @param hasNext 是否还有下一页
     */
    public void requestSuccess(boolean hasNext) {
        this.hasNext = hasNext;
        // Trace: after clearSet, a success moves 0 to 1. A pull-up then requests page 2, and its
        // success moves 1 to 2. A later pull-down, even without clearSet, sets isDoRefresh, so its
        // success resets the page to 1.
        if (0 == curPage) {
            curPage = 1;
        } else {
            if (isDoRefresh) {
                curPage = 1;
            } else {
                curPage++;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isDoRefresh = true;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Set before the hasNext check, so a pull-up at the last page also leaves the view in load
        // mode.
        isDoRefresh = false;
        if (!hasNext) {
            // Posting runs onRefreshComplete and the toast from the message queue after this
            // callback has returned, rather than inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete();
                    ToastBox.showBottom(getContext(), "已到最后一页~");
                }
            });
            return;
        }
        if (loadListener != null) {
            // Requests the page after the last one that succeeded; curPage itself changes only in
            // requestSuccess.
            loadListener.onLoad(curPage + 1);
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    public interface OnPullLoadListener {
        void onLoad(int page);
    }
}
