/*
 * A vertical LinearLayout that builds one DWebView in its constructor, sets up storage, caching,
 * geolocation and the User-Agent, and fills itself with it. Navigation and loading methods forward
 * to that view and do nothing when it is null. The header-less loadUrl attaches the headers from
 * AuthHeaders. getWebView exposes the view for any further setup.
 */
package com.jaltevia.android.webApp.ui.bridge;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.jaltevia.android.webApp.app.JkxClientApplication;
import com.jaltevia.android.webApp.config.DynamicValues;
import com.jaltevia.android.webApp.util.AuthHeaders;

import java.util.Map;

import wendu.dsbridge.DWebView;

public class WebViewContainer extends LinearLayout {
    private DWebView webView;

    public WebViewContainer(Context context) {
        this(context, null);
    }

    public WebViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both lead here, so the web view is built however the
     * container is created.
     */
    public WebViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    private void initLayout(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        this.initWebView(context);
    }

    private void initWebView(Context context) {
        this.webView = new DWebView(context);

        WebSettings webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);

        // The app cache has no size limit; it and the database path share the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        String appCacheDir = context.getCacheDir().getAbsolutePath();
        webSettings.setDatabasePath(appCacheDir);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);

        // The geolocation database directory comes from the application instance, not the context
        // passed in, and is a private "database" directory.
        String dir = JkxClientApplication.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
        //geolocation
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);

        // 设置User-Agent
        String ua = webSettings.getUserAgentString();
        // The DynamicValues marker is appended straight onto the system User-Agent, with no
        // separator added.
        webSettings.setUserAgentString(ua + DynamicValues.Companion.getWebHeadUaApp());

        // 禁止 file URL 跨域访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // This setter exists only from API 16, hence the version check.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 设置WebView填充整个View
        LayoutParams webViewLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1f);
        // Height 0 with weight 1 makes the web view take all vertical space left by other
        // children.
        this.addView(this.webView, webViewLayoutParams);
    }



    /**
     * Does nothing when there is no forward history or no web view.
     */
    public void goForward() {
        if (this.canGoForward()) {
            this.webView.goForward();
        }
    }

    public boolean canGoForward() {
        return this.webView != null && this.webView.canGoForward();
    }

    public boolean canGoBack() {
        return this.webView != null && this.webView.canGoBack();
    }

    /**
     * Does nothing when there is no back history or no web view.
     */
    public void goBack() {
        if (this.canGoBack()) {
            this.webView.goBack();
        }
    }

    /**
     * Sends the shared authentication headers with the load; any exception from loading is printed
     * and not rethrown.
     */
    public void loadUrl(String startUrl) {
        if (this.webView != null) {
            try {
                this.webView.loadUrl(startUrl, AuthHeaders.getAuthHeaders());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses exactly the given headers, without the authentication headers.
     */
    public void loadUrl(String startUrl, Map<String, String> headers) {
        if (this.webView != null) {
            try {
                this.webView.loadUrl(startUrl, headers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DWebView getWebView() {
        return webView;
    }
}
