/*
 * Extends WebViewClient to time page loads and toggle the browser bar. Each page start records a
 * timestamp under its URL and shows the bar, unless the URL is the start URL. Each page finish
 * logs the elapsed time when a start was recorded for that same URL. URL loading and request
 * interception are logged and then left to the default behaviour; error and resource callbacks
 * just call super.
 */
package com.jaltevia.android.webApp.ui.bridge;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.company.common.util.Logger;
import com.jaltevia.android.webApp.ui.home.BrowserView;

import java.util.HashMap;

public class LoggingWebViewClient extends WebViewClient {
    /**
     * Supplies the start URL and receives bar visibility changes; onPageStarted uses it with no
     * null check.
     */
    private BrowserView browserView;

    public LoggingWebViewClient(BrowserView browserView) {
        this.browserView = browserView;
    }

    /**
     * Start time in milliseconds, keyed by URL. A reload overwrites its entry, and entries are
     * never removed.
     */
    private HashMap<String, Long> pageStartTimes = new HashMap<>();

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading:::::" + url);
        // Returning the default result lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Nullable
    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @RequiresApi(api = 21)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        Logger.debug("shouldInterceptRequest::LOLLIPOP:::"+ request.getUrl());
        String url = request.getUrl() +"";
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug(url);
        this.pageStartTimes.put(url, System.currentTimeMillis());

        // Exact string comparison: only the start URL hides the bar (GONE, so it takes no space),
        // and a start URL with a different query or trailing slash counts as another page.
        if(url.equals(this.browserView.getStartUrl())) {
            this.browserView.setBarVisibility(View.GONE);
        } else {
            this.browserView.setBarVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only a URL with a recorded start is logged. For example, a start at 1000 ms and a finish
        // at 1450 ms logs 450.
        if(this.pageStartTimes.get(url) != null) {
            Logger.debug("  page mUrl:" + url + "  used time:" + (System.currentTimeMillis() - this.pageStartTimes.get(url)));
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

}
