/*
 * Hosts a bridged WebView page inside a toolbar screen and links page script, native UI and other
 * activities. onViewCreated builds the WebView, attaches the chrome client, the URL client and the
 * script bridge, then adds an order-source query parameter to matching URLs and loads the page
 * with auth headers. Script calls reach the static JsNativeBridge listener, which toggles toolbar
 * buttons, stores share payloads, requests location or starts login. Results from login, coupon
 * and file-picker activities return through onActivityResult and go back to the page. Load state
 * moves from onPageStarted through the error callbacks to onPageFinished, which picks the loading,
 * content or retry view.
 */
package com.jaltevia.android.webApp.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.PermissionUtils;
import com.company.common.base.BaseFragment;
import com.company.common.ui.widget.window.IosPopupDialog;
import com.company.common.util.Logger;
import com.company.common.util.ToastUtil;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.holder.CouponEvent;
import com.jaltevia.android.webApp.bean.OrderItemBean;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.util.BitmapUtils;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.util.FileUtils;
import com.jaltevia.android.webApp.util.AuthHeaders;
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.web.JsNativeBridge;
import com.jaltevia.android.webApp.ui.web.KeyEventHandler;
import com.jaltevia.android.webApp.ui.web.WebContainerView;
import com.jaltevia.android.webApp.ui.widget.ShareDialog;
import com.jaltevia.android.webApp.ui.widget.status.LoadingStatus;
import com.umeng.analytics.AnalyticsConfig;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * 网页界面
 */

