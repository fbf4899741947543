/*
 * Hosts a web page inside a fragment with a native toolbar and connects the page to the app
 * through a JavaScript bridge. On view creation it builds the WebView, may append an order-source
 * query parameter taken from the install channel, loads the URL, and registers a static bridge
 * listener whose callbacks run on the main thread and toggle toolbar buttons, store share payloads
 * and start login. A custom WebViewClient sends phone, payment and app-scheme links to native
 * screens and tracks load errors. The chrome client drives the progress bar and title, and tells
 * the page it is ready once progress reaches 100. Activity results come back through fixed request
 * codes: 1008 for login, 1009 for coupons and 20000 for file upload. Share, long-press image
 * saving and back-key handling use the same WebView and the share JSON fields.
 */
package com.jaltevia.android.webApp.ui.home;

import android.annotation.SuppressLint;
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
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.PermissionUtils;
import com.company.common.base.BaseFragment;
import com.company.common.ui.widget.LoadingDialog;
import com.company.common.ui.widget.window.IosPopupDialog;
import com.company.common.util.Logger;
import com.company.common.util.ToastUtil;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.OrderItemBean;
import com.jaltevia.android.webApp.bean.ShareWebBean;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.holder.CouponEvent;
import com.jaltevia.android.webApp.mvp.model.response.ArouterCommonEntity;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.bridge.AppJsBridge;
import com.jaltevia.android.webApp.ui.bridge.KeyEventListener;
import com.jaltevia.android.webApp.ui.bridge.WebViewContainer;
import com.jaltevia.android.webApp.ui.widget.share.ShareDialog;
import com.jaltevia.android.webApp.ui.widget.share.ShareUtils;
import com.jaltevia.android.webApp.ui.widget.status.LoadingStatus;
import com.jaltevia.android.webApp.util.BitmapUtils;
import com.jaltevia.android.webApp.util.FileUtils;
import com.jaltevia.android.webApp.util.AuthHeaders;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper;
import com.jaltevia.android.webApp.utils.home.CouponUtils;
import com.umeng.analytics.AnalyticsConfig;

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

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * KeyEventListener lets the host activity pass key events to onKey, which handles back navigation
 * for the page.
 */
public class OrderWebFragment extends BaseFragment implements KeyEventListener {

    private DWebView webView;
    private ProgressBar progressBar;
    private ImageView backButton, closeButton, moreButton;
    private TextView titleView;
    private LinearLayout refreshLayout;
    private LinearLayout shareLayout;
    private View lineView;
    private View linearLayout;
    private View statusLayoutRoot;
    private TextView refreshText;
    private RelativeLayout webContent;
    /**
     * Set false just before the menuItems handler is called and true once the page answers, so the
     * 100 ms timer in the more-button handler can tell whether a reply arrived. It is null until
     * the first time either path runs.
     */
    private Boolean menuItemsShown;
    /**
     * Argument key for the start URL. onViewCreated reads it without a null check, so callers must
     * supply a bundle that contains it.
     */
    public static final String URL_KEY = "url";
    /**
     * Holds the start URL after any orderSource parameter has been appended. The geolocation
     * prompt and the progress handler compare against this value, not against the page currently
     * shown.
     */
    private String url = "";
    private String title = "";
    /**
     * Last visibility the page asked for, recorded only when isRefresh is false, and sent back to
     * the page in the "ready" payload.
     */
    private Boolean hasBackButton = false;
    private Boolean hasCloseButton = false;
    /**
     * Lets progress 100 trigger the ready logic once; a 3-second timer clears it so a later load
     * can trigger it again.
     */
    private Boolean isPageLoaded = false;
    private Boolean isGettingLocation = false;
    /**
     * Static, so every instance shares it. When true, the button flags are left unchanged and
     * "ready" is called with the button-state payload; onDestroyView resets it to false.
     */
    public static Boolean isRefresh = false;
    /**
     * Either empty or a complete "orderSource=<id>" pair that is appended to matching URLs.
     */
    private String orderSource = "";
    /**
     * Written in the long-press dialog and read by saveBitmap on the worker thread to build the
     * file name.
     */
    private String imageUrl = "";
    /**
     * loadError is set by the error callbacks during a load and read in onPageFinished, which then
     * clears it, so each load starts with no error recorded.
     */
    private boolean loadedOk = false;
    private boolean loadError = false;

