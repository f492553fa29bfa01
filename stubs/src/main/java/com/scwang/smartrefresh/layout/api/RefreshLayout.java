// Stand-in for the smartrefresh library's RefreshLayout.
package com.scwang.smartrefresh.layout.api;

/** A layout that refreshes its content on a pull down and loads more on a pull up. */
public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void finishRefresh();

    void finishLoadMore();

    boolean autoRefresh();
}
