/*
 * Tracks page loads in a WebView: each page start stores the current time under its URL and
 * toggles the owning fragment's toolbar, and each page finish logs how long that URL took. The
 * fragment passed to the constructor is shared by every callback and must not be null, since
 * onPageStarted calls it directly. The remaining overrides log the URL or defer to WebViewClient.
 */
package com.jaltevia.android.webApp.ui.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.company.common.util.Logger;
import com.jaltevia.android.webApp.ui.fragment.OrderWebFragment2;

import java.util.HashMap;

/**
 * web视图客户端，控制工具栏显隐 <br/>
 * 页面加载日志系统
 */
public class CustomWebViewClient extends WebViewClient {

    private OrderWebFragment2 pageController;
    /**
     * Start time in milliseconds per URL. A second start of the same URL overwrites the earlier
     * time, and entries stay in the map after the page finishes.
     */
    private HashMap<String, Long> pageStartTimes = new HashMap<>();

    public CustomWebViewClient(OrderWebFragment2 controller) {
        pageController = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.info("shouldOverrideUrlLoading:::::" + url);

        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        Logger.info("shouldInterceptRequest::LOLLIPOP:::" + request.getUrl());
        String url = "" + request.getUrl();
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Logger.info(url);
        //记录启动时间
        pageStartTimes.put(url, System.currentTimeMillis());

        // This is an exact string match. The toolbar hides only while the fragment's own URL
        // loads, so any other page, including a redirect target with a changed query, shows it
        // again.
        if (url.equals(pageController.getUrl())) {
            pageController.setToolbarVisibility(View.GONE);

        } else {
            pageController.setToolbarVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        //记录加载时间
        if (pageStartTimes.get(url) != null) {
            // Reached only when a start was recorded for this URL. Elapsed time is measured from
            // the latest start, e.g. a start at 1000 ms and a finish at 1350 ms logs 350.
            long ellipse = System.currentTimeMillis() - pageStartTimes.get(url);
            Logger.info("  page mUrl:" + url + "  used time:" + ellipse);
        }

    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(webView, request, response);
        //单独请求的错误回调
    }

    @Override
    public void onReceivedError(WebView webView, int code, String errDesc, String url) {
        super.onReceivedError(webView, code, errDesc, url);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }


}