    /**
     * Returns the loaded start URL, including the appended orderSource parameter when one was
     * added.
     */
    public String getUrl(){
        return url;
    }

    /**
     * A null bundle leaves the fragment without arguments, and the getArguments() call in
     * onViewCreated would then fail; callers pass a bundle that holds URL_KEY.
     */
    public static OrderWebFragment newInstance(Bundle args) {
        OrderWebFragment fragment = new OrderWebFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_order_dweb, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            view.findViewById(R.id.mOrderStatusBar).setVisibility(View.VISIBLE);
        }
        // Read before any WebView setup because the URL is rewritten below and then used for
        // loading and the geolocation host check.
        url = getArguments().getString(URL_KEY);
        initProgressBar(getActivity());
        // The progress bar is added after the web container, so it draws on top of the page as a
        // strip 3 dp tall across the top.
        FrameLayout webContainer = view.findViewById(R.id.flDweb);
        WebViewContainer webViewContainer = new WebViewContainer(getActivity());
        webContainer.addView(webViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(3));
        webView = webViewContainer.getWebView();
        // In compatibility mode the WebView loads some insecure subresources, such as images, on
        // an HTTPS page and blocks others; this setting exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The clients and the bridge object must be set before initViews and loadUrl, so the first
        // page load already goes through OrderWebViewClient and chromeClient.
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptObject(new AppJsBridge(), null);
        webView.setWebViewClient(new OrderWebViewClient());
        initViews(view);
        registerBridgeListener();

        // An optional http or https scheme, a single word label with a dot, then the fixed site
        // domain. find() is used below, so a match anywhere in the URL counts, including in its
        // query.
        Pattern pattern = Pattern.compile("((http://)|(https://))?(\\w+\\.)(sampleshop.example)");

        Matcher matcher = pattern.matcher(url);

        // Reads the install channel from the analytics config and takes the id of the first known
        // channel whose code appears inside that string. Any exception is only printed, and
        // orderSource keeps its previous value.
        try {
            String channels = AnalyticsConfig.getChannel(getActivity());
            if(StringUtils.isNotEmpty(channels)){
                List<OrderItemBean> channelArray = PhoneInfoHelper.getChannels();
                for (OrderItemBean c : channelArray) {
                    if (channels.contains(c.code)) {
                        orderSource = "orderSource="+ c.id;
                        break;
                    }
                }
                // A channel string that matches no known code falls back to the fixed id; if no
                // channel string was read at all, orderSource stays empty.
                if(StringUtils.isEmpty(orderSource)){
                    orderSource = "orderSource=663";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a matching URL ending in "/list" becomes "/list?orderSource=663", and one
        // ending in "/list?id=5" becomes "/list?id=5&orderSource=663". After the first append the
        // contains check stops later matches from adding the parameter again.
        while (matcher.find()) {
            Logger.log("匹配："+url);

            if(!url.contains("orderSource")){
                if(!url.contains("?")){
                    url = url + "?"+orderSource;
                }else{
                    url = url + "&"+orderSource;
                }
            }
        }

        webViewContainer.loadUrl(url, AuthHeaders.getAuthHeaders());
        /**百度统计*/
        StatService.trackWebView(getActivity(), webView, chromeClient);
        // Registers for CouponEvent, which couponUserEventBus forwards to the page; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; passes the event text to the page through the bridge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void couponUserEventBus(CouponEvent mCouponEvent) {
        AppJsBridge.notifyCouponProgress(mCouponEvent.text);
    }

    /**
     * The listener is held statically in AppJsBridge, so only the last fragment that registered
     * receives page calls; onDestroyView clears it.
     */
    private void registerBridgeListener() {
        //局部注册-js交互监听
        AppJsBridge.setListener(new AppJsBridge.JsBridgeListener() {
            @Override
            public void setTitle(final String title) {
                // Bridge calls can arrive off the main thread. Each callback re-emits its argument
                // and observes on the main thread before touching views.
                Observable.just(title).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(title);
                        // When the title contains one fixed marker text, it is shown as a
                        // different fixed text; chromeClient applies the same replacement.
                        if (StringUtils.isNotEmpty(title) && title.contains("隐私政策_示例工坊")) {
                            titleView.setText("隐私政策_样板之家");
                        }
                        OrderWebFragment.this.title = title;
                        Logger.log("mTitle:" + OrderWebFragment.this.title);
                    }
                });
            }

            @Override
            public void setCloseButtonVisible(final Boolean visible) {
                Observable.just(visible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // During a refresh the button is still shown or hidden, but the recorded
                        // flag keeps the state from the first load for the "ready" payload.
                        if (!isRefresh) {
                            hasCloseButton = visible;
                        }
                        if (visible) {
                            closeButton.setVisibility(View.VISIBLE);
                        } else {
                            closeButton.setVisibility(View.GONE);
                        }
                        Logger.log("onCloseButton:" + visible);
                    }
                });
            }

