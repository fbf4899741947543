/*
 * Hosts a DWebView page in a fragment, with a toolbar that the page's scripts control through
 * JsBridgeCompat. onViewCreated builds the progress bar and the web container, sets the chrome and
 * page clients, then runs initViews and bindJsCallbacks. The bridge listener is set through a
 * static setter and cleared in onDestroyView. Script calls update the title and button visibility
 * on the main thread and store share payloads, which the more button later passes to ShareDialog.
 * WebClient carries a main-frame error in hasError from onReceivedError to onPageFinished, where
 * it decides between calling the page's ready handler and showing a tap-to-reload panel.
 */
package com.jaltevia.android.webApp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.company.common.base.BaseFragment;
import com.company.common.util.Logger;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.web.JsBridgeCompat;
import com.jaltevia.android.webApp.ui.web.KeyEventHandler;
import com.jaltevia.android.webApp.ui.web.WebContainerView;
import com.jaltevia.android.webApp.ui.widget.ShareDialog;
import com.jaltevia.android.webApp.ui.widget.status.LoadingStatus;
import com.jaltevia.android.webApp.util.AuthHeaders;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class OrderWebFragment2 extends BaseFragment implements KeyEventHandler {
    public static final String URL_KEY = "url";


    private TextView titleView;

    private LinearLayout contentLayout;
    private LinearLayout statusLayout;

    private RelativeLayout webContent;

    /**
     * Home address that the back button (when there is no history) and the close button reload. It
     * is assigned in onViewCreated, so getUrl returns an empty string before then.
     */
    private String url = "";

    private String extraText = "";

    private ImageView backButton;
    private ImageView closeButton;
    private ImageView moreButton;

    private WebContainerView webContainer;

    private DWebView webView;

    private View dividerLine;
    private ProgressBar progressBar;

    /**
     * Each share payload is stored by its bridge callback and stays null until the page sends it.
     * A later call replaces the earlier value.
     */
    private JSONObject shareWeiboData;
    private JSONObject shareWechatData;
    private JSONObject shareMomentsData;
    private JSONObject shareQqData;
    /**
     * Set true when the ready handler is called, and set back to false when a main-frame error
     * arrives.
     */
    private boolean readyCalled = false;
    /**
     * Set only by onReceivedError for main-frame failures. onPageFinished reads it and then resets
     * it, so one error affects only the load in progress.
     */
    private boolean hasError = false;

    public String getUrl() {
        return this.url;
    }

    /**
     * Arguments are set only when extras is non-null; otherwise getArguments stays null.
     */
    public static OrderWebFragment2 newInstance(Bundle extras) {
        Logger.log("order:getInstance");
        OrderWebFragment2 fragment = new OrderWebFragment2();

        if (extras != null) {
            fragment.setArguments(extras);
        }

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_order_dweb, container, false);
    }

    @Override
    public void onViewCreated(
            final View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.log("order:onViewCreated");
        // The status-bar spacer is made visible only on API 21 and later; on older versions it
        // keeps the visibility from its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.mOrderStatusBar).setVisibility(View.VISIBLE);
        }

        url = "https://m.repair.example/h5/orderbrand/12";
        // The progress bar must exist before it is added to the frame below and before
        // chromeClient reports any progress.
        initProgressBar(getActivity());

        FrameLayout mWebView = (FrameLayout) view.findViewById(R.id.flDweb);


        webContainer = new WebContainerView(getActivity());

        // -1 is MATCH_PARENT for width and height, so the web container fills the frame. The
        // progress bar is added afterwards, so it draws on top along the top edge at 3 dp high.
        mWebView.addView(webContainer, -1, -1);

        mWebView.addView(progressBar, -1, dpToPx(3));

        webView = webContainer.getWebView();
        // These clients drive the title text, the progress bar, the loading status and the error
        // panel.
        webView.setWebChromeClient(this.chromeClient);
        // A null namespace registers the compat object's methods in DSBridge's default namespace.
        webView.addJavascriptObject(new JsBridgeCompat(), null);
        webView.setWebViewClient(new WebClient());

        // initViews must run before bindJsCallbacks and setToolbarVisibility, because both use
        // views that initViews looks up, such as moreButton.
        initViews(view);
        bindJsCallbacks();
        setToolbarVisibility(View.GONE);

        // The same chromeClient is passed to Baidu Mobile Statistics so it can track this web view
        // alongside the fragment's own handling.
        StatService.trackWebView(getActivity(), webView, chromeClient);
    }

    private void bindJsCallbacks() {


        JsBridgeCompat.setListener(new JsBridgeCompat.CompatBridgeListener() {

            @Override
            public void setWebTitle(final String title) {
                // Bridge calls may arrive off the main thread. observeOn moves each view update to
                // the main thread; subscribeOn only affects emitting the value that is already
                // known.
                Observable.just(title).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        titleView.setVisibility(View.VISIBLE);
                        // The captured title is used instead of s, but both hold the same value.
                        // Unlike onReceivedTitle, this text is not cut to ten characters, and it
                        // also makes the title view visible.
                        titleView.setText(title);
                        Logger.log("mTitle:" + title);
                    }
                });


            }

            @Override
            public void setCloseButtonVisibility(final Boolean visible) {
                Observable.just(visible).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Hidden buttons are set to GONE, so they also give up their space in the
                        // toolbar.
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
                            moreButton.setVisibility(View.VISIBLE);
                        } else {
                            moreButton.setVisibility(View.GONE);
                        }
                        Logger.log("onOptionMenu:" + String.valueOf(visible));
                    }
                });

            }

            @Override
            public void setShareTimelineData(JSONObject share) {
                Logger.log("微信朋友圈:");
                // Only the latest payload is kept; the more button's menu reads it when it opens.
                shareMomentsData = share;

            }

            @Override
            public void setShareQQData(JSONObject share) {
                Logger.log("QQ:");
                shareQqData = share;
            }

            @Override
            public void setShareAppMessageData(JSONObject share) {
                Logger.log("微信消息:");
                shareWechatData = share;
            }

            @Override
            public void setShareWeiboData(JSONObject share) {
                Logger.log("微博:");
                shareWeiboData = share;
            }
        });
    }


    /**
     * Finds the toolbar and status views, sets the click handlers for the back, close and more
     * buttons, and then hides the buttons.
     */
    protected void initViews(View view) {
        webContent = (RelativeLayout) view.findViewById(R.id.rl_web_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        statusLayout = (LinearLayout) view.findViewById(R.id.ll_status_layout_root);
        statusLayout.setVisibility(View.GONE);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        dividerLine = view.findViewById(R.id.view_line);
        closeButton = (ImageView) view.findViewById(R.id.iv_finish);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no history, back reloads the home url with the auth headers instead of
                // leaving the fragment.
                if (!webView.canGoBack()) {
                    webView.loadUrl(url, AuthHeaders.getAuthHeaders());
                } else {
                    webView.goBack();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close always loads the home url again. loadUrl adds a history entry, so going
                // back afterwards can still reach earlier pages.
                webView.loadUrl(url, AuthHeaders.getAuthHeaders());
            }
        });

        moreButton = (ImageView) view.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the page's menuItems handler for the menu entries; the reply arrives later
                // through onValue.
                webView.callHandler("menuItems", null, new OnReturnValue() {
                    @Override
                    public void onValue(Object retValue) {
                        // The reply is cast to JSONArray. The dialog then receives the four stored
                        // share payloads, any of which may still be null.
                        showMenuItems((JSONArray) retValue);
                    }

                    public void showMenuItems(final JSONArray menuItems) {
                        try {
                            if (menuItems.length() > 0) {
                                // Only the first entry is logged, and only when the array is not
                                // empty.
                                Logger.log("menuItems:" + ((String) menuItems.get(0)));
                            }
                            new ShareDialog(getActivity()).showWithData(
                                    2, menuItems, webView, shareMomentsData, shareWechatData, shareQqData, shareWeiboData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // The buttons start hidden; the page shows them through the bridge visibility callbacks.
        setToolbarVisibility(View.GONE);
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (titleView != null) {
                if (!TextUtils.isEmpty(title)) {
                    // Titles longer than ten characters are cut, so a 14-character title shows its
                    // first 10 characters followed by "...". A null or empty title leaves the
                    // previous text in place.
                    if (title.length() > 10) {
                        title = title.substring(0, 10).concat("...");
                    }
                    titleView.setText(title);
                }

            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.log("num::" + newProgress);
            // At 100 the bar is hidden. Any lower value shows it and sets the progress on the 0 to
            // 100 scale set in initProgressBar.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };

    private void initProgressBar(Context context) {

        // Inflated without a parent; its size comes from the addView call in onViewCreated.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progress_horizontal, null);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    private int dpToPx(int dipValues) {
        // For example, at density 2.0, 3 dp gives 6.0 and returns 6 px. The cast truncates, so at
        // density 1.5, 3 dp gives 4.5 and returns 4.
        float reSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValues, getResources().getDisplayMetrics());
        return (int) reSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Must run after initViews, because all three buttons are dereferenced here.
     */
    public void setToolbarVisibility(int visibility) {
        closeButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        moreButton.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        // Passes the fragment's resume and pause on to the web view so it resumes and pauses with
        // the fragment.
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
        // Back first moves through the page history. With no history left it asks MainActivity to
        // go to its main screen. In both cases the key event is reported as handled.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        ((MainActivity) getActivity()).goMain();
        return true;

    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed and the static bridge listener is cleared, so later bridge
        // calls no longer reach this fragment's views.
        webView.destroy();
        JsBridgeCompat.setListener(null);
        super.onDestroyView();
    }

    class WebClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with "tel:" opens the dialer instead of loading. Returning false lets
            // the web view load everything else itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based callback is sent to the string version so tel: links are handled
            // the same way on newer APIs; "" + turns the Uri into its string.
            return shouldOverrideUrlLoading(view, "" + request.getUrl());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Logger.log("onPageStarted");

            // Hides any earlier error panel and shows a loading status over webContent until
            // onPageFinished hides it.
            statusLayout.setVisibility(View.GONE);
            showStatus(webContent, new LoadingStatus(getActivity()));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.log("onPageFinished");
            hideStatus(webContent);

            // Without a main-frame error, the page's ready handler is called, and its reply is
            // cast to Integer.
            if (!hasError) {
                readyCalled = true;
                webView.callHandler("ready", null, new OnReturnValue() {
                    @Override
                    public void onValue(Object retValue) {
                        onReadyValue((Integer) retValue);
                    }

                    public void onReadyValue(Integer returnValue) {

                    }
                });
            } else {
                // show the error panel; tapping it reloads the page
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
            }
            // Reset after every finished load so the next load starts with no error carried over.
            hasError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.log("onReceivedError");
            // Failures of subresources such as images or scripts are ignored; only a failure of
            // the main document marks the page as failed.
            if (!request.isForMainFrame()) {
                return;
            }
            hasError = true;
            readyCalled = false;
        }

    }
}
