/*
 * Shows a web page from the fragment's "url" argument in a bridged WebView, framed by a native
 * title bar, a progress bar, a loading status and back, close and more buttons. onViewCreated
 * builds the views and wires a chrome client, a WebViewClient and a static bridge listener. It
 * then adds an orderSource query, taken from the install channel, to matching URLs and loads the
 * page with auth headers. The page drives the native side through the bridge listener (title,
 * button visibility, share data, location permission, login). The native side calls the page's
 * "ready" and "menuItems" handlers and routes special URL schemes to other apps or in-app screens.
 * Login, file-pick and coupon results return through onActivityResult, and onResume reloads the
 * page except right after such a result.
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
import com.company.common.base.BaseFragment;
import com.company.common.ui.widget.window.IosPopupDialog;
import com.company.common.util.Logger;
import com.company.common.util.ToastUtil;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.OrderItemBean;
import com.jaltevia.android.webApp.holder.CouponEvent;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.web.JsNativeBridge;
import com.jaltevia.android.webApp.ui.web.KeyEventHandler;
import com.jaltevia.android.webApp.ui.web.WebContainerView;
import com.jaltevia.android.webApp.ui.widget.ShareDialog;
import com.jaltevia.android.webApp.ui.widget.status.LoadingStatus;
import com.jaltevia.android.webApp.util.BitmapUtils;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.util.FileUtils;
import com.jaltevia.android.webApp.util.AuthHeaders;
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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
 * The KeyEventHandler contract is met by onKey, which consumes every key passed to it.
 */