            @Override
            public void setBackButtonVisible(final Boolean visible) {
                Observable.just(visible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!isRefresh) {
                            hasBackButton = visible;
                        }

                        if (visible) {
                            backButton.setVisibility(View.VISIBLE);
                        } else {
                            backButton.setVisibility(View.GONE);
                        }
                        Logger.log("onBackButton:" + visible);
                    }
                });

            }

            @Override
            public void setOptionMenuVisible(final Boolean visible) {
                Observable.just(visible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Showing the menu also asks the page for its menuItems, and the share
                        // button appears only when that array is non-empty.
                        if (visible) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            webView.callHandler("menuItems", null, new OnReturnValue<JSONArray>() {
                                @Override
                                public void onValue(JSONArray retValue) {
                                    handleMenuItems(retValue);
                                }

                                public void handleMenuItems(JSONArray menuItems) {
                                    try {
                                        menuItemsShown = true;
                                        if (menuItems != null && menuItems.length() > 0) {
                                            shareLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            shareLayout.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                            // Hiding the option menu hides the share button as well, whatever the
                            // page last reported.
                            refreshLayout.setVisibility(View.GONE);
                            shareLayout.setVisibility(View.GONE);
                        }
                        Logger.log("onOptionMenu:" + visible);
                    }
                });

            }

            @Override
            public void setTitleState(final Boolean isGetLocation, final String orginType) {
                Observable.just(isGetLocation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // For the "order" type the location request waits 1 s on an io thread, and
                        // nothing happens after permission is granted. For any other type it
                        // requests at once and reloads the page when permission is granted so the
                        // page can read location. orginType must not be null, or equals throws.
                        if (orginType.equals("order")) {
                            Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (isGetLocation) {
                                        isGettingLocation = true;
                                        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION").callback(new PermissionUtils.FullCallback() {
                                            @Override
                                            public void onGranted(List<String> permissionsGranted) {
                                            }

                                            @Override
                                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                            }
                                        }).request();
                                    }
                                    Logger.log("isGetLocation:" + isGetLocation);
                                }

                            });

                        } else {

                            if (isGetLocation) {
                                isGettingLocation = true;
                                PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                                        "android.permission.ACCESS_COARSE_LOCATION").callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {

                                        // Reloads so the page runs its location code again now
                                        // that the permission is held.
                                        webView.reload();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                                    }
                                }).request();
                            }

                            Logger.log("isGetLocation:" + isGetLocation);
                        }

                    }
                });

            }

            // The share payloads below are only stored; ShareDialog receives them when the more or
            // share menu opens.
            @Override
            public void setTimelineShare(JSONObject data) {
                Logger.log("微信朋友圈:");
                wxMomentsJson = data;
            }

            @Override
            public void setQqShare(JSONObject data) {
                Logger.log("QQ:");
                qqJson = data;
            }

            @Override
            public void setAppMessageShare(JSONObject data) {
                Logger.log("微信消息:");
                wxMessageJson = data;
            }

            @Override
            public void setWeiboShare(JSONObject data) {
                Logger.log("微博:");
                weiboJson = data;
            }

            @Override
            public void requestLogin() {
                Logger.log("onLaunchNativeLogin", StringUtils.getTopClassName(getBaseActivity()) + "");
                // If the top activity is already LoginActivity, nothing is started, so two login
                // screens are never stacked.
                String className = StringUtils.getTopClassName(getBaseActivity());
                if (StringUtils.isNotEmpty(className) && LoginActivity.class.getName().equals(className)) {
                } else {
                    Logger.log("登录界面:");

                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("url", "onLaunchNativeLogin");
                    // Request code 1008 routes the result to the token branch of onActivityResult.
                    startActivityForResult(intent, 1008);
                }
            }

            @Override
            public void requestLoginRefresh(boolean isRefresh) {
                Logger.log("onLaunchNativeLogin isrefush", StringUtils.getTopClassName(getBaseActivity()) + "");

                String className = StringUtils.getTopClassName(getBaseActivity());
                if (StringUtils.isNotEmpty(className) && LoginActivity.class.getName().equals(className)) {
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("url", "onLaunchNativeLogin");
                    // The extra "refresh" flag goes to the login screen, which can return it in
                    // the result intent; the isRefresh parameter itself is not used here.
                    intent.putExtra("refresh", "true");
                    startActivityForResult(intent, 1008);
                }
            }

            @Override
            public void clearSession() {

                Logger.log("优惠券:");
            }

            @Override
            public void setShareData(JSONObject shareData) {
                Logger.log("数据分享:");
                dataShareJson = shareData;
            }

            @Override
            public void showShare(JSONObject payload, CompletionHandler handler) {
                Logger.log("新得数据分享:");
            }
        });

    }

    /**
     * Last share payloads set by the page for each share target plus the generic share data; they
     * stay null until the page sets them.
     */
    private JSONObject wxMomentsJson;
    private JSONObject qqJson;
    private JSONObject wxMessageJson;
    private JSONObject weiboJson;
    private JSONObject dataShareJson;

    /**
     * Binds the toolbar views and their click handlers, then hides the optional buttons; bridge
     * callbacks show them again on request.
     */
    protected void initViews(View view) {
        webContent = (RelativeLayout) view.findViewById(R.id.rl_web_content);
        linearLayout = view.findViewById(R.id.linearLayout);

        statusLayoutRoot = view.findViewById(R.id.ll_status_layout_root);
        refreshText = (TextView) view.findViewById(R.id.tvItemStatusLayoutRefresh);

        statusLayoutRoot.setVisibility(View.GONE);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);

        lineView = view.findViewById(R.id.view_line);

        closeButton = (ImageView) view.findViewById(R.id.iv_finish);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no history left, back closes the host activity; otherwise it steps back one
                // page.
                if (!webView.canGoBack()) {
                    getActivity().finish();
                } else {
                    String mTitle = titleView.getText().toString();
                    webView.goBack();
                }
            }
        });
        // Close always finishes the host activity, whatever the page history.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        refreshLayout = (LinearLayout) view.findViewById(R.id.iv_refrsh);
        shareLayout = (LinearLayout) view.findViewById(R.id.iv_share);
        moreButton = (ImageView) view.findViewById(R.id.iv_more);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("刷新", "ShareUtils.openOrderShareImg(getBaseActivity());");

                webView.reload();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before asking the page, so the timer below sees false until the page's
                // reply sets it true.
                menuItemsShown = false;
                // Asks the page for its menu entries and opens the share dialog with them, or with
                // an empty array when the page returns none.
                webView.callHandler("menuItems", null, new OnReturnValue<JSONArray>() {
                    @Override
                    public void onValue(JSONArray retValue) {
                        handleMenuItems(retValue);
                    }

                    public void handleMenuItems(JSONArray menuItems) {
                        try {
                            menuItemsShown = true;
                            if (menuItems != null && menuItems.length() > 0) {
                                Logger.log("menuItems:" + (String) menuItems.get(0));
                                new ShareDialog(getActivity()).
                                        showDialog(2,
                                                menuItems, webView,
                                                wxMomentsJson, wxMessageJson,
                                                qqJson, weiboJson);
                            } else {
                                new ShareDialog(getActivity()).
                                        showDialog(2,
                                                new JSONArray(), webView,
                                                wxMomentsJson, wxMessageJson,
                                                qqJson, weiboJson);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // If the page has not answered within 100 ms, the dialog opens with an empty menu
                // so the button still responds.
                Observable.timer(100L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!menuItemsShown) {
                            new ShareDialog(getActivity()).
                                    showDialog(2,
                                            new JSONArray(), webView,
                                            wxMomentsJson, wxMessageJson,
                                            qqJson, weiboJson);
                        }
                    }
                });
            }
        });
        // Close, more, share and refresh all start hidden.
        setToolbarVisibility(View.GONE);

        //处理WebView长按保存图片
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public boolean onLongClick(View v) {

                // The hit test is taken at press time and kept final, so the dialog's save handler
                // reads the URL of the pressed image.
                final WebView.HitTestResult mResult = webView.getHitTestResult();

                // Only plain images and linked images start the save flow; other long presses
                // return false and keep the default behaviour.
                if (mResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        mResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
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
                                    }).setPositiveButton("保存", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // getExtra gives the image URL for these hit types. The
                                    // download runs on a new thread because saveImage does
                                    // blocking network I/O.
                                    imageUrl = mResult.getExtra();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveImage(imageUrl);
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
                    // Returning true consumes the long press, so the WebView shows no default
                    // context menu for the image.
                    return true;
                }

                return false;
            }


        });
    }

    /**
     * save image
     */
    public void saveImage(String path) {
        // Runs on a worker thread. It downloads and decodes the image, and any exception,
        // including a bad URL or a non-HTTP connection, shows the failure toast on the UI thread.
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            int imgLength = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            Bitmap bitmap;
            // The stream and connection are closed in finally, so they are released even when
            // decoding throws.
            try {
                bitmap = BitmapFactory.decodeStream(bis);
            } finally {
                bis.close();
                is.close();
                ((HttpURLConnection) conn).disconnect();
            }
            // decodeStream returns null for data it cannot decode; in that case nothing is saved
            // and no toast is shown.
            if (null != bitmap) {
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
        }
    }

    /**
     * save bitmap
     *
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap) {
        try {
            // The file name comes from imageUrl, so an empty URL saves nothing.
            if (StringUtils.isEmpty(imageUrl)) {
                return;
            }
            String[] arr = imageUrl.split("/");

            String name = arr[arr.length - 1];

            BitmapUtils.saveToFile(getActivity(), bitmap, FileUtils.IMAGE_DIR, name);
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
     * show save success
     */
    private void showSaveSuccess() {
        // Called from the worker thread, so the toast is posted to the UI thread, and it is
        // skipped if the fragment is no longer attached.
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
     * Turns an intent: URI into an Intent and starts it; parse or start failures are only printed.
     */
    private void openIntentUrl(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            // Adding BROWSABLE and clearing the component and selector means the URI cannot name
            // an explicit target; only activities that declare the BROWSABLE category can receive
            // it.
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides which navigations stay in the WebView: true means handled natively, false lets the
     * WebView load the URL.
     */
    class OrderWebViewClient extends WebViewClient {
        //返回 true 为拦截不加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //拦截电话请求
            if (url.startsWith("tel:")) {
                // The dialer opens with the number filled in; no call is placed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            //拦截支付宝等之类App请求，打开相应的活动
            else if (url.contains("platformapi/startApp")) {
                openIntentUrl(url);
                return true;
            }
            else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startApp")) {
                openIntentUrl(url);
                return true;
            }
            // 拦截微信支付请求
            else if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")) {
                // Payment scheme links are handed to the system instead of being loaded.
                openIntentUrl(url);
                return true;
            }
            // 拦截获取优惠券或者登录专用地址
            else if (url.contains("jkx://app")) {
                // App links carry a "path" query parameter that selects the native action.
                Logger.log("jkx:" + url);
                try {
                    Uri uri = Uri.parse(url);
                    String path = uri.getQueryParameter("path");
                    String jkxurl = "jkx://app/app/" + path;
                    // A missing path makes path.contains throw; the catch below logs it and the
                    // link is still consumed.
                    if (path.contains("usecoupon")) {
                        String orderId = uri.getQueryParameter("orderId");
                        if (StringUtils.isNotEmpty(orderId)) {
                            ARouter.getInstance().build("/app/usecoupon").withString("mOrderId", orderId)
                                    .navigation(getContext());
                        }
                    } else if (path.contains("webview")) {
                        String urlParams = uri.getQueryParameter("url");
                    } else if (path.contains("home")
                            || path.contains("mine")
                            || path.contains("findview")) {
                        // The tab index is saved before opening main: home 0, findview 1, mine 2.
                        // "home" is tested first, so a path that contains both "home" and "mine"
                        // selects 0.
                        if (path.contains("home")) {
                            AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, 0);
                        } else if (path.contains("mine")) {
                            AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, 2);
                        } else {
                            AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, 1);
                        }
                        // The main screen reads KEY_NOW_TAB, which was written just before
                        // navigation.
                        ARouter.getInstance().build("/app/main").navigation();
                    } else if (path.contains("execute")) {

                        String functionNmae = uri.getQueryParameter("function");

                        String functionParams = uri.getQueryParameter("params");

                        if ("takeCoupon".equals(functionNmae)) {

                            // For takeCoupon the params are JSON holding the template key.
                            // Logged-in users get the coupon dialog at once; others go to login
                            // with the function name and key.
                            ArouterCommonEntity entity = (ArouterCommonEntity) new Gson().fromJson(functionParams, new TypeToken<ArouterCommonEntity>() {
                            }.getType());

                            boolean isLongin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false);

                            if (isLongin) {
                                CouponUtils.takeCouponWithDialog(getContext(), entity.tplKey, null);
                            } else {
                                ARouter.getInstance().build("/app/login")
                                        .withString("funtionName", functionNmae)
                                        .withString("funtionParams", entity.tplKey)
                                        .navigation();
                            }
                        } else {
                            // For other functions, a "login=true" query parameter forces the login
                            // route; otherwise the API is requested at once with the raw params.
                            boolean isLogin = uri.getBooleanQueryParameter("login", false);
                            if (isLogin) {
                                ARouter.getInstance().build("/app/login")
                                        .withString("funtionName", functionNmae)
                                        .withString("funtionParams", functionParams)
                                        .navigation();
                            } else {
                                CouponUtils.requestApi(getContext(), functionNmae, functionParams);
                            }
                        }
                    } else {
                        ARouter.getInstance().build(Uri.parse(jkxurl)).navigation(getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("jkx:" + url);
                }
                // Every app link is consumed even when handling failed, so the WebView never tries
                // to load the custom scheme.
                return true;
            }
            return false;
        }

        //-----处理API为21兼容问题----
        //Android版本大于等于5.0时触发，返回 true 为拦截不加载
        @RequiresApi(api = 21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 21 overload turns the request into its URL string so both entry points share
            // one set of rules.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.log("onPageStarted:" + url);
            Logger.log("isRefresh:" + isRefresh);

            // Hides any error view left from an earlier failed load and shows the loading status
            // over the page.
            statusLayoutRoot.setVisibility(View.GONE);
            showStatus(webContent, new LoadingStatus(getActivity()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.log("onPageFinished:" + url);
            hideStatus(webContent);
            // loadError was set by an error callback during this load. On error, the status view
            // is shown, and tapping it or its text reloads the page.
            if (!loadError) {
                loadedOk = true;
            } else {
                statusLayoutRoot.setVisibility(View.VISIBLE);
                // 点击空白区域刷新
                statusLayoutRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
                // 点击刷新文字刷新
                refreshText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
            }
            // Cleared after every finish so the next load starts with no error recorded.
            loadError = false;
        }

        @RequiresApi(api = 23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.log("onReceivedErrorM:" + error.getDescription().toString());
            // Subresource failures such as images are ignored; only the main document counts as a
            // failed page.
            if (!request.isForMainFrame()) {
                return;
            }
            // 未知协议和百度地图的错误不视为加载失败
            if (!error.getDescription().toString().contains("net::ERR_UNKNOWN_URL_SCHEME")
                    && !request.getUrl().toString().contains("map.baidu.com")) {
                // Unknown-scheme errors and errors from the map host listed here do not mark the
                // page as failed.
                loadError = true;
                loadedOk = false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("onReceivedError:" + description);
            // 未知协议和百度地图的错误不视为加载失败
            if (!description.contains("net::ERR_UNKNOWN_URL_SCHEME")
                    && !failingUrl.contains("map.baidu.com")) {
                loadError = true;
                loadedOk = false;
            }

        }
    }

    /**
     * Shared with the analytics tracker in onViewCreated. It shortens titles, drives progress,
     * sends "ready" to the page, answers geolocation prompts and opens the file picker.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            super.onReceivedTitle(view, receivedTitle);
            // For example "Order list_Shop" is cut at "_" to "Order list", and "ABCDEFGHIJKL"
            // becomes "ABCDEFGHIJ...". No shortening happens while titleView is still null.
            String mTitle = receivedTitle;
            if (titleView != null) {
                if (!TextUtils.isEmpty(receivedTitle)) {
                    if (receivedTitle.contains("_")) {
                        mTitle = mTitle.split("_")[0];
                    }
                    if (receivedTitle.contains(",")) {
                        mTitle = mTitle.split(",")[0];
                    }
                    if (mTitle.length() > 10) {
                        mTitle = mTitle.substring(0, 10) + "...";
                    }
                }
            }
            // Only the field is updated here; the text is shown in onProgressChanged at 100,
            // except in the replacement case, which is shown at once.
            title = mTitle;
            if (StringUtils.isNotEmpty(title) && title.contains("隐私政策_示例工坊")) {
                title = "隐私政策_样板之家";
                titleView.setText(title);
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.log("num::" + newProgress);
            Logger.log("is100::" + isPageLoaded);
            // Progress can report 100 more than once for one load, and isPageLoaded lets only the
            // first report run this block.
            if (newProgress == 100 && !isPageLoaded) {
                isPageLoaded = true;
                progressBar.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                // The chat URL always gets a fixed title, replacing whatever the page reported.
                if (url.equals(AppConstants.SOBOT_CHAT_URL)) {
                    title = "在线客服";
                }
                if (StringUtils.isNotEmpty(title) && title.contains("隐私政策_示例工坊")) {
                    title = "隐私政策_样板之家";
                }
                titleView.setText(title);

                // 通知web页面加载完成
                JSONObject jsonObject = new JSONObject();
                try {
                    // Sends the button state recorded from the page's own calls; during a refresh
                    // those flags still hold the first load's values.
                    jsonObject.put("hasShowBackButton", hasBackButton);
                    jsonObject.put("hasShowCloseButton", hasCloseButton);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.log("isRefresh:" + isRefresh);
                Logger.log("hasShowBackButton:" + hasBackButton);
                Logger.log("hasShowCloseButton:" + hasCloseButton);
                // Only a refresh passes the button-state payload to the page's "ready" handler; a
                // first load calls it with no arguments. Its return value is ignored.
                if (isRefresh) {
                    webView.callHandler("ready", new JSONObject[]{jsonObject}, new OnReturnValue<Integer>() {
                        @Override
                        public void onValue(Integer retValue) {
                            handleResult(retValue);
                        }

                        public void handleResult(Integer code) {
                        }
                    });

                } else {
                    webView.callHandler("ready", null, new OnReturnValue<Integer>() {
                        @Override
                        public void onValue(Integer retValue) {
                            handleResult(retValue);
                        }

                        public void handleResult(Integer code) {
                        }
                    });
                }

                // 3秒后重置加载完成标记
                Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.log("  is100 = false;");
                        // Runs on an io thread after 3 s, so a later load or reload can trigger
                        // the ready block again.
                        isPageLoaded = false;
                    }
                });
            } else // 加载中
            {
                // Progress below 100 shows the bar; a repeated 100 inside the 3-second window just
                // hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 定位
            String host = Uri.parse(url).getHost();
            // Grants location only when the requesting origin has the same host as the start URL,
            // and it is not remembered, so the page is asked again on later requests.
            callback.invoke(origin, host != null && host.equals(Uri.parse(origin).getHost()), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept until onActivityResult with request code 20000 delivers the
            // chosen files; returning true tells the WebView the chooser is handled.
            fileCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), 20000);
            return true;

        }
    };

    /**
     * Inflated without a parent; onViewCreated attaches it with its own layout params. The range
     * is 0 to 100 to match WebView progress values.
     */
    private void initProgressBar(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.progress_horizontal, null);
        progressBar = (ProgressBar) view;
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    private int dpToPx(int dp) {
        // The cast truncates, for example 3 dp at density 2.625 gives 7.875, so 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Non-null only while a file chooser is open; it is cleared after the result is delivered.
     */
    private ValueCallback<Uri[]> fileCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any exception in result handling is only printed, so a bad result never crashes the
        // fragment.
        try {
            //获取uToken操作
            if (requestCode == 1008) {
                // A null intent makes getStringExtra throw here, and the outer catch handles it.
                String tokon = intent.getStringExtra("login_data");
                String refresh = intent.getStringExtra("refresh");
                Logger.log("tokon", tokon);
                Logger.log("refresh", refresh);
                // The returned token is passed to the page before any reload decision is made.
                AppJsBridge.notifyToken(tokon);
                try {
                    StringUtils.isNotEmpty(refresh);
                    Boolean islogin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN);
                    // Reloads only if the saved login flag is true, so a cancelled login leaves
                    // the page as it is.
                    if (islogin) {
                        webView.reload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns at once, so neither the file branch nor the super call runs for request
                // code 1008.
                return;
            }

            //优惠券领取结果操作
            else if (requestCode == 1009) {
                // The coupon result is passed to the page; a null intent is skipped.
                if (null != intent) {
                    String json = intent.getStringExtra("coupon_data");
                    AppJsBridge.notifyCouponProgress(json);
                }
            }

            // 文件上传
            if (requestCode != 20000 || fileCallback == null) {
                // Request code 1009 and all other codes stop here as well, skipping the super call
                // below; only 20000 with an open chooser continues.
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (intent == null) {
                    //pics empty
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // With several files picked, ClipData holds one URI for each item.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A single data URI replaces the ClipData array when both are present.
                    if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // Null is delivered when the pick was cancelled or returned nothing; the callback is
            // then cleared so the next chooser starts with none stored.
            fileCallback.onReceiveValue(results);
            fileCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The back button and title are not touched, so they stay under the control of the bridge and
     * the page load.
     */
    public void setToolbarVisibility(int visibility) {
        closeButton.setVisibility(visibility);
        moreButton.setVisibility(visibility);
        shareLayout.setVisibility(visibility);
        refreshLayout.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // Always returns true: back moves through the page history, and only when there is none
        // does it finish the host activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            getActivity().finish();
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView together with the view, so later bridge or timer callbacks must not
        // use it.
        webView.destroy();
        // Clears the static listener so page calls no longer reach this fragment's released views,
        // and resets the shared refresh flag.
        AppJsBridge.setListener(null);
        isRefresh = false;
        super.onDestroyView();
    }

    private void share() {
        LoadingDialog.LoadingDialogBuilder mBuilder = new LoadingDialog.LoadingDialogBuilder();
        mBuilder.setMessage("分享打开中...");
        LoadingDialog.getInstance().show(getBaseActivity(), mBuilder);
        // Shows a loading dialog, then calls openShare after 1 s on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openShare();

            }
        }, 1000);
    }

    public void openShare() {
        try {
            // Shares an image chosen by the page's "origin" field: "appraiseDetail" uses the
            // appraise image, and any other non-empty origin uses the order share image. Missing
            // data, an empty origin or a parse error opens the menu dialog instead.
            if (dataShareJson != null) {
                Gson gson = new Gson();
                ShareWebBean shareWebBean = (ShareWebBean) gson.fromJson(dataShareJson.toString(), new TypeToken<ShareWebBean>() {
                }.getType());
                if (shareWebBean != null) {
                    String origin = shareWebBean.origin;
                    if (StringUtils.isNotEmpty(origin)) {
                        if (origin.equals("appraiseDetail")) {
                            ShareUtils.openAppraiseImg(getBaseActivity(), shareWebBean);
                        } else {
                            ShareUtils.openOrderShareImg(getBaseActivity(), origin);
                        }
                    } else {
                        shareFallback();
                    }
                } else {
                    shareFallback();
                }
            } else {
                shareFallback();
            }
            // Dismissed on the normal path; shareFallback dismisses it itself, which also covers
            // the exception path.
            LoadingDialog.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            shareFallback();
        }

    }

    private void shareFallback() {
        LoadingDialog.getInstance().dismiss();
        // Same menu request as the more button but with no timeout, so the dialog appears only
        // after the page answers.
        webView.callHandler("menuItems", null, new OnReturnValue<JSONArray>() {
            @Override
            public void onValue(JSONArray retValue) {
                handleMenuItems(retValue);
            }

            public void handleMenuItems(JSONArray menuItems) {
                try {
                    menuItemsShown = true;
                    if (menuItems != null && menuItems.length() > 0) {
                        Logger.log("menuItems:" + (String) menuItems.get(0));
                        new ShareDialog(getActivity()).
                                showDialog(2,
                                        menuItems, webView,
                                        wxMomentsJson, wxMessageJson,
                                        qqJson, weiboJson);
                    } else {
                        new ShareDialog(getActivity()).
                                showDialog(2,
                                        new JSONArray(), webView,
                                        wxMomentsJson, wxMessageJson,
                                        qqJson, weiboJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
