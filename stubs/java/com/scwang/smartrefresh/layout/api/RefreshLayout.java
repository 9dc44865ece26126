// Replaces the unserved library interface com.scwang.smartrefresh.layout.api.RefreshLayout:
// what a refresh container offers to its listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    boolean autoRefresh();

    boolean autoLoadMore();

    void finishRefresh();

    void finishLoadMore();
}
