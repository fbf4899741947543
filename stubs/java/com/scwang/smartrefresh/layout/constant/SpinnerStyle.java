// Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh:SmartRefreshLayout) SpinnerStyle, which the registry does not serve.
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves while pulled. This stand-in moves them with the content
 * (Translate), which is the one style the app asks for.
 */
public enum SpinnerStyle {
    Translate
}
