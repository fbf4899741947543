// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh:SmartRefreshLayout) RefreshState, which the registry does not serve.
package com.scwang.smartrefresh.layout.constant;

/**
 * The states a SmartRefreshLayout passes through, reported to header and footer.
 */
public enum RefreshState {
    None,
    PullDownToRefresh, PullUpToLoad,
    ReleaseToRefresh, ReleaseToLoad,
    RefreshReleased, LoadReleased,
    Refreshing, Loading,
    RefreshFinish, LoadFinish
}