public class OrderWebFragment extends BaseFragment implements KeyEventHandler {
    public static final String URL_KEY = "url";
    private String url = "";
    private String title = "";
    /**
     * Static, so every instance shares one value. It decides whether the "ready" handler receives
     * the button state and whether the bridge may overwrite that state; onDestroyView resets it to
     * false.
     */
    public static Boolean isRefresh = false;
    /**
     * Last back and close button visibility the page set through the bridge; sent to the page in
     * the "ready" call when isRefresh is true.
     */
    private Boolean showBackButton = false;
    private Boolean showCloseButton = false;
    /**
     * Guards onProgressChanged so the work for a finished load runs once; a timer clears it three
     * seconds later.
     */
    private Boolean pageLoaded = false;
    private Boolean gotLocation = false;
    /**
     * Decides whether the page reply or the 100 ms fallback timer opens the share dialog after a
     * tap on the more button; whichever runs first sets it.
     */
    private Boolean menuLoaded;
    private TextView titleView;
    private ImageView backButton;
    private View lineView;
    private ImageView closeButton;
    private ImageView moreButton;
    /**
     * Share payloads the page supplies through the bridge. They stay null until the page sends
     * them and are passed unchanged to ShareDialog.
     */
    private JSONObject shareObject;
    private JSONObject wechatObject;
    private JSONObject qqObject;
    private JSONObject weiboObject;
    /**
     * Pending file chooser callback from onShowFileChooser; onActivityResult answers it and clears
     * it.
     */
    private ValueCallback<Uri[]> fileCallback;
    // Set when a screen hands back its result (a picked file, coupon or login), so that onResume
    // doesn't reload the page the result was just given to.
    private boolean resultReceived;
    private ProgressBar progressBar;
    /**
     * Query part such as "orderSource=12" that onViewCreated builds from the install channel; it
     * stays empty when there is no channel.
     */
    private String orderSource = "";
    /**
     * Image URL chosen in the save dialog; saveBitmap takes the file name from it.
     */
    private String saveUrl = "";
    private RelativeLayout webContent;
    /**
     * Bridged web view taken from the container; it carries the JS bridge object and is destroyed
     * in onDestroyView.
     */
    private DWebView webView;
    private View linearLayout;
    private View statusLayout;
    private TextView refreshText;
    /**
     * Set after a load that ends without a counted main-frame error, and cleared by such an error.
     */
    private boolean needsReload = false;
    /**
     * Set by onReceivedError for a main-frame failure that counts; onPageFinished of the same load
     * reads it and clears it.
     */
    private boolean loadError = false;
    /**
     * Also handed to the stats tracker in onViewCreated. It handles titles, progress, geolocation
     * prompts and file choosers.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // The title is cut only while the title view exists; the parameter shadows the field,
            // so the result is stored through OrderWebFragment.this. Example: "Order details_Shop"
            // loses "_Shop", which leaves 13 characters, so it becomes "Order deta...".
            if (titleView != null && !TextUtils.isEmpty(title)) {
                if (title.contains("_")) {
                    title = title.split("_")[0];
                }
                if (title.contains(",")) {
                    title = title.split(",")[0];
                }
                if (title.length() > 10) {
                    title = title.substring(0, 10).concat("...");
                }


            }
            // The title is only stored here; it reaches the title view when progress reaches 100.
            OrderWebFragment.this.title = title;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.log("num::" + newProgress);
            Logger.log("is100::" + String.valueOf(pageLoaded));
            // The first 100 of a load does the one-off work below; a further 100 while the flag is
            // still set falls to the else branch, which only hides the bar.
            if (newProgress == 100 && !pageLoaded) {
                pageLoaded = true;
                progressBar.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                // For one fixed customer service page, the page's title is replaced with a fixed
                // label.
                if (url.equals("https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM")) {
                    title = "在线客服";
                }
                titleView.setText(title);
                // Button state for the page's "ready" handler; it is sent only when isRefresh is
                // true, and otherwise the handler is called with no arguments. Both branches
                // ignore the returned value.
                JSONObject object = new JSONObject();
                try {
                    object.put("hasShowBackButton", showBackButton);
                    object.put("hasShowCloseButton", showCloseButton);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.log("isRefresh:" + isRefresh);
                Logger.log("hasShowBackButton:" + String.valueOf(showBackButton));
                Logger.log("hasShowCloseButton:" + String.valueOf(showCloseButton));
                if (isRefresh) {
                    webView.callHandler("ready", new JSONObject[]{object}, new OnReturnValue<Integer>() {

                        @Override
                        public void onValue(Integer retValue) {
                            handleResult(retValue);
                        }

                        public void handleResult(Integer retValue) { //call back
                        }
                    });
                } else {
                    webView.callHandler("ready", null, new OnReturnValue<Integer>() {

                        @Override
                        public void onValue(Integer retValue) {
                            handleResult(retValue);
                        }

                        public void handleResult(Integer retValue) { //call back
                        }
                    });
                }

                // Clears the guard three seconds later on an I/O thread, so a later load that
                // reaches 100 again shows the title and calls "ready" again.
                Observable.timer(3, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                Logger.log("  is100 = false;");
                                pageLoaded = false;
                            }
                        });
            } else {
                // Below 100 the bar shows the current value, e.g. 40 out of the max of 100 set in
                // initProgressBar; at 100 it is hidden.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress);
            }

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is granted only when the requesting origin has the same host as the
            // fragment's URL, so a frame from another host is refused. The answer is not retained,
            // so the prompt comes again on the next request.
            String host = Uri.parse(url).getHost();
            boolean allow = host != null && host.equals(Uri.parse(origin).getHost());
            callback.invoke(origin, allow, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits the fragment to answering this callback. onActivityResult for
            // request code 20000 does so, passing null when nothing was picked.
            fileCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), 20000);
            return true;
        }
    };

    public String getUrl() {
        return this.url;
    }

    /**
     * Arguments are set only for a non-null bundle, and onViewCreated reads "url" from them, so
     * callers must pass a bundle that holds the URL.
     */
    public static OrderWebFragment newInstance(Bundle params) {
        OrderWebFragment fragment = new OrderWebFragment();
        if (params != null) {
            fragment.setArguments(params);
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout holds the containers the later find calls expect, such as flDweb for the web
        // view.
        return inflater.inflate(com.jaltevia.android.webApp.R.layout.fragment_order_dweb, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // The status bar spacer is shown only from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.findViewById(R.id.mOrderStatusBar).setVisibility(View.VISIBLE);
        }
        Bundle bundle = this.getArguments();

        // Reads the same key as URL_KEY; with no argument bundle this line throws a
        // NullPointerException.
        this.url = bundle.getString("url");
        // The progress bar must exist before it is added to the container below.
        initProgressBar(getActivity());
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.flDweb);
        WebContainerView webContainer = new WebContainerView(getActivity());
        // The web container fills the frame, and the 3 dp progress bar is added after it, so it is
        // drawn on top along the upper edge.
        container.addView(webContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(3));

        webView = webContainer.getWebView();

        // From API 21 on, compatibility mode lets an HTTPS page load some HTTP content.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Clients and the bridge object are set before the first load. initViews needs webView to
        // exist, since it attaches the long-press listener to it.
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptObject(new JsNativeBridge(), null);
        webView.setWebViewClient(new OrderWebViewClient());
        initViews(rootView);
        setupBridgeListener();
        // Matches the site's own hosts: an optional scheme, one subdomain label and the fixed
        // domain.
        Pattern pattern = Pattern.compile("((http://)|(https://))?(\\w+\\.)(repairshop.example)");
        Matcher matcher = pattern.matcher(url);
        try {
            // The first known channel whose name occurs in the install channel supplies its id. An
            // unmatched channel falls back to a fixed id, and with no channel the field stays
            // empty. Any failure is only logged.
            String channel = AnalyticsConfig.getChannel(getActivity());
            if (CommonUtil.isNotEmpty(channel)) {

                List<OrderItemBean> list = PhoneInfoHelper.getChannels();
                for (OrderItemBean bean : list) {
                    if (channel.contains(bean.name)) {
                        orderSource = "orderSource=" + bean.id;
                        break;
                    }
                }
                if (CommonUtil.isBlank(orderSource)) {
                    orderSource = "orderSource=663";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The matcher was built from the URL as received, so reassigning url does not change what
        // it scans, and the contains check stops a second append. Example: a matching URL ending
        // in "/a" with "orderSource=12" gains "?orderSource=12", while one ending in "/a?x=1"
        // gains "&orderSource=12".
        while (matcher.find()) {
            Logger.log("匹配：" + url);
            if (!url.contains("orderSource")) {
                if (!url.contains("?")) {
                    url = url + "?" + orderSource;
                } else {
                    url = url + "&" + orderSource;
                }
            }


        }
        // Loads the final URL, with the orderSource added, together with the auth headers.
        webContainer.loadUrlWithHeaders(this.url, AuthHeaders.getAuthHeaders());
        // Hands the same chrome client to the stats service so the web view's pages are tracked.
        StatService.trackWebView(getActivity(), webView, chromeClient);
        // Matched by the unregister in onDestroy; while registered, coupon events reach
        // couponUserEventBus.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and passes the coupon text to the bridge, as request code 1009 does
     * in onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void couponUserEventBus(CouponEvent event) {
        JsNativeBridge.setCouponProgress(event.text);
    }

    /**
     * The listener is set through a static method, so the bridge calls back into whichever
     * fragment set it last, until onDestroyView clears it. Each UI callback passes its value
     * through Observable.just and observes on the main thread, so views are always touched on the
     * main thread, whatever thread the bridge calls from.
     */
    private void setupBridgeListener() {
        JsNativeBridge.setListener(new JsNativeBridge.NativeBridgeListener() {
            @Override
            public void setWebTitle(final String title) {
                Observable.just(title).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(title);
                        OrderWebFragment.this.title = title;
                        Logger.log("mTitle:" + title);
                    }
                });
            }

            @Override
            public void setCloseButtonVisibility(final Boolean visible) {
                Observable.just(visible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // While isRefresh is set, the recorded state stays as it was, so "ready"
                        // keeps getting the earlier values; the button itself still follows the
                        // page.
                        if (!isRefresh) {
                            showCloseButton = visible;
                        }
                        if (visible) {
                            closeButton.setVisibility(View.VISIBLE);
                        } else {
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
                            showBackButton = visible;
                        }
                        if (visible) {
                            backButton.setVisibility(View.VISIBLE);
                        } else {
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
                        if (visible) {
                            moreButton.setVisibility(View.GONE);
                        } else {
                            moreButton.setVisibility(View.GONE);
                        }
                        Logger.log("onOptionMenu:" + String.valueOf(visible));
                    }
                });
            }

            @Override
            public void setButtonState(final Boolean enabled, final String action) {

                Observable.just(enabled).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {

                        // The "order" action waits one second on an I/O thread before asking for
                        // location, and does nothing on grant. Any other action asks at once on
                        // the main thread and reloads the page when permission is granted, so the
                        // page can use the location.
                        if (action.equals("order")) {
                            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (enabled) {
                                        gotLocation = true;//获取权限
                                        com.blankj.utilcode.util.PermissionUtils.permission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION).callback(new com.blankj.utilcode.util.PermissionUtils.FullCallback() {
                                            @Override
                                            public void onGranted(List<String> permissionsGranted) {
                                            }

                                            @Override
                                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                            }
                                        }).request();
                                    }
                                    Logger.log("isGetLocation:" + String.valueOf(enabled));
                                }
                            });

                        } else {
                            if (enabled) {
                                gotLocation = true;//获取权限
                                com.blankj.utilcode.util.PermissionUtils.permission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION).callback(new com.blankj.utilcode.util.PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        webView.reload();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    }
                                }).request();
                            }
                            Logger.log("isGetLocation:" + String.valueOf(enabled));
                        }

                    }
                });
            }

            @Override
            public void setShareTimelineData(JSONObject data) {
                Logger.log("微信朋友圈:");
                shareObject = data;
            }

            @Override
            public void setShareQQData(JSONObject data) {
                Logger.log("QQ:");
                qqObject = data;
            }

            @Override
            public void setShareAppMessageData(JSONObject data) {
                Logger.log("微信消息:");
                wechatObject = data;
            }

            @Override
            public void setShareWeiboData(JSONObject data) {
                Logger.log("微博:");
                weiboObject = data;
            }

            @Override
            public void onLoginRequired() {
                Logger.log("登录界面:");


                // LoginActivity is opened with a marker in its "url" extra. Its result under
                // request code 1008 sends the login data to the bridge and reloads the page.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("url", "onLaunchNativeLogin");
                startActivityForResult(intent, 1008);

            }


            @Override
            public void onBackRequested() {
                Logger.log("优惠券:");
            }
        });
    }

    /**
     * Binds the toolbar and status views and their click handlers; webView must already be set.
     */
    protected void initViews(View rootView) {

        webContent = (RelativeLayout) rootView.findViewById(R.id.rl_web_content);
        linearLayout = rootView.findViewById(R.id.linearLayout);
        statusLayout = rootView.findViewById(R.id.ll_status_layout_root);
        refreshText = (TextView) rootView.findViewById(R.id.tvItemStatusLayoutRefresh);
        // The error status layout starts hidden, and onPageStarted hides it again for each load.
        statusLayout.setVisibility(View.GONE);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        lineView = rootView.findViewById(R.id.view_line);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_finish);
        titleView = (TextView) rootView.findViewById(R.id.toolbar_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the web history first and finishes the activity only when there is
                // none, as onKey does.
                if (!webView.canGoBack()) {
                    getActivity().finish();
                } else {
                    titleView.getText().toString();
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


        moreButton = (ImageView) rootView.findViewById(R.id.iv_more);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset on each tap, so the race below starts fresh.
                menuLoaded = false;
                // The page reply and the 100 ms timer race to open the share dialog; whichever
                // runs first sets menuLoaded, and the other then does nothing. Example: a reply
                // that comes after 150 ms is dropped, and the dialog shows with an empty item
                // list.
                webView.callHandler("menuItems", null, new OnReturnValue<JSONArray>() {

                    @Override
                    public void onValue(JSONArray retValue) {
                        handleMenuItems(retValue);
                    }

                    public void handleMenuItems(JSONArray retValue) { //call back
                        try {
                            if (menuLoaded) {
                                return;
                            }
                            menuLoaded = true;
                            // A null or empty reply shows the dialog with no page items, the same
                            // as the timer does.
                            if (retValue != null) {
                                if (retValue.length() > 0) {
                                    Logger.log("menuItems:" + (String) retValue.get(0));
                                    new ShareDialog(getActivity()).showWithData(2, retValue, webView, shareObject, wechatObject, qqObject, weiboObject);

                                } else {
                                    new ShareDialog(getActivity()).showWithData(2, new JSONArray(), webView, shareObject, wechatObject, qqObject, weiboObject);
                                }
                            } else {
                                new ShareDialog(getActivity()).showWithData(2, new JSONArray(), webView, shareObject, wechatObject, qqObject, weiboObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (!menuLoaded) {
                                    menuLoaded = true;
                                    new ShareDialog(getActivity()).showWithData(2, new JSONArray(), webView, shareObject, wechatObject, qqObject, weiboObject);
                                }
                            }
                        });

            }
        });
        // Close and more start hidden; the page can show the close button through the bridge.
        setButtonsVisibility(View.GONE);


        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View paramView) {
                final WebView.HitTestResult result = webView.getHitTestResult();

                // Only long presses on images are handled; returning false for anything else
                // leaves the default handling in place.
                if (result.getType() != WebView.HitTestResult.IMAGE_TYPE && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return false;
                }
                // The dialog opens only after the storage permissions are granted, and a denial
                // does nothing. The press is consumed at once, before the permission answer
                // arrives.
                com.blankj.utilcode.util.PermissionUtils.permission(android.Manifest.permission_group.STORAGE).callback(new com.blankj.utilcode.util.PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        new IosPopupDialog(getActivity())
                                .setCancelable(false)
                                .setTitle("保存图片")
                                .setMessage("保存图片到本地")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setPositiveButton("保存", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The hit test extra holds the image's URL; it is kept in
                                        // saveUrl so saveBitmap can name the file.
                                        saveUrl = result.getExtra();
                                        // The download runs on a new thread because network I/O is
                                        // not allowed on the main thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveImage(saveUrl);
                                            }
                                        }).start();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                    }
                }).request();
                return true;
            }
        });
    }

    /**
     * Downloads the image at the given URL, decodes it and saves it through saveBitmap; it blocks,
     * so it must run off the main thread. Any exception, including a URL that is not HTTP or
     * HTTPS, shows a failure toast on the UI thread. A body that does not decode to a bitmap gives
     * null and is dropped without a message.
     */
    public void saveImage(String imagesUrl) {

        InputStream is = null;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(imagesUrl);
            Bitmap bitmap = null;
            URLConnection conn = url.openConnection();
            httpConn = (HttpURLConnection) conn;
            int length = httpConn.getContentLength();
            conn.connect();
            is = conn.getInputStream();
            // the content length is -1 when the server does not send one
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            if (bitmap != null) {
                saveBitmap(bitmap);

            }

        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("保存失败");
                }
            });

            e.printStackTrace();
        } finally {
            // The finally block closes the stream again and disconnects, which covers the paths
            // where an exception skipped the closes above.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /*
     * 保存bitmap到本地
     */
    private void saveBitmap(Bitmap bitmap) {
        // The file is named after the last path segment of saveUrl, e.g. ".../img/a.png" is saved
        // as "a.png", and a URL ending in "a.png?w=1" keeps the query in the name. With a blank
        // saveUrl nothing is saved and no message shows; save failures show a toast on the UI
        // thread.
        try {
            if (CommonUtil.isBlank(saveUrl)) {
                return;
            }
            String name[] = saveUrl.split("/");
            String fileName = name[name.length - 1];
            BitmapUtils.saveToFile(getActivity(), bitmap, FileUtils.IMAGE_DIR, fileName);
            showSaveSuccess();

        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        ToastUtil.show("保存失败");
                    }
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Posts the success toast to the UI thread, since it is called from the download thread; the
     * context check skips the toast once the fragment is detached.
     */
    private void showSaveSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    ToastUtil.show("保存成功");
                }
            }
        });
    }


    /**
     * Turns an intent: URI from the page into an Intent and starts it. The browsable category is
     * added and the component and selector are cleared, so the URI cannot name a specific
     * component and the intent resolves only among activities that accept browsable intents. A
     * parse failure or a missing target activity is only logged.
     */
    private void openIntentUrl(String url) {

        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);//设置intent的类别为可以浏览
            intent.setComponent(null);//设置intent的Component 为空
            intent.setSelector(null);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes URLs and tracks load status and errors for the web view. onReceivedError sets
     * loadError during a load, and onPageFinished reads and clears it.
     */
    class OrderWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel:")) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if (url.contains("platformapi/startApp")) {
                openIntentUrl(url);
                return true;
            }
            // Above API 23 the check is looser: both parts may appear anywhere in the URL.
            if (android.os.Build.VERSION.SDK_INT > 23) {
                if (url.contains("platformapi") && url.contains("startApp")) {
                    openIntentUrl(url);
                    return true;
                }
            }

            if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")) {
                openIntentUrl(url);
                return true;
            }
            if (url.startsWith("weixin://")) {
                IWXAPI api;
                api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                if (api.getWXAppSupportAPI() >= 671090490) {
                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                    req.corpId = "YOUR_WECHAT_CORP_ID"; // 企业的corpId，必填
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客户服务的url，必填
                    api.sendReq(req);
                }

                return true;
            }

            if (url.contains("shopapp://app")) {
                Logger.log("shopapp:" + url);
                try {
                    Uri uri = Uri.parse(url);
                    String str = uri.getQueryParameter("path");
                    String host = "shopapp://app/app/";
                    String str2 = host + str;

                    if (str.contains("usecoupon")) {
                        String OrderId = uri.getQueryParameter("orderId");
                        if (CommonUtil.isNotEmpty(OrderId)) {
                            ARouter.getInstance().build("/app/usecoupon").withString("mOrderId", OrderId).navigation(getContext());
                        }
                    } else if (str.contains("webview")) {
                        String jumpUrl = uri.getQueryParameter("url");
                    } else if (str.contains("home") || str.contains("mine") || str.contains("findview") || str.contains("recycle")) {

                        // Stores which main tab to open (home 0, mine 3, find 2, recycle 1) before
                        // the main screen is opened.
                        if (str.contains("home")) {
                            LoginManager.getInstance().getPrefs().put("now_tab", 0);
                        } else if (str.contains("mine")) {
                            LoginManager.getInstance().getPrefs().put("now_tab", 3);
                        } else if (str.contains("find")) {
                            LoginManager.getInstance().getPrefs().put("now_tab", 2);
                        } else {
                            LoginManager.getInstance().getPrefs().put("now_tab", 1);
                        }
                        ARouter.getInstance().build("/app/main").navigation();
                    } else {
                        ARouter.getInstance().build(Uri.parse(str2)).navigation(OrderWebFragment.this.getContext());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("shopapp:" + url);
                }

                return true;
            }
            return false;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request overload forwards to the string version, so both API paths follow one
            // set of rules.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.log("onPageStarted:" + url);
            Logger.log("isRefresh:" + isRefresh);
            // Each load starts by hiding the error layout and covering the content with a loading
            // status.
            statusLayout.setVisibility(View.GONE);
            showStatus(webContent, new LoadingStatus(getActivity()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.log("onPageFinished:" + url);
            // The loading status is removed in every case; the flags then tell a clean load from a
            // failed one.
            hideStatus(webContent);
            if (!loadError) {
                needsReload = true;
            } else {
                statusLayout.setVisibility(View.GONE);
                // After a failed load, a tap on the status layout or on its refresh text reloads
                // the page.
                statusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        webView.reload();
                    }
                });
                refreshText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
            }
            // Cleared here, so the next load starts without this load's error.
            loadError = false;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.log("onReceivedErrorM:" + error.getDescription().toString());
            // Only main-frame failures count. Subresource errors are ignored, as are
            // unknown-scheme errors from URLs this client routes itself and failures of the map
            // host.
            if (!request.isForMainFrame()) {
                return;
            }
            if (error.getDescription().toString().contains("net::ERR_UNKNOWN_URL_SCHEME")) {
                return;
            }
            if (request.getUrl().toString().contains("map.baidu.com")) {
                return;
            }
            loadError = true;
            needsReload = false;

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the request, so a page with a certificate problem does not
            // load.
            handler.cancel();
        }

        /**
         * Older callback with the same filtering as the one above, except that there is no request
         * to test for the main frame.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("onReceivedError:" + description);
            if (description.contains("net::ERR_UNKNOWN_URL_SCHEME")) {
                return;
            }
            if (failingUrl.contains("map.baidu.com")) {
                return;
            }

            loadError = true;
            needsReload = false;
        }
    }

    private void initProgressBar(Context context) {
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(
                com.jaltevia.android.webApp.R.layout.progress_horizontal, null);
        // A max of 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    /**
     * Converts density-independent pixels to pixels and truncates, e.g. 3 dp at density 2.0 gives
     * 6 px, and at 1.5 gives 4 px (4.5 truncated).
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Sets resultReceived before any branch, so the onResume after this result skips its reload.
     * Request 1008 (login) passes the login data to the bridge, clears the cache and reloads; 1009
     * passes coupon data; 20000 answers the file chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resultReceived = true;
        if (requestCode == 1008) {
            if (data != null) {
                JsNativeBridge.completeToken(data.getStringExtra("login_data"));
            }

            webView.clearCache(true);
            try {
                webView.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (requestCode == 1009) {
            if (data != null) {
                JsNativeBridge.setCouponProgress(data.getStringExtra("coupon_data"));
            }
            return;
        }

        if (requestCode == 20000) {
            if (fileCallback == null) {
                return;
            }
            // The result stays null, which tells the page the pick was cancelled, unless the pick
            // succeeded on API 21 or later with data.
            Uri result[] = null;
            if (resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // A multi-pick fills one Uri per clip item; a data string, when present, then
                // replaces that with a single Uri. Example: one picked file gives a one-element
                // array.
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
            fileCallback.onReceiveValue(result);
            // Cleared so the same callback is not answered twice.
            fileCallback = null;
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    /**
     * Applies the visibility to the close and more buttons, then hides the more button again, so
     * it ends hidden whatever the argument.
     */
    public void setButtonsVisibility(int visibility) {
        closeButton.setVisibility(visibility);
        moreButton.setVisibility(visibility);
        moreButton.setVisibility(View.GONE);
    }

    /**
     * Resumes the web view and reloads the page on each return to the fragment, except the first
     * resume after a result. Resetting the flag makes the next resume reload again.
     */
    @Override
    public void onResume() {
        webView.onResume();
        if (!resultReceived) {
            webView.reload();
        }
        resultReceived = false;
        super.onResume();
    }


    @Override
    public void onPause() {

        // Pauses the web view together with the fragment; onResume resumes it.
        webView.onPause();
        super.onPause();
    }


    /**
     * Goes back in the web history when possible and otherwise finishes the activity; it returns
     * true in every case, so the key is always consumed.
     */
    @Override
    public boolean onKey(int keyCode, KeyEvent keyEvent) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        getActivity().finish();
        return true;
    }

    /**
     * Destroys the web view and clears the static bridge listener, so later bridge calls don't
     * reach this fragment's views. It also resets the static isRefresh for the next instance.
     */
    @Override
    public void onDestroyView() {
        webView.destroy();
        JsNativeBridge.setListener(null);
        isRefresh = false;
        super.onDestroyView();
    }

}
