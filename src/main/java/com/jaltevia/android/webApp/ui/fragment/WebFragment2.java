/*
 * Hosts a DWebView page whose URL comes from the "url" argument, with a toolbar, a thin progress
 * bar and a JsNativeBridge object exposed to the page's scripts. onViewCreated builds the
 * WebContainerView, installs the chrome and page clients, wires the toolbar and then loads the URL
 * with the headers from AuthHeaders. The chrome client feeds the title and progress bar, and the
 * page client shows the close button once a page other than the first URL starts. Back presses
 * walk the page history before finishing the host activity, and WebView pause, resume and destroy
 * follow the fragment lifecycle.
 */
package com.jaltevia.android.webApp.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.company.common.base.BaseFragment;
import com.company.common.util.Logger;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.web.JsNativeBridge;
import com.jaltevia.android.webApp.ui.web.KeyEventHandler;
import com.jaltevia.android.webApp.ui.web.WebContainerView;
import com.jaltevia.android.webApp.util.AuthHeaders;

import wendu.dsbridge.DWebView;

public class WebFragment2 extends BaseFragment implements KeyEventHandler {
    public static final String URL_KEY = "url";
    private DWebView webView;
    /**
     * Holds the URL from the arguments; onPageStarted compares each new page with it.
     */
    private String currentUrl = "";
    private String pendingUrl;
    private Boolean enabled = true;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private ImageView moreButton;
    private View divider;

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * The bundle should carry URL_KEY, which onViewCreated reads without a check.
     */
    public static WebFragment2 newInstance(Bundle bundle) {
        WebFragment2 f = new WebFragment2();
        if (bundle != null){
            f.setArguments(bundle);
        }
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_order_dweb, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View mOrderStatusBar =view.findViewById(R.id.mOrderStatusBar);
            mOrderStatusBar.setVisibility(View.VISIBLE);
        }

        Bundle arguments = getArguments();
        currentUrl = arguments.getString(URL_KEY);
        //创建进度条
        initProgressBar(getActivity());
        FrameLayout frameLayout = view.findViewById(R.id.flDweb);

        final WebContainerView webContainerView = new WebContainerView(getActivity());
        // The container is added before the progress bar, so the 3 dp bar sits on top of the page.
        frameLayout.addView(webContainerView,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(progressBar, FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(3));
        webView = webContainerView.getWebView();
        // Clients and the bridge are installed before loading, so the first page's title, progress
        // and page start are seen.
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptObject(new JsNativeBridge(), null);
        webView.setWebViewClient(new PageClient());
        initViews(view);
        // Loaded after initViews, because onPageStarted sets the visibility of closeButton, which
        // initViews looks up.
        webContainerView.loadUrlWithHeaders(currentUrl, AuthHeaders.getAuthHeaders());
        // Baidu statistics track the same WebView and chrome client used for title and progress.
        StatService.trackWebView(getActivity(), webView, chromeClient);
    }

    protected void initViews(View v) {
        backButton =  v.findViewById(R.id.iv_back);
        divider = v.findViewById(R.id.view_line);
        closeButton = v.findViewById(R.id.iv_finish);
        titleView =  v.findViewById(R.id.toolbar_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow steps back through page history and finishes the activity
                // only when there is none.
                if (!webView.canGoBack()) {
                    getActivity().finish();
                } else {
                    webView.goBack();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        this.moreButton = (ImageView) v.findViewById(R.id.iv_more);
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // Hidden until a page other than the first URL starts loading.
        setCloseVisibility(View.GONE);
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Titles longer than 10 characters are cut to their first 10 plus "...", so a
            // 14-character title shows 13 characters; shorter titles are shown whole.
            if (titleView != null && !TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10).concat("...");
            }
            titleView.setText(title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.log("num::" + newProgress);
            // The bar hides only at 100; any lower value shows it and sets that progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };

    /**
     * 创建ProgressBar
     */
    private void initProgressBar(Context ctx) {
        // Inflated without a parent; its layout comes from the addView call in onViewCreated,
        // which makes it 3 dp high.
        progressBar = (ProgressBar) LayoutInflater.from(ctx).
                inflate(R.layout.progress_horizontal, null);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Converts using the screen density and then truncates, e.g. 3 dp at density 2.75 gives
        // 8.25, returned as 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class PageClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Exact string match against the first URL: only that page hides the close button, so
            // any other page, including the same address written differently, shows it.
            if (url.equals(currentUrl)) {
                setCloseVisibility(View.GONE);
            } else {
                setCloseVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void setCloseVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }


    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // Consumes every key passed to it: goes back in page history when possible, otherwise
        // finishes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the fragment's view, before the base class runs.
        webView.destroy();
        super.onDestroyView();
    }
}
