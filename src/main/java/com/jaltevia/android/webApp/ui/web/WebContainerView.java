/*
 * Builds a vertical LinearLayout holding one dsbridge DWebView, configured once at construction
 * with storage, caching, geolocation, an extended user agent and file-URL access limits.
 * Navigation and loading calls are relayed to that WebView with null checks, and load exceptions
 * are printed rather than thrown.
 */
package com.jaltevia.android.webApp.ui.web;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.jaltevia.android.webApp.app.JkxClientApplication;
import com.jaltevia.android.webApp.constant.DynamicValues;
import com.jaltevia.android.webApp.util.AuthHeaders;

import java.util.Map;

import wendu.dsbridge.DWebView;

public class WebContainerView extends LinearLayout {

    private DWebView webView;

    public WebContainerView(Context context) {
        this(context, null);
    }

    public WebContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the WebView exists however the view is created or inflated.
     */
    public WebContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        initWebView(context);
    }

    private void initWebView(Context context) {
        webView = new DWebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true); // 使用宽视口

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true); // localStorage
        // Long.MAX_VALUE sets no practical cap on the application cache.
        long appCacheMaxSize = Long.MAX_VALUE; // 几乎可以说无限大
        webSettings.setAppCacheMaxSize(appCacheMaxSize);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true); // HTML5 Application Cache
        // Web SQL data and the application cache both go to the app's cache directory.
        String mCacheDir = context.getCacheDir().getAbsolutePath();
        webSettings.setDatabasePath(mCacheDir);
        webSettings.setAppCachePath(mCacheDir);
        webSettings.setDatabaseEnabled(true); // HTML5 即 Web SQL
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 禁止缩放
        webSettings.setSupportZoom(false);

        // 地理定位
        String dbDir = JkxClientApplication.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
        // Geolocation data is kept in the app-private "database" directory read just above.
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dbDir);

        // 补充浏览器UA身份
        String webEnv = DynamicValues.Companion.getWebHeadUa();
        // The extra text is appended with no separator, so the default user agent stays in front
        // of it.
        webSettings.setUserAgentString(webSettings.getUserAgentString()+webEnv);

        // 禁止file URL跨域访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Local files stay readable, but on API 16 and up, file URLs may not read other files
            // or other origins. Older versions skip these calls.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        // 添加主 WebView
        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        // The zero height with weight 1 above makes the WebView take all vertical space left in
        // this layout.
        addView(webView, webParams);
    }

    public void goForward() {
        if (canGoForward()) {
            webView.goForward();
        }
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            webView.goBack();
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            try {
                // Every plain load carries the headers from AuthHeaders. An exception is printed
                // and the load is dropped.
                webView.loadUrl(url, AuthHeaders.getAuthHeaders());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadUrlWithHeaders(String url, Map<String, String> add) {
        if (webView != null) {
            try {

                // Sends only the caller's headers; the auth headers are not added here.
                webView.loadUrl(url, add);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DWebView getWebView() {
        return webView;
    }
}
