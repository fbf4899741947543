// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh:SmartRefreshLayout) RefreshKernel, which the registry does not serve.
package com.scwang.smartrefresh.layout.api;

/**
 * The layout's handle that a header or footer receives in onInitialized. The app's headers call
 * nothing on it.
 */
public interface RefreshKernel {
}
