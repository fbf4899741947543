// Stand-in for the Baidu mobile statistics SDK's com.baidu.mobstat.StatService (analytics service;
// not rebuilt): page and web view statistics go nowhere, so each call records nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StatService {
    public static void autoTrace(Context context, boolean autoTrace, boolean autoTraceWebView) {
    }

    public static void trackWebView(Context context, WebView webView, WebChromeClient chromeClient) {
    }
}