public class WebFragment extends BaseFragment implements KeyEventHandler {
    private TextView titleView;
    private DWebView webView;
    private ProgressBar progressBar;
    private ImageView closeButton,moreButton,backButton;
    private Toolbar toolbar;
    /**
     * Share payloads pushed by the page through the bridge; each stays null until the page sends
     * it and is handed unchanged to ShareDialog when the more button is tapped.
     */
    private JSONObject wechatMomentsData,qqData,wechatMessageData,weiboData;
    /**
     * Guard for the more-button race: the first of the page reply or the 100 ms timer to set it
     * true shows the dialog, and the other then does nothing.
     */
    private Boolean menuReady;
    /**
     * Held from onShowFileChooser until the picker result arrives under request code 20000, then
     * answered once and cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private View linearLayout, statusLayout, dividerView;
    private RelativeLayout webContentLayout;
    private TextView refreshText;
    private TextView titleRecycleView;
    /**
     * Starts as the url argument, may gain an orderSource parameter in onViewCreated, and later
     * gives the host used for geolocation checks.
     */
    private String currentUrl = "";
    /**
     * Last title shown; set by onReceivedTitle or by the bridge, and written to titleView when
     * loading reaches 100.
     */
    private String title = "";
    /**
     * Button states the page reported through the bridge; they are recorded only while isRefresh
     * is false and sent back in the "ready" call when isRefresh is true.
     */
    private Boolean backButtonShown = false;
    private Boolean closeButtonShown = false;
    /**
     * Set on the first progress of 100 and cleared by a timer 3 s later, so repeated 100 reports
     * in that window do not resend "ready".
     */
    private Boolean progressFinished = false;
    private Boolean locationRequested = false;
    /**
     * Holds a complete "orderSource=<id>" query fragment, or stays empty when no channel is
     * available.
     */
    private String orderSource = "";
    private String imageUrl = "";
    /**
     * loadFailed is set by the error callbacks during a load and read and reset in onPageFinished;
     * loadSucceeded records the last outcome.
     */
    private boolean loadSucceeded = false;
    private boolean loadFailed = false;
    public static final String KEY_URL = "url";
    /**
     * Static, so every instance shares it; onDestroyView sets it back to false.
     */
    public static Boolean isRefresh = false;

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Arguments are set only when non-null, but onViewCreated reads KEY_URL from them, so callers
     * must supply a bundle with a url.
     */
    public static WebFragment newInstance(Bundle args) {
        WebFragment fragment = new WebFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_main_order_dweb, container, false);
    }

    /**
     * The order matters here: webView must be assigned before initViews, which adds a long-click
     * listener to it, and the clients must be set before the first load.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            view.findViewById(R.id.mOrderStatusBar).setVisibility(View.VISIBLE);
        }
        Bundle bundle = getArguments();
        // Throws if the fragment was created without arguments or without KEY_URL, because the
        // Matcher below cannot take a null URL.
        currentUrl = bundle.getString(KEY_URL);
        //设置进度条
        initProgressBar(getActivity());
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.flDweb);
        WebContainerView webContainerView = new WebContainerView(getActivity());
        // -1 is MATCH_PARENT for both sides; the progress bar is added after the container, so it
        // draws on top as a 3 dp strip.
        frameLayout.addView(webContainerView, -1, -1);
        frameLayout.addView(progressBar, -1, dpToPx(3));

        webView = webContainerView.getWebView();
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets HTTPS pages load some HTTP subresources on API 21 and up,
            // where mixed content is otherwise blocked by default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptObject(new JsNativeBridge(), null);
        webView.setWebViewClient(new WebViewClientImpl());
        initViews(view);
        registerBridgeCallbacks();
        // Matches an optional http or https scheme, one word label with a dot, then the fixed
        // domain text; the dots in the domain are not escaped, so they match any character.
        Pattern p = Pattern.compile("((http://)|(https://))?(\\w+\\.)(shop.example)");
        Matcher m = p.matcher(currentUrl);
        try{
            // Maps the build channel to an order-source id: the first OrderItemBean whose name
            // appears inside the channel string wins. For a channel "store_abc" and a bean named
            // "abc" with id 12, orderSource becomes "orderSource=12"; with no match it falls back
            // to 663.
            String channel = AnalyticsConfig.getChannel(getActivity());
            if (CommonUtil.isNotEmpty(channel)) {
                for (OrderItemBean bean : PhoneInfoHelper.getChannels()) {
                    if (channel.contains(bean.name)) {
                        orderSource = "orderSource=" + bean.id;
                        break;
                    }
                }
                if (CommonUtil.isBlank(orderSource)){
                    orderSource = "orderSource=" + "663";
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        while (m.find()) {
            Logger.log("匹配：" + currentUrl);
            if (!currentUrl.contains("orderSource")){
                if (!currentUrl.contains("?")){
                    currentUrl = currentUrl + "?" + orderSource;
                }else{
                    currentUrl = currentUrl + "&"+ orderSource;
                }
            }
        }
        webContainerView.loadUrlWithHeaders(currentUrl, AuthHeaders.getAuthHeaders());
        //百度移动统计WebView插入
        StatService.trackWebView(getActivity(), webView, chromeClient);
        // Registration happens per view creation and unregistration in onDestroy; EventBus throws
        // if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and forwards coupon text from an event into the page through the
     * bridge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void couponUserEventBus(CouponEvent model) {
        JsNativeBridge.setCouponProgress(model.text);
    }
    /**
     * Kept as a field so the same instance can be both set on the WebView and passed to
     * StatService.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
            if (titleView != null &&!TextUtils.isEmpty(s)) {
                String title = s;
                if (title.contains("_")) {
                    title = title.split("_")[0];
                }
                if (title.contains(",")) {
                    title = title.split(",")[0];
                }
                int length = title.length();
                if (length > 10) {
                    title = title.substring(0, 10).concat("...");
                }
                s = title;
            }
            WebFragment.this.title = s;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.log("num::" + newProgress);
            Logger.log("is100::" + String.valueOf(progressFinished));
            if (newProgress == 100 && !progressFinished) {
                progressFinished = true;
                progressBar.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                // One fixed chat-page URL gets a fixed title in place of its page title.
                if (currentUrl.equals("https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM")){
                    title = "在线客服" ;
                }
                titleView.setText(title);
                JSONObject s = new JSONObject();
                try {
                    s.put("hasShowBackButton",backButtonShown);
                    s.put("hasShowCloseButton",closeButtonShown);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.log("isRefresh:" + isRefresh);
                Logger.log("hasShowBackButton:" + String.valueOf(backButtonShown));
                Logger.log("hasShowCloseButton:" + String.valueOf(closeButtonShown));
                // When isRefresh is set, the page receives the previously reported back and close
                // button states, for example
                // {"hasShowBackButton":true,"hasShowCloseButton":false}; otherwise "ready" is
                // called with no arguments.
                if (isRefresh){
                    webView.callHandler("ready", new JSONObject[] { s }, new OnReturnValue<Integer>() {
                        @Override
                        public void onValue(Integer retValue) {

                        }
                    });
                }else{
                    webView.callHandler("ready", null, new OnReturnValue<Integer>() {
                        @Override
                        public void onValue(Integer retValue) {

                        }
                    });
                }

                // Clears progressFinished 3 seconds later on an IO thread, so a later load
                // reaching 100 triggers "ready" again.
                Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.log("  is100 = false;");
                        progressFinished =false;
                    }
                });
            }else{
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress);
            }
            // The toolbar shows only when the WebView has history to go back to.
            if (!webView.canGoBack()){
                toolbar.setVisibility(View.GONE);
            }else{
                toolbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            String host = Uri.parse(currentUrl).getHost();
            callback.invoke(origin, host != null && host.equals(Uri.parse(origin).getHost()), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            filePathCallback = valueCallback;
            Intent contentSelectionIntent;
            contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("*/*");
            startActivityForResult(Intent.createChooser(contentSelectionIntent, "File Browser"), 20000);
            return true;
        }
    };

    /**
     * Installs the single static listener on JsNativeBridge. Each UI-changing callback is moved to
     * the main thread with observeOn, because bridge calls may arrive off the main thread and
     * views may only be touched there.
     */
    private void registerBridgeCallbacks() {
        JsNativeBridge.setListener(new JsNativeBridge.NativeBridgeListener() {
            @Override
            public void setWebTitle(final String title) {

                Observable.just(title).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        WebFragment.this.titleView.setVisibility(View.VISIBLE);
                        WebFragment.this.titleView.setText(title);
                        WebFragment.this.title = title;
                        Logger.log("mTitle:" + title);
                    }
                });
            }

            @Override
            public void setCloseButtonVisibility(final Boolean visible) {
                Observable.just(visible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!isRefresh) {
                            closeButtonShown = visible;
                        }
                        if (visible){
                            closeButton.setVisibility(View.VISIBLE);
                        }else{
                            closeButton.setVisibility(View.GONE);
                        }
                        Logger.log("onCloseButton:" + String.valueOf(visible));
                    }
                });
            }

            @Override
            public void setBackButtonVisibility(final Boolean visible) {
                Observable.just(visible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                            if (!isRefresh) {
                                backButtonShown = visible;
                            }
                        if (visible){
                            backButton.setVisibility(View.VISIBLE);
                        }else{
                            backButton.setVisibility(View.GONE);
                        }
                        Logger.log("onBackButton:" + String.valueOf(visible));
                    }
                });

            }

            @Override
            public void setOptionMenuVisibility(final Boolean visible) {
                Observable.just(visible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (visible){
                            moreButton.setVisibility(View.VISIBLE);
                        }else{
                            moreButton.setVisibility(View.GONE);
                        }
                        Logger.log("onOptionMenu:" + String.valueOf(visible));
                    }
                });

            }

            @Override
            public void setButtonState(final Boolean isGetLocation, final String action) {
                Observable.just(isGetLocation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (action.equals("order")){
                            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (isGetLocation){
                                        locationRequested = true;
                                        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION")
                                                .callback(new PermissionUtils.FullCallback() {
                                                    @Override
                                                    public void onGranted(List<String> permissionsGranted) {

                                                    }
                                                    @Override
                                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                                    }
                                                })
                                                .request();
                                    }
                                    Logger.log("isGetLocation:" + String.valueOf(isGetLocation));
                                }
                            });

                        }else{
                            if (isGetLocation){
                                locationRequested = true;
                                PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                                        "android.permission.ACCESS_COARSE_LOCATION")
                                        .callback(new PermissionUtils.FullCallback() {
                                            @Override
                                            public void onGranted(List<String> permissionsGranted) {
                                                webView.reload();
                                            }
                                            @Override
                                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                            }
                                        })
                                        .request();
                            }

                            Logger.log("isGetLocation:" + String.valueOf(isGetLocation));
                        }

                    }
                });


            }

            @Override
            public void setShareTimelineData(JSONObject data) {
                Logger.log("微信朋友圈:");
                wechatMomentsData = data;
            }

            @Override
            public void setShareQQData(JSONObject data) {
                Logger.log("QQ:");
                qqData = data;
            }

            @Override
            public void setShareAppMessageData(JSONObject data) {
                Logger.log("微信消息:");
                wechatMessageData = data;
            }

            @Override
            public void setShareWeiboData(JSONObject data) {
                Logger.log("微博:");
                weiboData = data;
            }

            @Override
            public void onLoginRequired() {
                Logger.log("登录界面:");
                Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                mIntent.putExtra("url", "onLaunchNativeLogin");
                startActivityForResult(mIntent, 1008);
            }

            @Override
            public void onBackRequested() {
                Logger.log("优惠券:");
            }
        });
    }

    /**
     * Sends special URLs to native handlers and tracks load success for the retry view.
     */
    class WebViewClientImpl extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            if (str.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(str));
                startActivity(intent);
                return true;
            }
            if (str.contains("platformapi/startApp")) {
                openIntentUrl(str);
                return true;
            }
            // On API 24 and up this also catches URLs where "platformapi" and "startApp" appear
            // apart rather than as one path.
            if (Build.VERSION.SDK_INT > 23 && str.contains("platformapi") && str.contains("startApp")) {
                openIntentUrl(str);
                return true;
            }
            //微信支付使用的下面的
            if(str.startsWith("weixin://wap/pay?")|| str.startsWith("http://weixin/wap/pay")) {
                openIntentUrl(str);
                return true;
            }
            if (str.contains("jkx://app")){
                Logger.log("jkx:" + str);
                try {
                    Uri mUri = Uri.parse(str);
                    String mPath = mUri.getQueryParameter("path");
                    String mUrl = "jkx://app/app/" + mPath;
                    if (mPath.contains("usecoupon")){
                        String mOrderId = mUri.getQueryParameter("orderId");
                        if (CommonUtil.isNotEmpty(mOrderId)){
                            ARouter.getInstance().build("/app/usecoupon")
                                    .withString("mOrderId",mOrderId)
                                    .navigation(getContext());
                        }
                    }else if (mPath.contains("webview")){
                        String path = mUri.getQueryParameter("url");

                    }else if (mPath.contains("home")||mPath.contains("mine")||mPath.contains("findview")||mPath.contains("recycle")){
                        if (mPath.contains("home")){
                            LoginManager.getInstance().getPrefs().put("now_tab",0);
                        }else if (mPath.contains("mine")){
                            LoginManager.getInstance().getPrefs().put("now_tab",3);
                        }else if (mPath.contains("find")){
                            LoginManager.getInstance().getPrefs().put("now_tab",2);
                        }else{
                            LoginManager.getInstance().getPrefs().put("now_tab",1);
                        }
                        ARouter.getInstance().build("/app/main").navigation();

                    }else{
                        ARouter.getInstance().build(Uri.parse(mUrl)).navigation(getContext());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Logger.log("jkx:" + str);

                }

                // Returned even after an exception, so a malformed in-app link never reaches the
                // WebView.
                return true;
            }
            // Plain URLs fall through and load in this WebView.
            return false;
        }

        @Override
        @RequiresApi(api = 21)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return shouldOverrideUrlLoading(webView, "" + webResourceRequest.getUrl());
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            Logger.log("onPageStarted:" + s);
            Logger.log("isRefresh:" + isRefresh);
            statusLayout.setVisibility(View.GONE);
            showStatus(webContentLayout, new LoadingStatus(getActivity()));

        }
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            Logger.log("onPageFinished:" + s);
            hideStatus(webContentLayout);
            if (!loadFailed){
                loadSucceeded = true;
            }else{
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebFragment.this.webView.reload();
                    }
                });
                refreshText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebFragment.this.webView.reload();
                    }
                });
            }
            loadFailed = false;

        }
        @Override
        @RequiresApi(api = 23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.log("onReceivedErrorM:" + error.getDescription().toString());
            if (!request.isForMainFrame()) {
                return;
            }
            if (!error.getDescription().toString().contains("net::ERR_UNKNOWN_URL_SCHEME") && !request.getUrl().toString().contains("map.baidu.com")){
                loadFailed = true;
                loadSucceeded = false;
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("onReceivedError:" + description);
            if (!description.contains("net::ERR_UNKNOWN_URL_SCHEME") && !failingUrl.contains("map.baidu.com")) {
                loadFailed = true;
                loadSucceeded = false;
            }

        }

    }
    /**
     * Binds toolbar views and their click handlers; needs webView assigned first, because several
     * handlers and the long-click listener use it.
     */
    protected void initViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        titleRecycleView = (TextView) view.findViewById(R.id.title_recycle);
        webContentLayout = (RelativeLayout) view.findViewById(R.id.rl_web_content);
        linearLayout = view.findViewById(R.id.linearLayout);
        statusLayout = view.findViewById(R.id.ll_status_layout_root);
        refreshText = (TextView) view.findViewById(R.id.tvItemStatusLayoutRefresh);
        statusLayout.setVisibility(View.GONE);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        dividerView = view.findViewById(R.id.view_line);
        closeButton = (ImageView) view.findViewById(R.id.iv_finish);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);

        // Back walks the WebView history and finishes the activity when there is nothing left.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){
                    titleView.getText().toString();
                    webView.goBack();

                }else{
                    getActivity().finish();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });
        moreButton = (ImageView) view.findViewById(R.id.iv_more);
        // Asks the page for menu items and starts a 100 ms timer at the same time. If the page
        // replies first with items, the dialog shows them; if the timer fires first, the dialog
        // shows an empty list and a later reply is dropped by the menuReady guard.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuReady = false;
                webView.callHandler("menuItems", null, new OnReturnValue<JSONArray>() {
                    @Override
                    public void onValue(JSONArray s) {
                        try {
                            if (menuReady) {
                                return;
                            }
                            menuReady = true;
                            if (s != null && s.length() > 0) {
                                Logger.log("menuItems:" + (String) s.get(0));
                                new ShareDialog(getActivity()).showWithData(2, s, webView, wechatMomentsData, wechatMessageData, qqData, weiboData);
                            }
                            else{
                                new ShareDialog(getActivity()).showWithData(2, new JSONArray(), webView, wechatMomentsData, wechatMessageData, qqData, weiboData);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Observable.timer(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!menuReady) {
                            menuReady = true;
                            new ShareDialog(getActivity()).showWithData(2, new JSONArray(), webView, wechatMomentsData, wechatMessageData, qqData, weiboData);
                        }
                    }
                });

            }
        });


        // The close and more buttons start hidden until the page asks for them through the bridge.
        setToolbarButtonsVisible(View.GONE);

        // On a long press over an image, requests the storage permission group, asks for
        // confirmation, then downloads the image URL from the hit test on a new thread so network
        // work stays off the main thread.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    //相关思路，如果要实现保存图片到本地，先获取到图片的url，再将图片下载下来保存到本地就OK
                    //保存图片到本地

                    PermissionUtils.permission("android.permission-group.STORAGE")
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    new IosPopupDialog(getActivity()).setCancelable(false)
                                            .setTitle("保存图片").setMessage("保存图片到本地")
                                            .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    }).setPositiveButton("保存", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            imageUrl = hitTestResult.getExtra();
                                            //启动子线程为了下载图片
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    downloadImage(imageUrl);
                                                }
                                            }).start();
                                        }
                                    }).show();
                                }
                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                }
                            })
                            .request();

                    // Consumes the long press for images; other targets return false and keep the
                    // default behaviour.
                    return true;

                }
                return false;
            }
        });
    }
    //根据URL下载保存图片
    public void downloadImage(String imageUrl) {
        try {
            //根据url建立HttpURLConnection对象
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            HttpURLConnection httpUrl = (HttpURLConnection)conn;
            int fileSize = httpUrl.getContentLength();
            httpUrl.connect();
            //获取网络输入流并通过缓冲流进行获取图片数据
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = fileSize > 0 ? new BufferedInputStream(is, fileSize) : new BufferedInputStream(is);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(bis);
            } finally {
                bis.close();
                is.close();
                httpUrl.disconnect();
            }
            if (bitmap != null) {
                saveBitmap(bitmap);
            }
        } catch (Exception e) {
            // Errors are reported on the UI thread because toasts cannot be shown from the
            // download thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    //将Bitmap保存到本地
    private void saveBitmap(Bitmap bitmap) {
        try {
            if (CommonUtil.isBlank(imageUrl)){
                return;
            }
            String[] str = imageUrl.split("/");
            String fileName = str[str.length-1];
            BitmapUtils.saveToFile(getActivity(),bitmap, FileUtils.IMAGE_DIR,fileName);
            showSaveSuccess();
        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getContext()!=null){
                        ToastUtil.show("保存失败");
                    }
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 显示保存在本地成功信息，必须在子线程中操作UI的一种方法
     */
    private void showSaveSuccess(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getContext()!=null){
                    ToastUtil.show("保存成功");
                }
            }
        });

    }

    /**
     * 跳转其他应用的url
     */
    private void openIntentUrl(String url){
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 进度条初始化
     */
    private void initProgressBar(Context context) {
        // Inflated with no parent, so its layout size comes from the addView call in
        // onViewCreated.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_horizontal, null);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Converts with the screen density and truncates; 3 dp at density 2.0 gives 6 px, at 1.5
        // gives 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == 1008 && data != null){
            JsNativeBridge.completeToken(data.getStringExtra("login_data"));
            webView.clearCache(true);
            try{
                webView.reload();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (requestCode == 1009){
            if (data != null) {
                JsNativeBridge.setCouponProgress(data.getStringExtra("coupon_data"));
            }
        }

        // The WebView callback must be answered once, even with null on cancel, or later file
        // inputs stop working. When both ClipData and a data string are present, the single data
        // string replaces the multi-selection list.
        if (requestCode == 20000 && filePathCallback != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Applies one visibility value to the close and more buttons together; the back button is
     * handled separately.
     */
    public void setToolbarButtonsVisible(int visibility) {
        closeButton.setVisibility(visibility);
        moreButton.setVisibility(visibility);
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
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        getActivity().finish();
        return true;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        JsNativeBridge.setListener(null);
        isRefresh = false;
        super.onDestroyView();
    }
}
